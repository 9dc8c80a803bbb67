// Stand-in for the APK expansion zip library (outside code that can't be had here): only the
// members this project calls. It reads the zip with java.util.zip and finds where each entry's
// data starts from the entry's local header.
package com.android.vending.expansion.zipfile;

import android.content.res.AssetFileDescriptor;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipResourceFile {

	private final File mFile;
	private final HashMap<String, long[]> mStored = new HashMap<String, long[]>();

	public ZipResourceFile(String zipFileName) throws IOException {
		mFile = new File(zipFileName);
		HashMap<String, ZipEntry> entries = new HashMap<String, ZipEntry>();
		ZipFile zip = new ZipFile(mFile);
		try {
			for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) {
				ZipEntry entry = e.nextElement();
				entries.put(entry.getName(), entry);
			}
		} finally {
			zip.close();
		}
		// walk the local headers: each one is 30 bytes, then the name and the extra field, then the data
		RandomAccessFile raf = new RandomAccessFile(mFile, "r");
		try {
			byte[] h = new byte[30];
			long pos = 0;
			// Entries are found by walking local headers from the file's start, stopping at the
			// first it can't match; the library reads the central directory.
			while (pos + 30 <= raf.length()) {
				raf.seek(pos);
				raf.readFully(h);
				if (le(h, 0, 4) != 0x04034b50L) break;
				int flags = (int) le(h, 6, 2);
				int nameLen = (int) le(h, 26, 2);
				int extraLen = (int) le(h, 28, 2);
				byte[] name = new byte[nameLen];
				raf.readFully(name);
				ZipEntry entry = entries.get(new String(name, "UTF-8"));
				if (entry == null) break;
				long dataOffset = pos + 30 + nameLen + extraLen;
				long size = entry.getCompressedSize();
				if (entry.getMethod() == ZipEntry.STORED) {
					mStored.put(entry.getName(), new long[] { dataOffset, size });
				}
				pos = dataOffset + size;
				if ((flags & 8) != 0) {
					// a data descriptor follows the data, with or without its signature
					byte[] sig = new byte[4];
					raf.seek(pos);
					raf.readFully(sig);
					pos += (le(sig, 0, 4) == 0x08074b50L ? 16 : 12);
				}
			}
		} finally {
			raf.close();
		}
	}

	private static long le(byte[] b, int off, int len) {
		long v = 0;
		for (int i = len - 1; i >= 0; i--) v = (v << 8) | (b[off + i] & 0xff);
		return v;
	}

	/** The entry's data as a descriptor into the zip file; null if it is missing or compressed. */
	public AssetFileDescriptor getAssetFileDescriptor(String assetPath) {
		long[] at = mStored.get(assetPath);
		if (at == null) return null;
		try {
			ParcelFileDescriptor pfd = ParcelFileDescriptor.open(mFile, ParcelFileDescriptor.MODE_READ_ONLY);
			return new AssetFileDescriptor(pfd, at[0], at[1]);
		} catch (IOException e) {
			return null;
		}
	}
}
