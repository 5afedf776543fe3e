package com.jalbeza.common;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class fileCommon {

	/** Writes the bitmap as a JPEG into a temporary file (null if that fails). */
	public static File saveBitmap(Bitmap bitmap) {
		try {
			File file = File.createTempFile("head", ".jpg");
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
			return file;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
