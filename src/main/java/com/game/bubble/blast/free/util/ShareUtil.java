package com.game.bubble.blast.free.util;

import android.content.Context;
import android.content.Intent;

/**
 * Utility for sharing
 * 
 */
public class ShareUtil {

	/**
	 * Send the text through the chooser of the applications that can share it.
	 * 
	 * @param context
	 * @param subject
	 *            : subject of the message
	 * @param text
	 *            : text to share
	 */
	public static void share(Context context, String subject, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		context.startActivity(Intent.createChooser(intent, subject));
	}
}
