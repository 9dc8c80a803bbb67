// Stand-in for the Cocos2d-x engine (outside code that can't be had here): only the members this
// project calls. It keeps the expansion zip the background music is read from.
package org.cocos2dx.lib;

import com.android.vending.expansion.zipfile.ZipResourceFile;

public class Cocos2dxMusic {

	public static ZipResourceFile zipResourceFile;

	public static void setZipResourceFile(ZipResourceFile file) {
		zipResourceFile = file;
	}
}
