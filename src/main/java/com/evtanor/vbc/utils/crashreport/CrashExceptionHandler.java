package com.evtanor.vbc.utils.crashreport;

import android.app.Application;
import android.content.Intent;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Replaces the default handler: an uncaught exception is written to a crash file, CrashActivity
 * is started with the file name and the stack trace, and the crashed process is ended.
 */
public class CrashExceptionHandler implements Thread.UncaughtExceptionHandler {

	private final Application mApplication;

	public CrashExceptionHandler(Application application) {
		mApplication = application;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StringWriter stackTrace = new StringWriter();
		ex.printStackTrace(new PrintWriter(stackTrace));
		String errorTrace = stackTrace.toString();

		String fileName = new CrashHelper().SaveAsFile(errorTrace, mApplication);

		// The extras are the ones CrashActivity reads.
		Intent intent = new Intent(mApplication, CrashActivity.class);
		intent.putExtra("CRASH_REPORT_FILENAME", fileName);
		intent.putExtra("CRASH_REPORT_DETAILS", errorTrace);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mApplication.startActivity(intent);

		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
