/*
 * Drives the vehicles screen end to end under Robolectric while a FleetServer started in setUp
 * answers the app's network calls. Each test logs in and picks an organisation through the real
 * screens, then follows the dashboard's menu to the vehicles screen. Helpers read rows back out of
 * the RecyclerViews and read the stored summary report through DataPresenter, so assertions
 * compare what is shown with what the app received. Sort choices and drawer ticks are checked
 * again on a reopened screen, because they live in Preferences and in the RoboManager table and
 * not in the activity. The export tests read the mails the server recorded and follow its token
 * refresh.
 */
package com.evtanor.vbc.screens;

import static com.evtanor.vbc.TestHost.passedAgain;
import static com.evtanor.vbc.TestHost.rows;
import static com.evtanor.vbc.TestHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanor.vbc.R;
import com.evtanor.vbc.TestHost;
import com.evtanor.vbc.app.VBCApplication;
import com.evtanor.vbc.app.models.GroupsAndVehicles;
import com.evtanor.vbc.app.models.TraceVehiclePosition;
import com.evtanor.vbc.app.models.VehicleData;
import com.evtanor.vbc.app.presenters.DataPresenter;
import com.evtanor.vbc.app.services.Preferences;
import com.evtanor.vbc.app.views.DemoLoginNewActivity;
import com.evtanor.vbc.app.views.ScopeLoginNewActivity;
import com.evtanor.vbc.app.views.VBCDashboardActivity;
import com.evtanor.vbc.app.views.VBCVehicleActivity;
import com.evtanor.vbc.utils.AppConstants;
import com.evtanor.vbc.utils.Utils;
import com.evtanor.vbc.widget.FleetListAdapterVehicles;
import com.evtanor.vbc.widget.VehicleListAdapter;
import com.talnolio.robomodel.RoboManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import stubserver.FleetServer;

