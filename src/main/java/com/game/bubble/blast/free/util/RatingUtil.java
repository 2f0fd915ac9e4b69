package com.game.bubble.blast.free.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

/**
 * Utility for rating
 * 
 */
public class RatingUtil {

	/**
	 * Package of the Google Play store client; rating is only attempted when it is installed.
	 */
	private static final String MARKET_PACKAGE_NAME = "com.android.vending";

	/**
	 * Use specified package name to open Google Market client and rate for the
	 * specified application.
	 * 
	 * @param context
	 * @param packageName
	 *            : package name of application which would be rated
	 */
	public void doRating(Context context, String packageName) {
		if (isPackageInstalled(context, MARKET_PACKAGE_NAME) == false) {
			Toast toast = Toast.makeText(context,
					"Can't find Google Market Client.", Toast.LENGTH_SHORT);
			toast.show();
		} else {
			Uri uri = Uri.parse("market://details?id=" + packageName);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			context.startActivity(intent);
		}
	}

	/**
	 * Use the application's package name to open Google Market and rate for the
	 * application
	 * 
	 * @param context
	 */
	public void doRating(Context context) {
		// Same check as above, but rates this application itself via getPackageName().
		if (isPackageInstalled(context, MARKET_PACKAGE_NAME) == false) {
			Toast toast = Toast.makeText(context,
					"Can't find Google Market Client.", Toast.LENGTH_SHORT);
			toast.show();
		} else {
			Uri uri = Uri.parse("market://details?id="
					+ context.getPackageName());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			context.startActivity(intent);
		}
	}

	/**
	 * Looks the package up with no flags; NameNotFoundException is swallowed, so an absent package
	 * returns false.
	 */
	public static boolean isPackageInstalled(Context context, String packageName) {
		boolean installed = false;

		PackageManager pm = context.getPackageManager();

		try {

			PackageInfo info = pm.getPackageInfo(packageName, 0);

			if (info != null) {
				installed = true;
			}

		} catch (PackageManager.NameNotFoundException e) {

		}

		return installed;
	}
}
