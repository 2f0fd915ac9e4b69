package com.game.bubble.blast.free.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Utility for web addresses
 * 
 */
public class UrlUtil {

	/**
	 * Open the web page of the address in a browser.
	 * 
	 * @param context
	 * @param url
	 *            : address of the page
	 */
	public static void openWebPage(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		context.startActivity(intent);
	}
}
