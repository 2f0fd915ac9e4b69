/*
 * Reads a named file from the app's assets into a byte array sized by the stream's available
 * count.
 */
package com.game.bubble.blast.free.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * Utility class for assets
 * 
 */

public class AssetsUtil {

	public static byte[] readAssetsFileAsBytes(Context context, String fileName) {
		byte[] bytes = null;

		try {
			InputStream is = context.getAssets().open(fileName);

			int size = is.available();

			bytes = new byte[size];

			is.read(bytes);

			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Still null if opening or reading threw an IOException, so callers must check before use.
		return bytes;
	}

}
