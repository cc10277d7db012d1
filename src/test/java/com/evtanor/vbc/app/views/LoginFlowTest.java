/*
 * Runs the login screens from their own activities against the stub fleet server: the entry
 * screen's two buttons, password login success and each failure message, the demo path without a
 * server, and the organisation pick. logIn builds the password screen with the IS_DEMO extra,
 * types the credentials and taps the button. It returns the controller so that expectMessage can
 * tear a failing screen down. nextActivity waits for a screen to finish and returns the intent it
 * started. Results are read from VBCApplication's shared Preferences, and a test that starts a
 * server keeps it in the field for tearDown.
 */
package com.evtanor.vbc.app.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtanor.vbc.R;
import com.evtanor.vbc.TestHost;
import com.evtanor.vbc.app.VBCApplication;
import com.evtanor.vbc.app.models.UserInfo;
import com.evtanor.vbc.app.services.Preferences;
import com.evtanor.vbc.utils.AppConstants;
import com.talnolio.robomodel.RoboManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import stubserver.FleetServer;

/**
 * The login screens: entry choice, password login with its errors, the demo, and the
 * organisation pick, each run from its screen against the server's replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

	/**
	 * Credentials the stub server accepts; each failure case below changes one thing at a time.
	 */
	private static final String USER = "fleet.manager@demo.example";
	private static final String PASSWORD = "Fleet#2024";

	private FleetServer server;

	@After
	public void tearDown() throws Exception {
		TestHost.shutDown(server);
	}

	@Test
	public void entryChoiceOpensPasswordLoginWithDemoFlag() {
		TestHost.bindServices();
		// Both buttons are checked in one test; each pass builds a fresh entry screen because a
		// click finishes the one before.
		for (boolean demo : new boolean[]{false, true}) {
			DemoLoginActivity entry = Robolectric.buildActivity(DemoLoginActivity.class).setup().get();
			entry.findViewById(demo ? R.id.demo_button : R.id.login_button).performClick();
			Intent next = shadowOf(entry).getNextStartedActivity();
			assertEquals(DemoLoginNewActivity.class.getName(), next.getComponent().getClassName());
			// The default passed is the opposite of the expected value, so a missing extra fails
			// instead of matching by chance.
			assertEquals(demo, next.getBooleanExtra(AppConstants.IS_DEMO, !demo));
			assertTrue(entry.isFinishing());
		}
	}

	@Test
	public void passwordLoginOpensOrganisationPick() throws Exception {
		server = TestHost.startServer(3600);
		TestHost.bindServices();
		// get() is taken at once; nextActivity does the waiting.
		DemoLoginNewActivity login = logIn(false, USER, PASSWORD).get();
		assertEquals(ScopeLoginNewActivity.class.getName(), nextActivity(login).getComponent().getClassName());
		assertTrue(preferences().isLoggedIn());
		// A false demo mode shows that the IS_DEMO false extra reached the stored mode.
		assertFalse(preferences().isDemoMode());
	}

	@Test
	public void passwordLoginShowsTheMessageOfEachFailure() throws Exception {
		server = TestHost.startServer(3600);
		TestHost.bindServices();
		// Each row holds the user name, the password and the message resource expected. The rows
		// cover empty fields, a user name with no '@', a wrong password, an unknown user and an
		// account with no scope.
		Object[][] cases = {
				{"", "", R.string.error_invalid_username_or_password_default},
				{"fleet.manager", PASSWORD, R.string.login_error_invalid_username},
				{USER, "wrong", R.string.login_error_invalid_password},
				{"nobody@demo.example", PASSWORD, R.string.login_user_not_known},
				{"no.scope@demo.example", "NoScope#2024", R.string.error_no_scope},
		};
		for (Object[] c : cases) {
			// expectMessage destroys each screen before the next case opens a new one.
			expectMessage(logIn(false, (String) c[0], (String) c[1]), (Integer) c[2]);
		}

		// No network: the service's own check (airplane mode, no active network) ...
		Context app = RuntimeEnvironment.getApplication();
		// Both airplane mode and the missing network are set, so the service's check fails
		// whichever of the two it looks at.
		Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		// The controller is kept because the failure only arrives after the looper's clock moves.
		ActivityController<DemoLoginNewActivity> offline = logIn(false, USER, PASSWORD);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // ApiService reports it after a second
		expectMessage(offline, R.string.login_error_airplane);
		// ... and a server that cannot be reached.
		Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0);
		shadowOf(cm).setActiveNetworkInfo(online);
		// Stopping the server while the network is back leaves the network check passing but makes
		// the request itself fail. Nulling the field means tearDown gets null, as in tests that
		// start no server.
		server.stop();
		server = null;
		expectMessage(logIn(false, USER, PASSWORD), R.string.error_message_no_internet_connection_error);
	}

	@Test
	public void demoReachesDashboardWithoutServer() {
		TestHost.bindServices();
		// No server is started, so reaching the pick shows the demo login needs none.
		DemoLoginNewActivity login = logIn(true, "demo", "demo").get();
		Intent scopeIntent = nextActivity(login);
		assertEquals(ScopeLoginNewActivity.class.getName(), scopeIntent.getComponent().getClassName());
		assertTrue(preferences().isDemoMode());

		ScopeLoginNewActivity scopes = Robolectric.buildActivity(ScopeLoginNewActivity.class, scopeIntent).setup().get();
		// Idling lets the scope list load and lay out its rows before tapScope looks up a child
		// view.
		shadowOf(Looper.getMainLooper()).idle();
		tapScope(scopes, 0);
		assertEquals(VBCDashboardActivity.class.getName(), nextActivity(scopes).getComponent().getClassName());
		assertTrue(preferences().isScopeLoggedIn());
	}

	@Test
	public void organisationPickLogsIntoTappedScopeAndOpensDashboard() throws Exception {
		server = TestHost.startServer(3600);
		TestHost.bindServices();
		// What a password login leaves behind (SplashActivity routes here with it).
		Application app = RuntimeEnvironment.getApplication();
		preferences().setUsername(USER);
		preferences().setPassword(PASSWORD);
		preferences().setLoggedIn(true);
		// Stores the user info the pick screen lists its scopes from. With two scopes, row index 1
		// is the second one, SC-2002.
		RoboManager.get(app, UserInfo.class).create("{\"platformUserIdentifier\":\"U-1001\",\"scopes\":["
				+ "{\"scopeId\":\"SC-1001\",\"scopeName\":\"Nordic Haulage AB\"},"
				+ "{\"scopeId\":\"SC-2002\",\"scopeName\":\"Baltic City Freight\"}]}").save();

		ScopeLoginNewActivity scopes = Robolectric.buildActivity(ScopeLoginNewActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		RecyclerView list = scopes.findViewById(R.id.scopeList);
		assertEquals(2, list.getAdapter().getItemCount());
		// getChildAt(1) only finds a view once the RecyclerView has laid out both rows, which the
		// idle above allows.
		assertEquals("Baltic City Freight", ((TextView) list.getChildAt(1).findViewById(R.id.scopeName)).getText().toString());
		tapScope(scopes, 1);

		assertEquals(VBCDashboardActivity.class.getName(), nextActivity(scopes).getComponent().getClassName());
		assertEquals("SC-2002", preferences().getUserScopeId());
		assertTrue(preferences().isScopeLoggedIn());
		// A non-empty scope token shows the pick logged into the scope with the server, not just
		// stored the id.
		assertTrue(preferences().getUserScopeToken() != null && !preferences().getUserScopeToken().isEmpty());
	}

	private static Preferences preferences() {
		return VBCApplication.mPreferences;
	}

	/** Opens the password screen (IS_DEMO as the entry choice sets it), types and taps Log in. */
	private static ActivityController<DemoLoginNewActivity> logIn(boolean demo, String user, String password) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DemoLoginNewActivity.class)
				.putExtra(AppConstants.IS_DEMO, demo);
		ActivityController<DemoLoginNewActivity> controller = Robolectric.buildActivity(DemoLoginNewActivity.class, intent).setup();
		DemoLoginNewActivity login = controller.get();
		// Idling lets the screen's posted startup work run before the fields are filled and the
		// button is tapped.
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) login.findViewById(R.id.user_name_edit_text)).setText(user);
		((EditText) login.findViewById(R.id.password_edit_text)).setText(password);
		login.findViewById(R.id.login_button).performClick();
		// Returns the controller rather than the activity so callers can drive the screen's
		// lifecycle to destroy.
		return controller;
	}

	private static void tapScope(ScopeLoginNewActivity scopes, int row) {
		RecyclerView list = scopes.findViewById(R.id.scopeList);
		// Clicks the row's scopeChildLayout, not the row view; row is a child index, so that row
		// must already be laid out.
		list.getChildAt(row).findViewById(R.id.scopeChildLayout).performClick();
	}

	private static Intent nextActivity(Activity activity) {
		// A finishing activity is taken as the sign that it has started the next screen.
		TestHost.waitFor(() -> activity.isFinishing());
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Waits for the screen's snackbar to show the message, then closes the screen. */
	private static void expectMessage(ActivityController<? extends Activity> controller, int message) {
		Activity activity = controller.get();
		String text = activity.getString(message);
		TestHost.waitFor(() -> snackbarShows(activity.getWindow().getDecorView(), text));
		// A failure message must leave the screen open; a finishing screen would mean it moved on
		// despite the error.
		assertFalse(activity.isFinishing());
		// Drives the screen through pause, stop and destroy, so the next case starts with only its
		// own screen alive.
		controller.pause().stop().destroy();
	}

	private static boolean snackbarShows(View view, String text) {
		// Walks the view tree depth first from the decor view, matching the snackbar's text view
		// by id and exact text. Each ViewGroup is searched child by child, stopping at the first
		// match.
		if (view.getId() == R.id.snackbar_text && text.equals(((TextView) view).getText().toString())) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (snackbarShows(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}
}
