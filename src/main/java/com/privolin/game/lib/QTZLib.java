/*
 * Holds a static activity reference and an optional expansion zip, and serves asset file
 * descriptors out of that zip. setObbResourceFile opens the zip and hands the same instance to
 * Cocos2dxMusic and Cocos2dxSound. getAssetDescriptor then reads from it, and returns null until a
 * zip has been opened.
 */
package com.privolin.game.lib;

import android.content.res.AssetFileDescriptor;
import android.util.Log;

import com.android.vending.expansion.zipfile.ZipResourceFile;

import java.io.IOException;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxMusic;
import org.cocos2dx.lib.Cocos2dxSound;

public class QTZLib {

	static Cocos2dxActivity m_pActivity = null;
	static ZipResourceFile obbResFile = null;
	
	public static void init(Cocos2dxActivity activity){
		m_pActivity = activity;
	}

	public static Cocos2dxActivity getActivity(){
		return m_pActivity;
	}
	public static void setObbResourceFile(String path){
		try {
			// If the constructor throws, the assignment is skipped and any zip opened earlier
			// stays in place.
			obbResFile = new ZipResourceFile(path);
			
			Cocos2dxMusic.setZipResourceFile(obbResFile);
			Cocos2dxSound.setZipResourceFile(obbResFile);
			
		} catch (IOException e) {
			
			Log.i("cocos2d", "set obb path error: "+e.getMessage());
		}
	}
	
	public static AssetFileDescriptor getAssetDescriptor(String filepath){
		if(obbResFile == null){
			Log.i("cocos2d","obb res file is null");
			return null;
		}
		
		// Entries sit under an assets/ prefix, so "sound/a.mp3" is looked up as
		// "assets/sound/a.mp3".
		String newFilePath = "assets/"+filepath;
		Log.i("cocos2d","file path is: "+filepath);
		return obbResFile.getAssetFileDescriptor(newFilePath);
	}
}
