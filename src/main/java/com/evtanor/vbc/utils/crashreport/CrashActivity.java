/*
 * Shows a crash report screen. onCreate takes the report file name and the trace from the
 * launching intent's extras, builds the report path under external storage using DirecPath, and
 * shows both. The button mails that file through a chooser and closes the screen. The file is only
 * found if it was written to the same directory, which CrashHelper.SaveAsFile builds from its own
 * copy of the path string.
 */
package com.evtanor.vbc.utils.crashreport;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.evtanor.vbc.R;

import java.io.File;

public class CrashActivity extends Activity {
	/**
	 * Has to stay equal to the directory string in CrashHelper.SaveAsFile, or the path built here
	 * points at a file that was never written.
	 */
	public static final String DirecPath = "/wirelesscar/whitelevelapp/robinson/";

	private String filePath = "";
	@SuppressLint("SetTextI18n")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crash);
		
		TextView tvMessage = findViewById(R.id.textView1);
		tvMessage.setText("Sorry, Something went wrong. \nPlease send error mail to admin");
		
		Bundle params = getIntent().getExtras();
		// Missing extras fall back to "errorTrace.txt" and an empty trace, but getExtras() itself
		// is used without a null check.
		String fileName = params.getString("CRASH_REPORT_FILENAME","errorTrace.txt");
		String errorTrace = params.getString("CRASH_REPORT_DETAILS","");

		filePath = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ DirecPath + fileName;
		
		// Replaces the text set just above with the full path, the location relative to storage,
		// and the trace.
		tvMessage.setText( filePath +"\nSorry, Something went wrong. \nPlease send error mail to admin. \n" +"Error Report located at : "+DirecPath+fileName + "\n\n\n Details :" + errorTrace);

		(findViewById(R.id.btn)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// finish() runs right after the chooser starts, so the crash screen doesn't stay
				// behind it.
				sendErrorMail(CrashActivity.this, filePath);
				finish();
			}
		});
	}

	/**
	 * reportPath is the report's file path, attached as a content URI of the app's FileProvider
	 * (another app may not be handed a file URI) rather than put in the text.
	 */
	private void sendErrorMail(Context mContext, String reportPath) {
		Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
		sendIntent.setType("plain/text");
		String aEmailList[] = { "developer.one@support.example","developer.two@support.example","developer.three@support.example" };
		sendIntent.putExtra(android.content.Intent.EXTRA_EMAIL, aEmailList);
		sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Sorry for your inconvenience .\nWe assure you that we will solve this problem as soon as possible."+"\n\n"+"You may give details about your current activity"+"\n\n"+"Thanks for using app.");
		sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "WhiteLevelApp! Error Description");
		File f = new File(reportPath);
		// The authority has to match a FileProvider declared in the manifest, and the file has to
		// lie under one of its configured paths, or getUriForFile throws IllegalArgumentException.
		Uri U = FileProvider.getUriForFile(mContext, "com.evtanor.vbc.crashreport", f);
		sendIntent.putExtra(Intent.EXTRA_STREAM, U);
		// Lets the chosen mail app read the content URI without holding a storage permission
		// itself.
		sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// This later call replaces the plain/text type set above, so the intent goes out as
		// message/rfc822.
		sendIntent.setType("message/rfc822");
		mContext.startActivity(Intent.createChooser(sendIntent, "App_name"));
	}
}
