/*
 * Exercises the app's background work under Robolectric: the dashboard's repeated re-login, the
 * logout broadcast, the crash handler and crash screen, AppKilledService, the manifest receivers,
 * DownloadService against a local HTTP server, and the language change. Session tests first call
 * signInToScope, which posts a password grant straight to the stub server and stores the answer in
 * VBCApplication's Preferences. They then move the main looper's clock forward and poll
 * loginToken, which reads the stored login's access token. Tests that start the stub server keep
 * it in a field for tearDown; the others pass it null.
 */
package com.evtanor.vbc.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.support.v4.os.ResultReceiver;
import android.widget.TextView;

import com.evtanor.remoteservice.receiver.BootCompleteBroadcastReceiver;
import com.evtanor.remoteservice.service.AppKilledService;
import com.evtanor.vbc.R;
import com.evtanor.vbc.TestHost;
import com.evtanor.vbc.app.VBCApplication;
import com.evtanor.vbc.app.models.Login;
import com.evtanor.vbc.app.presenters.DataPresenter;
import com.evtanor.vbc.app.services.DownloadService;
import com.evtanor.vbc.app.services.Preferences;
import com.evtanor.vbc.app.views.AboutActivity;
import com.evtanor.vbc.app.views.DemoLoginActivity;
import com.evtanor.vbc.app.views.DemoLoginNewActivity;
import com.evtanor.vbc.app.views.SettingsActivity;
import com.evtanor.vbc.app.views.SplashActivity;
import com.evtanor.vbc.app.views.VBCDashboardActivity;
import com.evtanor.vbc.utils.AppConstants;
import com.evtanor.vbc.utils.crashreport.CrashActivity;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.talnolio.robomodel.RoboManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.FleetServer;

