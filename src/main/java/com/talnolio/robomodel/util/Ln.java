package com.talnolio.robomodel.util;

import android.util.Log;

/**
 * Every message is logged under the tag "RoboModel".
 */
public class Ln {

	private Ln() {
	};

	/**
	 * The message is built with String.format, so a literal % must be written as %%.
	 */
	public static void d(String string, Object... args) {
		Log.d("RoboModel", String.format(string, args));
	}

	public static void d(Throwable thr, String string, Object... args) {
		Log.d("RoboModel", String.format(string, args), thr);
	}

	public static void v(String string, Object... args) {
		Log.v("RoboModel", String.format(string, args));
	}

	public static void w(Throwable thr, String string, Object... args) {
		Log.w("RoboModel", String.format(string, args), thr);
	}

}
