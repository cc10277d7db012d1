/*
 * Drives the web sign-in screen under Robolectric without a real sign-in page. One test hands the
 * screen's WebViewClient the redirect a successful sign-in would produce, then follows the app
 * through the organisation pick to the dashboard. The other switches connectivity and raises a
 * page error, and checks that the refresh panel and the web view swap visibility. Both open the
 * screen through openSignIn, after calling TestHost.bindServices. A stub server, when a test
 * starts one, is kept in a field so tearDown can shut it down.
 */
package com.evtanor.vbc.app.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.evtanor.vbc.R;
import com.evtanor.vbc.TestHost;
import com.evtanor.vbc.app.VBCApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import stubserver.FleetServer;

/**
 * The web sign-in screen. The sign-in page belongs to a sign-in service: the test
 * hands the screen's WebViewClient what that page would send.
 */
@RunWith(RobolectricTestRunner.class)
public class IDPLoginTest {

	/**
	 * Set only by the test that starts a stub server; it stays null otherwise and is handed to
	 * TestHost.shutDown as it is.
	 */
	private FleetServer server;

	@After
	public void tearDown() throws Exception {
		TestHost.shutDown(server);
	}

	/** Android keeps the last connectivity broadcast sticky; the screen's receiver gets it on registering. */
	private static IDPLoginActivity openSignIn() {
		// Sent before the activity is built, so the broadcast is already there when the receiver
		// registers and the first online check needs no later event.
		RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		IDPLoginActivity signIn = Robolectric.buildActivity(IDPLoginActivity.class).setup().get();
		// Runs the main looper's queued work, including delivery of the sticky broadcast, so page
		// and panel visibility are settled before the caller checks them.
		shadowOf(Looper.getMainLooper()).idle();
		return signIn;
	}

	/** Keeps what the screen sets WebView's debugging switch to; Robolectric's own shadow keeps nothing. */
	@Implements(WebView.class)
	public static class DebugSwitch extends ShadowWebView {
		/**
		 * Boxed so that null means the screen never touched the switch; comparing against
		 * Boolean.FALSE then fails instead of passing on a default false. It is static because the
		 * shadowed method is static, and nothing here resets it between tests.
		 */
		static Boolean debugging;

		@Implementation
		public static void setWebContentsDebuggingEnabled(boolean enabled) {
			debugging = enabled;
		}
	}

	/**
	 * The Config annotation installs DebugSwitch for this test only, so only here is the screen's
	 * debugging call recorded.
	 */
	@Test
	@Config(shadows = DebugSwitch.class)
	public void signInRedirectLeadsThroughTheOrganisationPickToItsDashboard() throws Exception {
		// The stub server gets 3600, the same number the callback below carries as expires_in.
		server = TestHost.startServer(3600);
		TestHost.bindServices();
		IDPLoginActivity signIn = openSignIn();
		WebView page = signIn.findViewById(R.id.login_webview);
		assertEquals("https://auth.example", shadowOf(page).getLastLoadedUrl());
		// The app is not a debuggable build: no debugger may inspect the sign-in page.
		assertEquals(Boolean.FALSE, DebugSwitch.debugging);

		WebViewClient client = shadowOf(page).getWebViewClient();
		// Calls the client directly as the page would on redirect; the token and expires_in sit in
		// the URL fragment after '#', not in query parameters.
		client.shouldOverrideUrlLoading(page, "https://auth.example/callback#access_token=idp-token&expires_in=3600");

		// The screen finishes only once its login completes, so waitFor polls for that instead of
		// assuming it happened during the call.
		TestHost.waitFor(() -> signIn.isFinishing());
		// Checks that the token and lifetime, in the token/seconds form taken from the callback
		// URL, are not shown to the user as a toast.
		assertFalse(ShadowToast.showedToast("idp-token/3600"));
		Intent pickIntent = shadowOf(signIn).getNextStartedActivity();
		assertEquals(ScopeLoginNewActivity.class.getName(), pickIntent.getComponent().getClassName());
		// The web sign-in alone marks the user logged in; the scope login is checked only after a
		// row is tapped.
		assertTrue(VBCApplication.mPreferences.isLoggedIn());
		ScopeLoginNewActivity pick = Robolectric.buildActivity(ScopeLoginNewActivity.class, pickIntent).setup().get();
		// Tapping the first row picks the first organisation the stub server lists, which the
		// assertion below expects to be SC-1001.
		TestHost.rows(pick.findViewById(R.id.scopeList)).get(0).performClick();
		TestHost.waitFor(() -> pick.isFinishing());
		assertEquals(VBCDashboardActivity.class.getName(), shadowOf(pick).getNextStartedActivity().getComponent().getClassName());
		assertEquals("SC-1001", VBCApplication.mPreferences.getUserScopeId());
		assertTrue(VBCApplication.mPreferences.isScopeLoggedIn());
	}

	@Test
	public void offlineAndPageErrorsShowTheRefreshPanel() {
		TestHost.bindServices();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// Clearing the active network makes the connectivity check see no connection; online is
		// kept so the network can be restored later.
		shadowOf(cm).setActiveNetworkInfo(null);
		// In airplane mode the service's network check fails too.
		Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
		IDPLoginActivity signIn = openSignIn();
		View panel = signIn.findViewById(R.id.login_refreshcontainer_relativelayout);
		WebView page = signIn.findViewById(R.id.login_webview);
		TextView message = signIn.findViewById(R.id.login_networkerrordescription_textview);
		// With no network the screen hides the page and shows the panel with the generic refresh
		// text.
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertEquals(View.GONE, page.getVisibility());
		assertEquals(signIn.getString(R.string.login_refresh_text), message.getText().toString());

		// Back online the page loads; a failing load shows its error on the panel.
		shadowOf(cm).setActiveNetworkInfo(online);
		// A plain broadcast this time, reaching the receiver that is already registered once the
		// looper idles.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, panel.getVisibility());
		assertEquals(View.VISIBLE, page.getVisibility());
		// Reports a host lookup failure as a real page load would. The panel comes back and its
		// message switches to the text for that error code.
		shadowOf(page).getWebViewClient().onReceivedError(page, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", "https://auth.example");
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertEquals(signIn.getString(R.string.error_host_lookup), message.getText().toString());

		// "Tap here to try again": the network check passes and the page loads again.
		message.performClick();
		// Idling lets any work the tap posted run before the visibilities are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, panel.getVisibility());
		assertEquals(View.VISIBLE, page.getVisibility());
	}
}