/**
 * Session refresh and logout, crash report, the app's background services and receivers, and
 * the language change.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {

	private FleetServer server;

	@After
	public void tearDown() throws Exception {
		TestHost.shutDown(server);
	}

	private VBCApplication app() {
		return (VBCApplication) RuntimeEnvironment.getApplication();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * getNextStartedActivity takes the intent off Robolectric's queue, so a second call sees the
	 * one started after it.
	 */
	private static void assertWentTo(Class<?> expected, Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
	}

	/** The dashboard starts the session refresh; it logs in again every interval. */
	@Test
	public void dashboardLogsInAgainEveryInterval() throws Exception {
		// The stub server gets 3600; the refresh interval waited for below is 30 minutes of looper
		// time.
		server = TestHost.startServer(3600);
		signInToScope("fleet.manager@demo.example", "Fleet#2024", "SC-1001");
		TestHost.bindServices();
		Robolectric.buildActivity(VBCDashboardActivity.class).setup();
		idle();
		// The token from the dashboard's first login, compared against once the clock has moved.
		final String before = loginToken();

		// Moves the main looper's clock by one 30-minute interval so the scheduled refresh comes
		// due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
		// The new token is stored before the login's result reaches the main thread, where the
		// service schedules its next refresh: wait for that too, or the clock moves on without it.
		TestHost.waitFor(() -> loginToken() != null && !loginToken().equals(before)
				&& shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis()
						>= SystemClock.uptimeMillis() + Duration.ofMinutes(30).toMillis());
		// A second round: the token has to change again, which shows the refresh scheduled itself
		// anew instead of running once.
		final String first = loginToken();

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
		TestHost.waitFor(() -> !first.equals(loginToken()));
	}

	@Test
	public void sessionRefreshStartsWhenItsServiceConnectsBeforeTheApiService() throws Exception {
		server = TestHost.startServer(3600);
		signInToScope("fleet.manager@demo.example", "Fleet#2024", "SC-1001");
		TestHost.bindServices();
		// Only create runs here, so the binding mode can be switched before start makes the
		// connections.
		ActivityController<VBCDashboardActivity> dashboard = Robolectric.buildActivity(VBCDashboardActivity.class).create();
		// The API service's connection is still queued; the refresh service's arrives at once.
		shadowOf(app()).setBindServiceCallsOnServiceConnectedDirectly(true);
		// Finishes the lifecycle by hand in the order setup uses, now with the switch in place.
		dashboard.start().postCreate(null).resume().visible();
		idle();
		final String before = loginToken();

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
		TestHost.waitFor(() -> loginToken() != null && !loginToken().equals(before));
	}

	private String loginToken() {
		// Returns null instead of throwing when no login row is stored.
		Login login = DataPresenter.getInstance().getDriverLoginDao().getTruckLogin(app());
		return login == null ? null : login.access_token;
	}

	/** What the login screens leave behind: the credentials and a scope session from the server. */
	private void signInToScope(String username, String password, String scope) throws Exception {
		// Calls the token endpoint directly rather than through the screens, so the test starts
		// from a scope session without driving them.
		HttpURLConnection connection = (HttpURLConnection) new URL(server.getBaseUrl() + "avtmob/oauth/token").openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
		// Basic authorisation built from the app's client name and password in AppConstants: the
		// Base64 of "name:password" encoded as UTF-8.
		connection.setRequestProperty("Authorization", "Basic " + java.util.Base64.getEncoder().encodeToString(
				(AppConstants.LOGIN_AUTHORIZATION_USERNAME + ":" + AppConstants.LOGIN_AUTHORIZATION_PASSWORD).getBytes("UTF-8")));
		ObjectMapper mapper = new ObjectMapper();
		Map<String, String> body = new HashMap<String, String>();
		body.put("grant_type", "password");
		body.put("username", username);
		body.put("password", password);
		body.put("scope", scope);
		// The grant is sent as one JSON object holding grant_type password, the credentials and
		// the scope id.
		mapper.writeValue(connection.getOutputStream(), body);
		JsonNode answer = mapper.readTree(connection.getInputStream());
		Preferences preferences = VBCApplication.mPreferences;
		preferences.setUsername(username);
		preferences.setPassword(password);
		preferences.setUserScopeId(scope);
		// Only access_token and refresh_token are read from the answer; if either is missing, get
		// returns null and asText throws NullPointerException here.
		preferences.setUserScopeToken(answer.get("access_token").asText());
		preferences.setUserScopeRefreshToken(answer.get("refresh_token").asText());
		preferences.setLoggedIn(true);
		preferences.setScopeLoggedIn(true);
	}

	/** The logout a failed refresh broadcasts takes every open screen to the login screen. */
	@Test
	public void logoutBroadcastTakesEveryScreenToLogin() {
		// No server or sign-in is needed; only the two flags the logout is expected to clear are
		// set.
		Preferences preferences = VBCApplication.mPreferences;
		preferences.setLoggedIn(true);
		preferences.setScopeLoggedIn(true);
		TestHost.bindServices();
		Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();

		// Sent from one screen, yet both screens are checked, so each must be listening for the
		// broadcast.
		settings.sendBroadcast(new Intent(AppConstants.APP_LOGOUT));
		// Delivery of the broadcast and the screens' reactions wait on the main looper.
		idle();

		for (Activity screen : new Activity[] { settings, about }) {
			assertTrue(screen.isFinishing());
			assertWentTo(DemoLoginNewActivity.class, screen);
		}
		assertFalse(preferences.isLoggedIn());
		assertFalse(preferences.isScopeLoggedIn());
	}

	/** An uncaught exception is saved to a file, shown, and offered by mail. */
	@Test
	public void uncaughtExceptionShowsCrashReportOfferedByMail() throws Exception {
		// Calls the installed default handler directly instead of throwing, so the test thread
		// carries on.
		Thread.getDefaultUncaughtExceptionHandler()
				.uncaughtException(Thread.currentThread(), new IllegalStateException("test crash"));

		// The handler kills the process; Robolectric's ShadowProcess records the kill instead of
		// ending the test.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		Intent crash = shadowOf(app()).getNextStartedActivity();
		assertEquals(CrashActivity.class.getName(), crash.getComponent().getClassName());
		// External storage takes no ':' in a file name.
		assertFalse(crash.getStringExtra("CRASH_REPORT_FILENAME").contains(":"));
		// The report path is the external storage root, then CrashActivity.DirecPath, then the
		// file name from the intent extra.
		File report = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + CrashActivity.DirecPath
				+ crash.getStringExtra("CRASH_REPORT_FILENAME"));
		assertTrue(new String(Files.readAllBytes(report.toPath())).contains("test crash"));

		CrashActivity screen = Robolectric.buildActivity(CrashActivity.class, crash).setup().get();
		assertTrue(((TextView) screen.findViewById(R.id.textView1)).getText().toString().contains("test crash"));
		// The button sends the report; the chooser wraps the mail intent that carries it.
		screen.findViewById(R.id.btn).performClick();

		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		// The mail app gets a content URI it may read, not a file URI.
		Uri attached = mail.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content", attached.getScheme());
		// Reading the attachment through the content resolver shows the URI resolves to the same
		// bytes as the saved report.
		assertEquals(new String(Files.readAllBytes(report.toPath())), new String(app().getContentResolver().openInputStream(attached).readAllBytes()));
		assertTrue(screen.isFinishing());
	}

	/** The app starts AppKilledService; removing the task clears the data and logs out. */
	@Test
	public void taskRemovalClearsDataAndLogsOut() {
		// The application started this service when it was created; the same intent is reused so
		// the service sees what the app sent.
		Intent started = shadowOf(app()).getNextStartedService();
		assertEquals(AppKilledService.class.getName(), started.getComponent().getClassName());
		Preferences preferences = VBCApplication.mPreferences;
		preferences.setLoggedIn(true);
		preferences.setScopeLoggedIn(true);
		preferences.setUsername("fleet.manager@demo.example");
		preferences.setUserScopeRefreshToken("refresh-token");
		// An empty Login row, so a count of zero below shows the table was cleared.
		RoboManager.get(app(), Login.class).create().save();

		AppKilledService service = Robolectric.buildService(AppKilledService.class, started).create().startCommand(0, 1).get();
		// Task removal is called directly, standing for the user swiping the task away.
		service.onTaskRemoved(new Intent(app(), SplashActivity.class));

		assertEquals(0, RoboManager.get(app(), Login.class).count());
		// Cleared values read back as empty strings, not null.
		assertEquals("", preferences.getUsername());
		assertEquals("", preferences.getUserScopeRefreshToken());
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// 2500 ms of looper time lets the splash screen's delayed routing run; after the logout it
		// routes to the entry screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		assertWentTo(DemoLoginActivity.class, splash);
	}

	/** The boot and locale receivers are registered; a locale change updates the language. */
	@Test
	public void manifestReceiversAnswerBootAndLocaleChange() {
		// Asks the package manager for boot receivers limited to this package, which it answers
		// from the manifest.
		List<ResolveInfo> boot = app().getPackageManager()
				.queryBroadcastReceivers(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app().getPackageName()), 0);
		// Only the first match is checked.
		assertEquals(BootCompleteBroadcastReceiver.class.getName(), boot.get(0).activityInfo.name);
		// English is the starting language, so the switch to French below is a real change.
		assertEquals(AppConstants.SELECTED_LANGUAGE_EN, VBCApplication.mPreferences.getLanguage());

		// setQualifiers changes the configuration's locale before the broadcast asks the app to
		// read it.
		RuntimeEnvironment.setQualifiers("fr-rFR");
		app().sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
		idle();

		assertEquals(AppConstants.SELECTED_LANGUAGE_FR, VBCApplication.mPreferences.getLanguage());
	}

	/** DownloadService downloads a URL to the named file and reports progress up to 100. */
	@Test
	public void downloadServiceSavesFileAndReportsProgress() throws Exception {
		// 3000 bytes, each the low byte of its index, so the size check below is exact.
		final byte[] body = new byte[3000];
		for (int i = 0; i < body.length; i++) {
			body[i] = (byte) i;
		}
		// Port 0 lets the system pick a free port, read back when the URL is built; a backlog of 0
		// means the system default.
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/report.pdf", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				// A fixed content length lets a percentage be worked out from the bytes read.
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		http.start();
		// The device's public Download folder, which always exists on a phone.
		new File(Environment.getExternalStorageDirectory(), "Download").mkdirs();
		// With a null handler the receiver is called on the sending thread, so a copy-on-write
		// list lets the test thread read while results arrive.
		final List<Integer> progress = new CopyOnWriteArrayList<Integer>();
		try {
			Intent intent = new Intent(app(), DownloadService.class)
					.putExtra("url", "http://127.0.0.1:" + http.getAddress().getPort() + "/report.pdf")
					.putExtra("filename", "report.pdf")
					.putExtra("receiver", new ResultReceiver(null) {
						@Override
						protected void onReceiveResult(int resultCode, Bundle resultData) {
							assertEquals(DownloadService.UPDATE_PROGRESS, resultCode);
							progress.add(resultData.getInt("progress"));
						}
					});
			Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
			// Waits for at least two reports with the last at 100, so at least one partial value
			// comes before it.
			TestHost.waitFor(() -> progress.size() > 1 && progress.get(progress.size() - 1) == 100);
		} finally {
			// Stopped in finally so a timed-out wait does not leave the port bound.
			http.stop(0);
		}

		File saved = new File(Environment.getExternalStorageDirectory(), "Download/report.pdf");
		assertEquals(3000, Files.readAllBytes(saved.toPath()).length);
		// The first report lies strictly between 0 and 100, so progress comes in steps and not
		// only at the end.
		assertTrue(progress.get(0) > 0 && progress.get(0) < 100);
	}

	/** A configuration change updates the language setting and closes the open screens. */
	@Test
	public void languageChangeUpdatesSettingAndClosesScreens() {
		TestHost.bindServices();
		Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();

		// Sets Swedish qualifiers, then calls onConfigurationChanged directly with the updated
		// configuration, as the system would.
		RuntimeEnvironment.setQualifiers("sv-rSE");
		app().onConfigurationChanged(app().getResources().getConfiguration());
		idle();

		assertEquals(AppConstants.SELECTED_LANGUAGE_SWEDISH, VBCApplication.mPreferences.getLanguage());
		// Both open screens finish, so each of them reacts to the change, not only the first.
		assertTrue(settings.isFinishing());
		assertTrue(about.isFinishing());
	}
}
