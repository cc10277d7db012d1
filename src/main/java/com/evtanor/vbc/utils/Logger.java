package com.evtanor.vbc.utils;

import android.util.Log;

import java.util.IllegalFormatException;

/**
 * Every message is logged under the tag "VBC". Arguments are formatted into the message with
 * String.format only when some are given, so a plain message may hold a literal %.
 */
public class Logger {

	private static final String TAG = "VBC";

	private Logger() {
	}

	public static void d(String message, Object... args) {
		Log.d(TAG, format(message, args));
	}

	public static void i(String message, Object... args) {
		Log.i(TAG, format(message, args));
	}

	public static void v(String message, Object... args) {
		Log.v(TAG, format(message, args));
	}

	public static void w(String message, Object... args) {
		Log.w(TAG, format(message, args));
	}

	public static void e(String message, Object... args) {
		Log.e(TAG, format(message, args));
	}

	public static void e(Throwable thr) {
		Log.e(TAG, String.valueOf(thr), thr);
	}

	public static void e(Throwable thr, String message, Object... args) {
		Log.e(TAG, format(message, args), thr);
	}

	/**
	 * A message with no format specifier, such as Logger.e(TAG, text), or one that does not fit
	 * its arguments, is logged with the arguments appended instead of throwing.
	 */
	private static String format(String message, Object... args) {
		if (args == null || args.length == 0) {
			return String.valueOf(message);
		}
		if (message != null && message.indexOf('%') >= 0) {
			try {
				return String.format(message, args);
			} catch (IllegalFormatException e) {
				// falls through to the plain form below
			}
		}
		StringBuilder builder = new StringBuilder(String.valueOf(message));
		for (Object arg : args) {
			builder.append(' ').append(arg);
		}
		return builder.toString();
	}
}
