/*
 * Downloads one URL per intent, on the IntentService worker thread, into the Download folder of
 * external storage under the given file name. It reads the "url", "receiver" and "filename" extras
 * and reports percentage progress to the receiver with code UPDATE_PROGRESS. A final progress of
 * 100 is sent even after an IOException has been logged, so 100 alone does not mean the file was
 * written.
 */
package com.evtanor.vbc.app.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.os.ResultReceiver;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadService extends IntentService {
	/**
	 * The result code that receivers match to recognise progress updates.
	 */
	public static final int UPDATE_PROGRESS = 8344;

	public DownloadService() {
		super("DownloadService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String urlToDownload = intent.getStringExtra("url");
		ResultReceiver receiver = intent.getParcelableExtra("receiver");
		String filename = intent.getStringExtra("filename");

		try {
			URL url = new URL(urlToDownload);
			URLConnection connection = url.openConnection();
			connection.connect();

			// used to report progress as a percentage
			int fileLength = connection.getContentLength();

			// download the file
			InputStream input = new BufferedInputStream(connection.getInputStream());
			String path = Environment.getExternalStorageDirectory() + "/Download/" + filename;
			File downloadDir = new File(Environment.getExternalStorageDirectory() + "/Download/");
			File target = new File(path);
			// Canonical paths resolve ".." and symbolic links. Requiring the folder path plus a
			// separator as the prefix rejects names such as "../x", which escape the folder, and
			// also rejects a sibling folder whose name merely starts with "Download".
			if (!target.getCanonicalPath().startsWith(downloadDir.getCanonicalPath() + File.separator)) {
				input.close();
				throw new IOException("File name outside download folder: " + filename);
			}
			OutputStream output = new FileOutputStream(target);
			try {
				byte data[] = new byte[1024];
				long total = 0;
				int count;
				while ((count = input.read(data)) != -1) {
					total += count;
					// publishing the progress.... (only when the server gave the length)
					if (fileLength > 0) {
						Bundle resultData = new Bundle();
						// The long arithmetic keeps total * 100 from overflowing an int. Example:
						// 512 of 2048 bytes gives 25. An update is sent for each read of up to
						// 1024 bytes, so the same percentage can repeat.
						resultData.putInt("progress", (int) (total * 100 / fileLength));
						receiver.send(UPDATE_PROGRESS, resultData);
					}
					output.write(data, 0, count);
				}

				output.flush();
			} finally {
				// The finally block closes both streams whether the copy loop finishes or throws.
				output.close();
				input.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Sent after the try/catch, so it goes out whether or not the download succeeded.
		Bundle resultData = new Bundle();
		resultData.putInt("progress", 100);
		receiver.send(UPDATE_PROGRESS, resultData);
	}
}
