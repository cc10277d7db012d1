/*
 * Opens Settings, About, Upgrade and Export from the dashboard's menu, on a dashboard reached
 * through VehicleScreenTest.loginToDashboard with a fresh server from setUp. The Settings tests
 * check that a chosen unit system reaches three places: the stored Preferences, the server's
 * MEASUREMENT setting and the local UserSettings row of the current organisation. settingsRequest
 * links openSettings to the test that feeds Settings' result back to the dashboard. Tests with
 * loginToDashboard(1) expect no stored measurement setting at the start.
 */
package com.evtanor.vbc.screens;

import static com.evtanor.vbc.screens.VehicleScreenTest.loginToDashboard;
import static com.evtanor.vbc.screens.VehicleScreenTest.nextStarted;
import static com.evtanor.vbc.screens.VehicleScreenTest.parameter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evtanor.vbc.R;
import com.evtanor.vbc.TestHost;
import com.evtanor.vbc.app.VBCApplication;
import com.evtanor.vbc.app.models.UserSettings;
import com.evtanor.vbc.app.presenters.DataPresenter;
import com.evtanor.vbc.app.services.Preferences;
import com.evtanor.vbc.app.views.AboutActivity;
import com.evtanor.vbc.app.views.ExportActivity;
import com.evtanor.vbc.app.views.SettingsActivity;
import com.evtanor.vbc.app.views.UpgradeActivity;
import com.evtanor.vbc.app.views.VBCDashboardActivity;
import com.evtanor.vbc.utils.AppConstants;
import com.talnolio.robomodel.RoboManager;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import stubserver.FleetServer;

