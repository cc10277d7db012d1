/*
 * Non-instantiable helper with static methods that build the message with String.format and log it
 * under the fixed "RoboModel" tag at debug, verbose or warning level, some with a throwable.
 */
package com.talnolio.robomodel.util;

import android.util.Log;

public class Ln {

	private Ln() {
	};

	public static void d(String format, Object... args) {
		Log.d("RoboModel", String.format(format, args));
	}

	public static void d(Throwable thr, String format, Object... args) {
		Log.d("RoboModel", String.format(format, args), thr);
	}

	public static void v(String format, Object... args) {
		Log.v("RoboModel", String.format(format, args));
	}

	public static void w(Throwable thr, String format, Object... args) {
		Log.w("RoboModel", String.format(format, args), thr);
	}

}
