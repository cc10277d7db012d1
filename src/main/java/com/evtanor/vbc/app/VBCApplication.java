/*
 * Sets up process-wide services when the app starts: crash reporting, a default uncaught exception
 * handler, the shared Preferences and the image loader's display and cache settings. It then maps
 * the device locale to a stored language, clears the database and login state when the app version
 * differs from the stored one, and starts AppKilledService. On a configuration change it maps the
 * locale again and broadcasts a language-change intent.
 */
package com.evtanor.vbc.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.crashlytics.android.Crashlytics;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.evtanor.remoteservice.service.AppKilledService;
import com.evtanor.vbc.app.services.Preferences;
import com.evtanor.vbc.utils.AppConstants;
import com.evtanor.vbc.utils.Logger;
import com.evtanor.vbc.utils.ModelUtils;
import com.evtanor.vbc.utils.SystemProperties;
import com.evtanor.vbc.utils.crashreport.CrashExceptionHandler;

import io.fabric.sdk.android.Fabric;

/**
 * Application class for VBC application.
 */
public class VBCApplication extends Application {

	public static final String WORK_REPORT = "WorkReport";
	public static final String ADD_NOTES_FILE_PATH = "notes";

	/**
	 * Static and assigned in onCreate; getOSLanguage and checkDatabaseVersion read it, so neither
	 * works before that assignment.
	 */
	public static Preferences mPreferences;
	private static String[] mLanguages;
	private static String[] mLanguagesCode;

	@Override
	public void onCreate() {
		super.onCreate();
		Fabric.with(this, new Crashlytics());
		Logger.i("Application started....");

		Thread.setDefaultUncaughtExceptionHandler(new CrashExceptionHandler(this));
		// Must come before getOSLanguage and checkDatabaseVersion below, which both dereference
		// mPreferences.
		mPreferences = Preferences.getInstance(this);

		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true)
				.imageScaleType(ImageScaleType.EXACTLY).displayer(new FadeInBitmapDisplayer(300)).build();

		// The disk cache limit is 100 * 1024 * 1024 = 104,857,600 bytes, and WeakMemoryCache holds
		// bitmaps through weak references, so the garbage collector can reclaim them.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
				.defaultDisplayImageOptions(defaultOptions).memoryCache(new WeakMemoryCache()).discCacheSize(100 * 1024 * 1024)
				.build();

		ImageLoader.getInstance().init(config);

		getOSLanguage();
		checkDatabaseVersion();
		startService(new Intent(this, AppKilledService.class));
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		// The language is stored before the broadcast, so receivers that read it from Preferences
		// see the new value.
		getOSLanguage();
		sendBroadcast(new Intent(AppConstants.APP_LANGUAGE_CHANGE));
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void attachBaseContext(Context context) {
		super.attachBaseContext(context);
	}

	/**
	 * Flush database on version change
	 */
	private void checkDatabaseVersion() {
		String currentVersion = SystemProperties.getApplicationVersion(this);
		String storedVersion = mPreferences.getDatabaseVersion();
		Logger.d("Current version %s, stored version %s", currentVersion, storedVersion);
		// A null stored version also fails equals, so it causes a wipe. Example: current "2.1" and
		// stored "2.0" clear the data and store "2.1", so the next start skips this block.
		if (!currentVersion.equals(storedVersion)) {
			ModelUtils.clearDatabase(this);

			mPreferences.setLoggedIn(false);
			mPreferences.setScopeLoggedIn(false);
			mPreferences.logout();
			// Written last, so if an earlier step throws, the wipe runs again on the next start.
			mPreferences.setDatabaseVersion(currentVersion);
		}
	}

	public void getOSLanguage() {
		// Define a string variable that reads the language ISO code using
		// the current locale
		String localeString = getResources().getConfiguration().locale.toString();
		// Checks run in order as substring tests, and only Swedish and Spanish need the
		// underscore. For example "pt_BR" picks PT_BR, and "en_DE" contains "de" and so picks
		// German. Any locale that matches none of them falls back to English.
		if (localeString != null && localeString.toLowerCase().contains("sv_")) {
			mPreferences.setLanguage(AppConstants.SELECTED_LANGUAGE_SWEDISH);
		} else if (localeString != null && localeString.toLowerCase().contains("es_")) {
			mPreferences.setLanguage(AppConstants.SELECTED_LANGUAGE_SPANISH);
		} else if (localeString != null && localeString.toLowerCase().contains("pt")) {
			mPreferences.setLanguage(AppConstants.SELECTED_LANGUAGE_PT_BR);
		} else if (localeString != null && localeString.toLowerCase().contains("de")) {
			mPreferences.setLanguage(AppConstants.SELECTED_LANGUAGE_DE);
		} else if (localeString != null && localeString.toLowerCase().contains("fr")) {
			mPreferences.setLanguage(AppConstants.SELECTED_LANGUAGE_FR);
		} else if (localeString != null && localeString.toLowerCase().contains("fi")) {
			mPreferences.setLanguage(AppConstants.SELECTED_LANGUAGE_FI);
		} else if (localeString != null && localeString.toLowerCase().contains("nl")) {
			mPreferences.setLanguage(AppConstants.SELECTED_LANGUAGE_NL);
		} else if (localeString != null && localeString.toLowerCase().contains("pl")) {
			mPreferences.setLanguage(AppConstants.SELECTED_LANGUAGE_PL);
		} else if (localeString != null && localeString.toLowerCase().contains("it")) {
			mPreferences.setLanguage(AppConstants.SELECTED_LANGUAGE_IT);
		} else {
			mPreferences.setLanguage(AppConstants.SELECTED_LANGUAGE_EN);
		}

	}

}