/**
 * Settings, About, Upgrade and Export, each opened from the dashboard's menu after a real
 * login and organisation pick against the server's replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

	private FleetServer server;
	private Preferences prefs;

	@Before
	public void setUp() throws Exception {
		server = TestHost.startServer(3600);
		TestHost.bindServices();
		prefs = VBCApplication.mPreferences;
	}

	@After
	public void tearDown() throws Exception {
		TestHost.shutDown(server);
	}

	/**
	 * Holds the intent of the last Settings launch so that receiveResult can match the result to
	 * that request.
	 */
	private Intent settingsRequest;

	/** Opens Settings with the dashboard's menu item, which asks for a result. */
	private ActivityController<SettingsActivity> openSettings(VBCDashboardActivity dashboard) {
		shadowOf(dashboard).clickMenuItem(R.id.action_settings);
		// The peek checks the request code without taking the intent; nextStarted then takes it to
		// build Settings.
		ShadowActivity.IntentForResult started = shadowOf(dashboard).peekNextStartedActivityForResult();
		assertEquals(AppConstants.Dash_ToSetting_REQ, started.requestCode);
		settingsRequest = nextStarted(dashboard);
		return Robolectric.buildActivity(SettingsActivity.class, settingsRequest).setup();
	}

	/** The MEASUREMENT value the server keeps for the logged-in user in the current organisation. */
	private String measurementOnServer() throws Exception {
		// Reads the server's settings of user U-1001 with the current scope token; the value of
		// the first setting returned is taken as MEASUREMENT.
		HttpURLConnection get = (HttpURLConnection) new URL(server.getBaseUrl() + "avtmob/users/U-1001/settings").openConnection();
		get.setRequestProperty("Authorization", "Bearer " + prefs.getUserScopeToken());
		try (InputStream in = get.getInputStream()) {
			return new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject(0).getString("value");
		}
	}

	private static String storedMeasurement(Activity activity) {
		// Looks up the MEASUREMENT row of the current organisation; null when none is stored.
		List<UserSettings> rows = RoboManager.get(activity, UserSettings.class)
				.where("key = ? AND platformFleetOrganizationIdentifier = ?", new String[]{AppConstants.MEASUREMENT, VBCApplication.mPreferences.getUserScopeId()});
		return rows.isEmpty() ? null : rows.get(0).getValue();
	}

	/** Leaves Settings with the back key, as a user does before opening it again. */
	private static void leave(ActivityController<SettingsActivity> settings) {
		// Back sets Settings' result, and the lifecycle is closed so that the next open builds a
		// new activity.
		settings.get().onBackPressed();
		settings.pause().stop().destroy();
	}

	@Test
	public void eachUnitSystemIsSentStoredAndShownChecked() throws Exception {
		VBCDashboardActivity dashboard = loginToDashboard(0);
		int[] radios = {R.id.radio_bz, R.id.radio_us, R.id.radio_uk, R.id.radio_default};
		String[] systems = {AppConstants.METRIC_BZ, AppConstants.METRIC_US, AppConstants.METRIC_UK, AppConstants.METRIC_DEFAULT};

		for (int i = 0; i < radios.length; i++) {
			String system = systems[i];
			ActivityController<SettingsActivity> settings = openSettings(dashboard);
			settings.get().findViewById(radios[i]).performClick();
			// Saving finishes later, so the test waits for the stored system before checking the
			// server and the local row.
			TestHost.waitFor(() -> system.equals(prefs.getVbcMatric()));
			assertEquals(system, measurementOnServer());
			assertEquals(system, storedMeasurement(settings.get()));
			leave(settings);

			ActivityController<SettingsActivity> reopened = openSettings(dashboard);
			for (int radio : radios) {
				// After reopening, only the radio of the chosen system is checked; the message
				// names the system being tested.
				assertEquals(system, radio == radios[i], ((RadioButton) reopened.get().findViewById(radio)).isChecked());
			}
			leave(reopened);
		}
	}

	@Test
	public void backTellsTheDashboardWhetherTheUnitSystemChanged() {
		VBCDashboardActivity dashboard = loginToDashboard(0);
		ActivityController<SettingsActivity> unchanged = openSettings(dashboard);
		leave(unchanged);
		assertEquals(Activity.RESULT_OK, shadowOf(unchanged.get()).getResultCode());
		// The default of true means this passes only when the result explicitly says false.
		assertFalse(shadowOf(unchanged.get()).getResultIntent().getBooleanExtra(AppConstants.SETTINGS_METRIC_CHANGE, true));

		ActivityController<SettingsActivity> changed = openSettings(dashboard);
		changed.get().findViewById(R.id.radio_uk).performClick();
		TestHost.waitFor(() -> AppConstants.METRIC_UK.equals(prefs.getVbcMatric()));
		leave(changed);
		Intent result = shadowOf(changed.get()).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(changed.get()).getResultCode());
		assertTrue(result.getBooleanExtra(AppConstants.SETTINGS_METRIC_CHANGE, false));

		// The result goes back to the dashboard, which must reload with UK units, so the first
		// vehicle's distance unit becomes "mi".
		shadowOf(dashboard).receiveResult(settingsRequest, Activity.RESULT_OK, result);
		TestHost.waitFor(() -> "mi".equals(parameter(DataPresenter.getInstance().getSummaryReportDao().getSummaryReportData(dashboard)
				.getSummaryReport().getAllVehicles().getVehicleData()[0], "TotalDistance").getUnit()));
	}

	@Test
	public void withNoStoredSettingTheDefaultIsPostedAndTheSettingsRead() throws Exception {
		VBCDashboardActivity dashboard = loginToDashboard(1);
		// No measurement is stored yet, so opening Settings has to post the default.
		assertEquals(null, storedMeasurement(dashboard));

		SettingsActivity settings = openSettings(dashboard).get();
		// The settings are stored before the screen hears of the read; it then hides its progress.
		TestHost.waitFor(() -> AppConstants.METRIC_DEFAULT.equals(storedMeasurement(settings))
				&& settings.findViewById(R.id.setting_progress_bar).getVisibility() == View.GONE);
		assertEquals(AppConstants.METRIC_DEFAULT, measurementOnServer());
	}

	@Test
	public void withNoStoredSettingAnExpiredTokenIsRefreshedAndTheDefaultPosted() throws Exception {
		VBCDashboardActivity dashboard = loginToDashboard(1);
		// An unknown token makes the first request fail, so the default is posted only after a
		// refresh.
		prefs.setUserScopeToken("no-longer-accepted");

		SettingsActivity settings = openSettings(dashboard).get();
		TestHost.waitFor(() -> AppConstants.METRIC_DEFAULT.equals(storedMeasurement(settings))
				&& settings.findViewById(R.id.setting_progress_bar).getVisibility() == View.GONE);
		assertEquals(AppConstants.METRIC_DEFAULT, measurementOnServer());
	}


	@Test
	public void aboutShowsTheVersionUpgradeOpensTheContactLinkExportAnswersItsButton() {
		VBCDashboardActivity dashboard = loginToDashboard(0);

		shadowOf(dashboard).clickMenuItem(R.id.action_about);
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, nextStarted(dashboard)).setup().get();
		// The version text shown on About must read "Version 1.1.0".
		assertEquals("Version 1.1.0", ((TextView) about.findViewById(R.id.about_version_number)).getText().toString());

		shadowOf(dashboard).clickMenuItem(R.id.action_upgrade);
		UpgradeActivity upgrade = Robolectric.buildActivity(UpgradeActivity.class, nextStarted(dashboard)).setup().get();
		// The contact button starts a VIEW intent with the contact link.
		upgrade.findViewById(R.id.contact_button).performClick();
		Intent link = shadowOf(upgrade).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("https://www.vendor.example/en-en/contact/contact-us.html", link.getDataString());

		shadowOf(dashboard).clickMenuItem(R.id.action_export);
		ExportActivity export = Robolectric.buildActivity(ExportActivity.class, nextStarted(dashboard)).setup().get();
		View send = export.findViewById(R.id.send_button);
		send.performClick();
		// Export's send button only shows a snackbar with a fixed text.
		assertTrue(TestHost.snackbars(send).contains("Send Pdf Click"));
	}
}
