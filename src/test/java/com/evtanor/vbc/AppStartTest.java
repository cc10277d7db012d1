/*
 * Robolectric tests of where the splash screen sends the user and of the version check in
 * VBCApplication.onCreate. The routing depends on the logged-in and scope-logged-in flags in
 * VBCApplication.mPreferences. routeAfterSplash builds SplashActivity, runs the main looper past
 * its delay and turns the started intent back into a class to compare. The After hook clears the
 * Preferences singleton, so flags set by one test are not seen by the next.
 */
package com.evtanor.vbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;


import com.evtanor.vbc.app.VBCApplication;
import com.evtanor.vbc.app.models.UserSettings;
import com.evtanor.vbc.app.services.Preferences;
import com.evtanor.vbc.app.views.DemoLoginActivity;
import com.evtanor.vbc.app.views.ScopeLoginNewActivity;
import com.evtanor.vbc.app.views.SplashActivity;
import com.evtanor.vbc.app.views.VBCDashboardActivity;
import com.talnolio.robomodel.RoboManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The app's start: Robolectric creates VBCApplication from the manifest, then the launcher activity
 * SplashActivity, which routes after its delay.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@After
	public void resetPreferences() throws Exception {
		TestHost.resetPreferences();
	}

	private Class<?> routeAfterSplash() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Moves the main looper's clock ahead 2500 ms, so work posted with a delay up to that long
		// runs, including the splash's routing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(true, splash.isFinishing());
		try {
			// The intent names its target only by class name; loading the class lets each test
			// compare it with the activity class itself.
			return Class.forName(next.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void notLoggedInGoesToEntryChoice() {
		// Fresh preferences with neither flag set.
		assertEquals(DemoLoginActivity.class, routeAfterSplash());
	}

	@Test
	public void loggedInWithoutScopeGoesToOrganisationPick() {
		VBCApplication.mPreferences.setLoggedIn(true);
		assertEquals(ScopeLoginNewActivity.class, routeAfterSplash());
	}

	@Test
	public void loggedInWithScopeGoesToDashboard() {
		VBCApplication.mPreferences.setLoggedIn(true);
		VBCApplication.mPreferences.setScopeLoggedIn(true);
		assertEquals(VBCDashboardActivity.class, routeAfterSplash());
	}

	@Test
	public void splashLeftBeforeItsDelayRoutesNowhere() {
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		// The splash is destroyed before the looper reaches its delayed routing, so when that
		// routing runs it has to start nothing.
		splash.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
	}

	@Test
	public void versionChangeWipesDatabaseAndLogsOut() {
		VBCApplication app = (VBCApplication) RuntimeEnvironment.getApplication();
		Preferences preferences = VBCApplication.mPreferences;
		// A stored UserSettings row, both login flags and an outdated database version are set up
		// so that the version check finds a mismatch. onCreate is called again by hand because
		// Robolectric already ran it once when it created the application.
		RoboManager.get(app, UserSettings.class).create().save();
		preferences.setLoggedIn(true);
		preferences.setScopeLoggedIn(true);
		preferences.setDatabaseVersion("0.0-old");

		app.onCreate();

		assertEquals(0, RoboManager.get(app, UserSettings.class).count());
		assertFalse(preferences.isLoggedIn());
		assertFalse(preferences.isScopeLoggedIn());
		// After the wipe the stored version becomes the current one, "1.1.0", so the next start
		// finds no mismatch.
		assertEquals("1.1.0", preferences.getDatabaseVersion());
	}
}
