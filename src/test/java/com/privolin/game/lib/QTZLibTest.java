/*
 * Builds a small zip as the expansion file and points QTZLib at it. It then checks that an entry
 * stored without compression under assets/ comes back byte for byte through an AssetFileDescriptor
 * looked up by its name without the assets/ prefix. A name with no entry gives null.
 */
package com.privolin.game.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import android.content.res.AssetFileDescriptor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The expansion file's entries are read back through QTZLib. */
@RunWith(RobolectricTestRunner.class)
public class QTZLibTest {

	@Test
	public void storedEntryUnderAssetsIsReadBackAndMissingOneIsNull() throws Exception {
		byte[] music = "not really an mp3".getBytes("UTF-8");
		File obb = File.createTempFile("main.1.com.valraren.cocvn.vn", ".obb");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(obb))) {
			// A compressed entry comes first, so the stored one does not sit at the start of the
			// archive.
			zip.putNextEntry(new ZipEntry("assets/readme.txt"));
			zip.write("compressed first".getBytes("UTF-8"));
			ZipEntry stored = new ZipEntry("assets/bg.mp3");
			CRC32 crc = new CRC32();
			crc.update(music);
			// A STORED entry needs its size and CRC set before putNextEntry, or ZipOutputStream
			// throws.
			stored.setMethod(ZipEntry.STORED);
			stored.setSize(music.length);
			stored.setCrc(crc.getValue());
			zip.putNextEntry(stored);
			zip.write(music);
		}

		QTZLib.setObbResourceFile(obb.getPath());

		AssetFileDescriptor afd = QTZLib.getAssetDescriptor("bg.mp3");
		byte[] read = new byte[(int) afd.getLength()];
		try (InputStream in = afd.createInputStream()) {
			// read may return fewer bytes than asked, so it loops until the descriptor's full
			// length has been read.
			int n = 0;
			while (n < read.length) n += in.read(read, n, read.length - n);
		}
		assertArrayEquals(music, read);
		assertNull(QTZLib.getAssetDescriptor("missing.mp3"));
	}
}
