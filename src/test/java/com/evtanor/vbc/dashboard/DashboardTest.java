package com.evtanor.vbc.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanor.vbc.R;
import com.evtanor.vbc.TestHost;
import com.evtanor.vbc.app.VBCApplication;
import com.evtanor.vbc.app.presenters.DataPresenter;
import com.evtanor.vbc.app.services.ApiService;
import com.evtanor.vbc.app.services.Preferences;
import com.evtanor.vbc.app.views.DemoLoginNewActivity;
import com.evtanor.vbc.app.views.ScopeLoginNewActivity;
import com.evtanor.vbc.app.views.VBCDashboardActivity;
import com.evtanor.vbc.utils.DateUtils;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubserver.FleetServer;

/**
 * The dashboard (J7-J10, the dashboard's side of J14), reached as a user reaches it: login, the
 * organisation pick, then the dashboard the pick opens, against the server's replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

	private static final String[] FLEET_SUMMARY = {"FuelEconomy", "AverageIdlePerVehicle", "TotalIdleTimePercentage",
			"AverageSpeedPerVehicle", "TotalDistance", "AverageDistancePerVehicle", "CO2Emission"};

	private FleetServer server;
	private ApiService api;
	private VBCDashboardActivity dashboard;
	private Preferences prefs;

	@After
	public void tearDown() throws Exception {
		server.stop();
		System.clearProperty("vbc.server");
		TestHost.resetPreferences();
	}

	/** Logs in, picks Nordic Haulage AB and opens the dashboard the pick starts; waits for its report. */
	private void openDashboard(long tokenLifetimeSeconds) throws Exception {
		server = TestHost.startServer(tokenLifetimeSeconds);
		api = TestHost.bindServices();
		prefs = VBCApplication.mPreferences;
		ActivityController<DemoLoginNewActivity> login = Robolectric.buildActivity(DemoLoginNewActivity.class).setup();
		((TextView) login.get().findViewById(R.id.user_name_edit_text)).setText("fleet.manager@demo.example");
		((TextView) login.get().findViewById(R.id.password_edit_text)).setText("Fleet#2024");
		login.get().findViewById(R.id.login_button).performClick();
		ActivityController<ScopeLoginNewActivity> pick = Robolectric.buildActivity(ScopeLoginNewActivity.class, next(login)).setup();
		rows(pick.get().findViewById(R.id.scopeList)).get(0).performClick();
		dashboard = Robolectric.buildActivity(VBCDashboardActivity.class, next(pick)).setup().get();
		TestHost.waitFor(() -> rows(dashboard.findViewById(R.id.summaryList)).size() == 8);
	}

	/** The activity the screen started once it finished; the screen is then destroyed, as Android does. */
	private Intent next(ActivityController<?> screen) {
		TestHost.waitFor(() -> shadowOf(screen.get()).peekNextStartedActivity() != null);
		screen.pause().stop().destroy();
		return shadowOf(screen.get()).getNextStartedActivity();
	}

	/** The bound rows of a RecyclerView, laid out as on a phone screen. */
	private static List<View> rows(View list) {
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 5000);
		List<View> rows = new ArrayList<>();
		for (int i = 0; i < ((RecyclerView) list).getChildCount(); i++) {
			rows.add(((RecyclerView) list).getChildAt(i));
		}
		return rows;
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Taps an item of the dashboard's options menu. */
	private void menu(int id) {
		((Toolbar) dashboard.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The view of the dialog the last menu tap opened. */
	private View dialog(String tag) {
		return ((DialogFragment) dashboard.getSupportFragmentManager().findFragmentByTag(tag)).getView();
	}

	/** Every snackbar message shown in the view's window so far. */
	private static List<String> snackbars(View view) {
		shadowOf(Looper.getMainLooper()).idle();
		List<String> messages = new ArrayList<>();
		collect(view.getRootView(), messages);
		return messages;
	}

	private static void collect(View view, List<String> messages) {
		if (view.getId() == com.google.android.material.R.id.snackbar_text) {
			messages.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), messages);
			}
		}
	}

	/** Waits until no request is under way. */
	private void settle() {
		TestHost.waitFor(() -> !api.isTransactionInProgress());
	}

	/** What the server answers for the dashboard's period and the whole fleet, asked directly. */
	private JsonNode serverReport(String... vehicles) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + "avtmob/reports/summary").openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
		c.setRequestProperty("Authorization", "Bearer " + prefs.getUserScopeToken());
		ObjectMapper json = new ObjectMapper();
		try (OutputStream out = c.getOutputStream()) {
			out.write(json.writeValueAsBytes(Map.of("vehicles", Arrays.asList(vehicles), "period", "1",
					"startDate", prefs.getSelectedStartDateTimeFormat(), "endDate", prefs.getSelectedEndDateTimeFormat(),
					"measurementSystem", "METRIC")));
		}
		return json.readTree(c.getInputStream()).path("SummaryReport");
	}

	private static String value(JsonNode parameters, String name) {
		for (JsonNode p : parameters) {
			if (name.equals(p.path("parameterName").asText())) {
				return String.format("%.2f", p.path("value").asDouble());
			}
		}
		throw new AssertionError("no " + name);
	}

	private static List<String> names(JsonNode vehicles) {
		List<String> names = new ArrayList<>();
		for (JsonNode v : vehicles.path("vehicleData")) {
			names.add(v.path("vehicleName").asText());
		}
		return names;
	}

	@Test
	public void reportFiguresShownInSummaryTopAndBottomFive() throws Exception {
		openDashboard(3600);
		JsonNode report = serverReport("V-1001", "V-1002", "V-1003", "V-1004", "V-1005", "V-1006");

		List<View> summary = rows(dashboard.findViewById(R.id.summaryList));
		for (int i = 0; i < FLEET_SUMMARY.length; i++) {
			assertEquals(FLEET_SUMMARY[i], value(report.path("fleetSummary").path("parameter"), FLEET_SUMMARY[i]),
					text(summary.get(i), R.id.child_value));
		}
		assertEquals("6 (6)", text(summary.get(7), R.id.child_value));
		List<String> top = new ArrayList<>();
		for (View row : rows(dashboard.findViewById(R.id.top5_recycler_view))) {
			top.add(text(row, R.id.detail_alert_title));
		}
		assertEquals(names(report.path("topVehicles")), top);
		assertEquals(value(report.path("topVehicles").path("vehicleData").get(0).path("parameter"), "FuelEconomy"),
				text(rows(dashboard.findViewById(R.id.top5_recycler_view)).get(0), R.id.detail_fuel));
		List<String> bottom = new ArrayList<>();
		for (View row : rows(dashboard.findViewById(R.id.bottom5_recycler_view))) {
			bottom.add(text(row, R.id.detail_alert_title));
		}
		assertEquals(names(report.path("bottomVehicles")), bottom);
		// The summary hides the vehicle screen's sort items the dashboard's menu carries.
		assertFalse(((Toolbar) dashboard.findViewById(R.id.toolbar)).getMenu().findItem(R.id.odometer_text).isVisible());
	}
}
