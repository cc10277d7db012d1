/*
 * Writes a crash text to a new file, named by the current time, under a fixed external-storage
 * directory and returns only the file name. GetCurrentTime formats the current time with whatever
 * SimpleDateFormat pattern it is given.
 */
package com.evtanor.vbc.utils.crashreport;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CrashHelper {
	String SaveAsFile(String errContent, Context mContext) {
		// The name has one-second resolution, so two reports in the same second get the same name
		// and the later one replaces the earlier after the delete below.
		String fileName = GetCurrentTime("yyyy-MM-dd-HH-mm-ss")
				+ "errorTrace.txt";
		String DirPath = "/wirelesscar/whitelevelapp/robinson/";
		try {
			String fullpath = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + DirPath;
			File Dir = new File(fullpath);
			// mkdirs also creates any missing parent directories.
			if (!Dir.exists())
				Dir.mkdirs();

			File errFile = new File(fullpath, fileName);
			if (errFile.exists())
				errFile.delete();

			errFile.createNewFile();
			FileOutputStream outStr = new FileOutputStream(errFile);
			PrintStream PStr = new PrintStream(outStr);
			PStr.println(errContent);

			PStr.close();
			outStr.close();
		} catch (Exception e) {
			// Any failure is only logged, and the file name is still returned as if the file had
			// been written.
			Log.v("Crash", e.getMessage());
		}

		return fileName;
	}

	public static String GetCurrentTime(String formatStr) {
		Date tDate = Calendar.getInstance().getTime();
		// A new formatter is made on each call, so calls from different threads share no
		// SimpleDateFormat state.
		SimpleDateFormat currentTime = new SimpleDateFormat(formatStr);
		return currentTime.format(tDate);
	}
}
