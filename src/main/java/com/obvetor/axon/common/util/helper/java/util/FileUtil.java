package com.obvetor.axon.common.util.helper.java.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Folder helpers for the map and guide pages kept on external storage.
 */
public class FileUtil {

	/**
	 * Deletes the folder with everything in it. True when nothing is left.
	 */
	public static boolean deleteDirectory(String path) {
		File dir = new File(path);
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory()) {
					deleteDirectory(file.getAbsolutePath());
				} else {
					file.delete();
				}
			}
		}
		return dir.delete() || !dir.exists();
	}

	/**
	 * Copies the asset folder assetDir (or a single asset file) with all its sub-folders to
	 * destPath. False when the asset is missing or a copy fails.
	 */
	public static boolean copyFilesFassets(Context context, String assetDir, String destPath) {
		AssetManager assets = context.getAssets();
		try {
			String[] names = assets.list(assetDir);
			if (names != null && names.length > 0) {
				new File(destPath).mkdirs();
				for (String name : names) {
					if (!copyFilesFassets(context, assetDir + "/" + name, destPath + "/" + name)) {
						return false;
					}
				}
				return true;
			}
			// No children: a file, or an asset that does not exist (open throws).
			InputStream in = assets.open(assetDir);
			try {
				File dest = new File(destPath);
				dest.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(dest);
				try {
					byte[] buffer = new byte[8192];
					int n;
					while ((n = in.read(buffer)) > 0) {
						out.write(buffer, 0, n);
					}
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