/**
 * The vehicles screen and its export, opened from the dashboard's menu
 * after a real login and organisation pick against the server's replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class VehicleScreenTest {

	/**
	 * A fresh server for every test, shut down in tearDown; tests read the exports it recorded
	 * and, in one case, change its token lifetime.
	 */
	private FleetServer server;
	private Preferences prefs;

	@Before
	public void setUp() throws Exception {
		server = TestHost.startServer(3600);
		TestHost.bindServices();
		// The application's own Preferences, read directly so tests can check what screens stored
		// and can plant a token the server rejects.
		prefs = VBCApplication.mPreferences;
	}

	@After
	public void tearDown() throws Exception {
		TestHost.shutDown(server);
	}

	/** Logs in as the fleet manager, picks the organisation at scopeIndex, waits for the dashboard's report. */
	static VBCDashboardActivity loginToDashboard(int scopeIndex) {
		// setup() takes the activity through create, start and resume, so its views exist before
		// the fields are filled in.
		ActivityController<DemoLoginNewActivity> login = Robolectric.buildActivity(DemoLoginNewActivity.class).setup();
		((EditText) login.get().findViewById(R.id.user_name_edit_text)).setText("fleet.manager@demo.example");
		((EditText) login.get().findViewById(R.id.password_edit_text)).setText("Fleet#2024");
		login.get().findViewById(R.id.login_button).performClick();
		// Robolectric records started activities without launching them, so each next screen is
		// built by hand from the intent the previous one started.
		ActivityController<ScopeLoginNewActivity> pick = Robolectric.buildActivity(ScopeLoginNewActivity.class, TestHost.nextScreen(login)).setup();
		rows(pick.get().findViewById(R.id.scopeList)).get(scopeIndex).performClick();
		VBCDashboardActivity dashboard = Robolectric.buildActivity(VBCDashboardActivity.class, TestHost.nextScreen(pick)).setup().get();
		// The report arrives asynchronously; waiting for it here lets every caller read it through
		// reportVehicles straight away.
		TestHost.waitFor(() -> DataPresenter.getInstance().getSummaryReportDao().getSummaryReportData(dashboard) != null);
		return dashboard;
	}

	/**
	 * Polls with peek so that waiting consumes nothing, then takes the intent with
	 * getNextStartedActivity, which removes it so a later call finds the next one.
	 */
	static Intent nextStarted(Activity activity) {
		TestHost.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Opens the vehicles screen with the dashboard's menu item; waits for its list. */
	private static VBCVehicleActivity openVehicles(VBCDashboardActivity dashboard) {
		shadowOf(dashboard).clickMenuItem(R.id.action_vehicles);
		// Built from the dashboard's started intent, like the screens in loginToDashboard.
		VBCVehicleActivity vehicles = Robolectric.buildActivity(VBCVehicleActivity.class, nextStarted(dashboard)).setup().get();
		RecyclerView list = vehicles.findViewById(R.id.vehicleList);
		// The list loads asynchronously; the helpers and assertions that follow assume it already
		// has rows.
		TestHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
		return vehicles;
	}

	/**
	 * Collects the text of view nameId from each row that rows returns, keeping their order.
	 */
	private static List<String> names(View list, int nameId) {
		List<String> names = new ArrayList<>();
		for (View row : rows(list)) {
			names.add(text(row, nameId));
		}
		return names;
	}

	private static List<String> shownVehicles(Activity vehicles) {
		return names(vehicles.findViewById(R.id.vehicleList), R.id.vehicleVal);
	}

	/**
	 * Matches the drawer row by its exact text. Callers look the row up again after a click
	 * instead of keeping the old View, and a missing name fails with an AssertionError that names
	 * it.
	 */
	private static View fleetRow(Activity vehicles, String name) {
		for (View row : rows(vehicles.findViewById(R.id.left_drawer))) {
			if (text(row, R.id.fleetName).equals(name)) {
				return row;
			}
		}
		throw new AssertionError("no drawer row " + name);
	}

	/**
	 * Reads the report the app stored, not the server's data, so expectations match what the
	 * screen was given.
	 */
	private static VehicleData[] reportVehicles(Activity activity) {
		return DataPresenter.getInstance().getSummaryReportDao().getSummaryReportData(activity).getSummaryReport()
				.getAllVehicles().getVehicleData();
	}

	/**
	 * Finds the figure by its parameterName; an absent one fails the test rather than returning
	 * null.
	 */
	static TraceVehiclePosition parameter(VehicleData vehicle, String name) {
		for (TraceVehiclePosition p : vehicle.getParameter()) {
			if (name.equals(p.getParameterName())) {
				return p;
			}
		}
		throw new AssertionError("no " + name);
	}

	/** The report's vehicle names ordered by a figure, smallest first. */
	private static List<String> namesBy(VehicleData[] report, String parameterName) {
		List<VehicleData> sorted = new ArrayList<>(Arrays.asList(report));
		// Assumes every vehicle has the figure with a non-null value. List.sort is stable, so
		// vehicles with equal values keep their report order.
		sorted.sort(Comparator.comparing((VehicleData v) -> parameter(v, parameterName).getValue()));
		List<String> names = new ArrayList<>();
		for (VehicleData v : sorted) {
			names.add(v.getVehicleName());
		}
		return names;
	}

	/**
	 * Reads isSelected from the first stored row with that platformVehicleIdentifier; get(0)
	 * throws when there is no such row.
	 */
	private static boolean storedAsSelected(Activity activity, String vehicleId) {
		return RoboManager.get(activity, GroupsAndVehicles.class)
				.where("platformVehicleIdentifier = ?", new String[]{vehicleId}).get(0).isSelected;
	}

	@Test
	public void listShowsTheStoredReportsVehiclesWithTheirFigures() {
		VBCVehicleActivity vehicles = openVehicles(loginToDashboard(0));

		VehicleData[] report = reportVehicles(vehicles);
		List<String> expected = new ArrayList<>();
		for (VehicleData v : report) {
			expected.add(v.getVehicleName());
		}
		assertEquals(6, report.length);
		// The rows are expected in exactly the report's order.
		assertEquals(expected, shownVehicles(vehicles));
		View row = rows(vehicles.findViewById(R.id.vehicleList)).get(0);
		TraceVehiclePosition odometer = parameter(report[0], "Odometer");
		// String.format uses the default locale and two decimals, so 12345.678 is expected as
		// "12345.68".
		assertEquals(String.format("%.2f", odometer.getValue()), text(row, R.id.odometerVal));
		assertEquals(odometer.getUnit(), text(row, R.id.odometerText));
		double idle = parameter(report[0], "TotalIdleTimePercentage").getValue();
		// The idle bar is 200 dp scaled by the idle percentage and truncated: if
		// convertDpToPixel(200) gives 200, an idle figure of 25 gives a width of 50 pixels.
		assertEquals((int) (Utils.convertDpToPixel(200) * idle / 100), row.findViewById(R.id.idleValBarColor).getLayoutParams().width);
	}

	@Test
	public void listsGivenTheSameListAgainOrReboundShowTheirOwnEntries() {
		VBCVehicleActivity vehicles = openVehicles(loginToDashboard(0));
		FleetListAdapterVehicles fleets = new FleetListAdapterVehicles(vehicles);
		// Gives fresh adapters to the drawer and to the list; the list's data holds the first
		// vehicle twice and then a VehicleData with no figures.
		passedAgain(vehicles.findViewById(R.id.left_drawer), fleets, fleets::setDataList,
				new ArrayList<>(DataPresenter.getInstance().getGroupsDao().getGroupsData(vehicles)));
		RecyclerView list = vehicles.findViewById(R.id.vehicleList);
		VehicleListAdapter adapter = new VehicleListAdapter(vehicles);
		passedAgain(list, adapter, adapter::setDataList, new ArrayList<>(Arrays.asList(reportVehicles(vehicles)[0], reportVehicles(vehicles)[0], new VehicleData())));

		// The first vehicle's holder bound to the one without figures shows none of the first's.
		RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
		list.getAdapter().bindViewHolder(holder, 1);
		for (int id : new int[]{R.id.fuelVal, R.id.fuelText, R.id.idleVal, R.id.idleText, R.id.distanceVal, R.id.distanceText,
				R.id.odometerVal, R.id.odometerText}) {
			assertEquals("", text(holder.itemView, id));
		}
		// A zero width shows that the bars are reset when the holder is bound again, not left at
		// the first vehicle's width.
		assertEquals(0, holder.itemView.findViewById(R.id.fuelValBarColor).getLayoutParams().width);
		assertEquals(0, holder.itemView.findViewById(R.id.idleValBarColor).getLayoutParams().width);
	}

	@Test
	public void sortMenuOrdersTheListAndTheChoiceIsKept() {
		VBCDashboardActivity dashboard = loginToDashboard(0);
		// The organisation pick stored the user's unit system: with litres per 100 km, less is better.
		assertEquals(AppConstants.METRIC_DEFAULT, prefs.getVbcMatric());
		VBCVehicleActivity vehicles = openVehicles(dashboard);
		VehicleData[] report = reportVehicles(vehicles);
		// The three arrays run in parallel: index i pairs a menu item, the figure it sorts by and
		// the key it stores.
		int[] items = {R.id.odometer_text, R.id.fuel_text, R.id.idle_text, R.id.distance_text};
		String[] figures = {"Odometer", "FuelEconomy", "TotalIdleTimePercentage", "TotalDistance"};
		String[] stored = {AppConstants.SORT_ODOMETER, AppConstants.SORT_FUEL, AppConstants.SORT_IDLE, AppConstants.SORT_DISTANCE};

		for (int i = 0; i < items.length; i++) {
			Menu menu = ((Toolbar) vehicles.findViewById(R.id.toolbar)).getMenu();
			menu.performIdentifierAction(items[i], 0);
			assertTrue(figures[i], menu.findItem(items[i]).isChecked());
			// The choice goes into Preferences at once; the reopened screen below depends on it.
			assertEquals(stored[i], prefs.getSortOptionSelected());
			// Every figure is expected smallest first. For FuelEconomy this fits METRIC, in which
			// the server reports litres per 100 km.
			assertEquals(figures[i], namesBy(report, figures[i]), shownVehicles(vehicles));
		}

		// The loop ended on distance, so a new screen must start sorted by TotalDistance with that
		// item checked.
		VBCVehicleActivity reopened = openVehicles(dashboard);
		assertEquals(namesBy(report, "TotalDistance"), shownVehicles(reopened));
		assertTrue(((Toolbar) reopened.findViewById(R.id.toolbar)).getMenu().findItem(R.id.distance_text).isChecked());
	}

	@Test
	public void drawerTicksAreStoredAndClearAllClearsThem() {
		VBCDashboardActivity dashboard = loginToDashboard(0);
		VBCVehicleActivity vehicles = openVehicles(dashboard);
		// The drawer's rows exist only after this button shows the drawer.
		vehicles.findViewById(R.id.show_vehicle_list).performClick();
		assertEquals(View.VISIBLE, vehicles.findViewById(R.id.vehicle_drawer_layout).getVisibility());

		// In the server's data, Truck 02 has the identifier V-1002.
		fleetRow(vehicles, "Truck 02").performClick();
		assertTrue(((CheckBox) fleetRow(vehicles, "Truck 02").findViewById(R.id.fleetCheckbox)).isChecked());
		assertTrue(storedAsSelected(vehicles, "V-1002"));

		VBCVehicleActivity reopened = openVehicles(dashboard);
		// Once a vehicle is ticked, the list shows only the ticked ones.
		assertEquals(Arrays.asList("Truck 02"), shownVehicles(reopened));
		reopened.findViewById(R.id.show_vehicle_list).performClick();
		assertTrue(((CheckBox) fleetRow(reopened, "Truck 02").findViewById(R.id.fleetCheckbox)).isChecked());

		// Clear all sets a preference, shows all six vehicles again and unticks the rows.
		reopened.findViewById(R.id.deselectAllCheckbox).performClick();
		assertTrue(prefs.isSelectedClearAll());
		assertEquals(6, shownVehicles(reopened).size());
		assertFalse(((CheckBox) fleetRow(reopened, "Truck 02").findViewById(R.id.fleetCheckbox)).isChecked());
		// Clearing the stored flag is asynchronous, hence the wait instead of an assertion.
		TestHost.waitFor(() -> !storedAsSelected(reopened, "V-1002"));
	}

	@Test
	public void drawerSearchMatchesTheNameOrTheVinOfAnUnnamedVehicle() {
		VBCVehicleActivity vehicles = openVehicles(loginToDashboard(0));
		vehicles.findViewById(R.id.show_vehicle_list).performClick();
		SearchView search = vehicles.findViewById(R.id.searchView);

		search.setQuery("truck", false);
		// Matching ignores case.
		assertEquals(Arrays.asList("Truck 01", "Truck 02", "Truck 03"), names(vehicles.findViewById(R.id.left_drawer), R.id.fleetName));
		search.setQuery("wdb96", false);
		// This vehicle has no name, so its VIN stands in as the name and is searched as one.
		assertEquals(Arrays.asList("WDB9634031L100004"), names(vehicles.findViewById(R.id.left_drawer), R.id.fleetName));
	}

	/** Fills the export dialog the menu opens with the receivers and sends it. */
	private static void export(VBCVehicleActivity vehicles, String receivers) {
		((Toolbar) vehicles.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.export_text, 0);
		// Idling the main looper commits the dialog fragment's transaction, so findFragmentByTag
		// finds it.
		shadowOf(Looper.getMainLooper()).idle();
		View dialog = ((DialogFragment) vehicles.getSupportFragmentManager().findFragmentByTag("exportFragment")).getView();
		((EditText) dialog.findViewById(R.id.receiver_edit_text)).setText(receivers);
		dialog.findViewById(R.id.send_button).performClick();
	}

	@Test
	public void exportMailsTheReportAndIsRetriedAfterRefreshingARejectedToken() {
		VBCVehicleActivity vehicles = openVehicles(loginToDashboard(0));

		export(vehicles, "a@b.example;c@d.example");
		TestHost.waitFor(() -> server.exports().size() == 1);
		Map<String, Object> mail = server.exports().get(0);
		// Receivers separated by ";" arrive at the server as separate list entries.
		assertEquals(Arrays.asList("a@b.example", "c@d.example"), mail.get("receivers"));
		assertEquals(AppConstants.METRIC_DEFAULT, mail.get("measurementSystem"));
		// Nothing ticked in the drawer: the report of every vehicle is mailed.
		assertEquals(6, ((List<?>) ((Map<?, ?>) ((Map<?, ?>) mail.get("report")).get("allVehicles")).get("vehicleData")).size());

		// A token the server refuses: the export below must still arrive, after a token refresh.
		prefs.setUserScopeToken("no-longer-accepted");
		export(vehicles, "a@b.example");
		TestHost.waitFor(() -> server.exports().size() == 2);
		assertEquals(Arrays.asList("a@b.example"), server.exports().get(1).get("receivers"));
		// The resent export carries the same title as the first one.
		assertEquals(mail.get("title"), server.exports().get(1).get("title"));
		assertNotEquals("no-longer-accepted", prefs.getUserScopeToken());
	}

	@Test
	public void exportDialogOpenWhileTheScreenIsRecreatedStillSends() {
		VBCDashboardActivity dashboard = loginToDashboard(0);
		shadowOf(dashboard).clickMenuItem(R.id.action_vehicles);
		ActivityController<VBCVehicleActivity> screen = Robolectric.buildActivity(VBCVehicleActivity.class, nextStarted(dashboard)).setup();
		((Toolbar) screen.get().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.export_text, 0);
		shadowOf(Looper.getMainLooper()).idle();
		// The recreated activity gets the dialog back from its fragment manager under the same tag
		// and loads its list again, so the test waits for the list before sending.
		screen.recreate();
		RecyclerView list = screen.get().findViewById(R.id.vehicleList);
		TestHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
		View dialog = ((DialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag("exportFragment")).getView();
		((EditText) dialog.findViewById(R.id.receiver_edit_text)).setText("a@b.example");
		dialog.findViewById(R.id.send_button).performClick();
		TestHost.waitFor(() -> server.exports().size() == 1);
	}

	@Test
	public void exportRejectedAgainAfterTheRefreshIsNotRefreshedAgain() throws Exception {
		VBCVehicleActivity vehicles = openVehicles(loginToDashboard(0));
		// From now on every token the server hands out has expired when it arrives.
		Field lifetime = FleetServer.class.getDeclaredField("lifetimeMillis");
		lifetime.setAccessible(true);
		lifetime.setLong(server, 0);
		prefs.setUserScopeToken("no-longer-accepted");
		// Kept so the wait below can tell that a refresh happened.
		String first = prefs.getUserScopeRefreshToken();

		// One refresh, one resent export, then the screen stops asking.
		export(vehicles, "a@b.example");
		View progress = vehicles.findViewById(R.id.vehicle_progress);
		// Waits for one new refresh token and for the progress view to be hidden, which marks the
		// end of the attempt.
		TestHost.waitFor(() -> !first.equals(prefs.getUserScopeRefreshToken()) && progress.getVisibility() == View.GONE);
		String refreshed = prefs.getUserScopeRefreshToken();
		// Gives a second refresh time to happen; an unchanged refresh token afterwards shows there
		// was only one.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(refreshed, prefs.getUserScopeRefreshToken());
		assertEquals(View.GONE, progress.getVisibility());
		// The resent export was rejected as well, so the server recorded none.
		assertTrue(server.exports().isEmpty());
	}
}
