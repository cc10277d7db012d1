/*
 * Drives the dashboard under Robolectric after a login and an organisation pick against a local
 * FleetServer that each test starts with its own token lifetime. Each test opens the dashboard,
 * waits until the summary list is filled, then acts through the toolbar menu and the dialog
 * fragments it opens. It then compares the screen and the stored Preferences with what the server
 * answers when asked directly. startDashboard fills the shared fields, which the helpers use.
 * Requests finish on their own time, so every tap that starts one is followed by settle or
 * TestHost.waitFor before anything is asserted.
 */
package com.evtanor.vbc.dashboard;

import static com.evtanor.vbc.TestHost.passedAgain;
import static com.evtanor.vbc.TestHost.rows;
import static com.evtanor.vbc.TestHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanor.vbc.R;
import com.evtanor.vbc.TestHost;
import com.evtanor.vbc.app.VBCApplication;
import com.evtanor.vbc.app.models.AnnualModel;
import com.evtanor.vbc.app.models.QuarterModel;
import com.evtanor.vbc.app.models.SummaryReportChild;
import com.evtanor.vbc.app.models.TraceVehiclePosition;
import com.evtanor.vbc.app.models.WeeksModel;
import com.evtanor.vbc.app.presenters.DataPresenter;
import com.evtanor.vbc.app.services.ApiService;
import com.evtanor.vbc.app.services.Preferences;
import com.evtanor.vbc.app.views.DemoLoginNewActivity;
import com.evtanor.vbc.app.views.ScopeLoginNewActivity;
import com.evtanor.vbc.app.views.VBCDashboardActivity;
import com.evtanor.vbc.utils.DateUtils;
import com.evtanor.vbc.widget.AnnualListAdapter;
import com.evtanor.vbc.widget.Bottom5CardViewAdapter;
import com.evtanor.vbc.widget.ChangeOrgListAdapter;
import com.evtanor.vbc.widget.FleetListAdapter;
import com.evtanor.vbc.widget.QuarterListAdapter;
import com.evtanor.vbc.widget.SummaryListAdapter;
import com.evtanor.vbc.widget.Top5CardViewAdapter;
import com.evtanor.vbc.widget.WeekListAdapter;
import com.evtanor.vbc.widget.fragments.VBCExportDialogFragment;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import stubserver.FleetServer;

/**
 * The dashboard, with its side of the session refresh, reached as a user reaches it: login, the
 * organisation pick, then the dashboard the pick opens, against the server's replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

	/**
	 * Parameter names in the order of the first seven summary rows; the eighth row holds the
	 * vehicle count and is checked on its own.
	 */
	private static final String[] FLEET_SUMMARY = {"FuelEconomy", "AverageIdlePerVehicle", "TotalIdleTimePercentage",
			"AverageSpeedPerVehicle", "TotalDistance", "AverageDistancePerVehicle", "CO2Emission"};

	/**
	 * Set again by every test that opens a dashboard, so no server state carries over from one
	 * test to the next.
	 */
	private FleetServer server;
	private ApiService api;
	/**
	 * Kept so that recreate can rebuild the activity; after a recreate the dashboard field must be
	 * read again from it.
	 */
	private ActivityController<VBCDashboardActivity> screen;
	private VBCDashboardActivity dashboard;
	private Preferences prefs;

	@After
	public void tearDown() throws Exception {
		// Runs after every test and shuts down whichever server that test started.
		TestHost.shutDown(server);
	}

	/** Logs in, picks Nordic Haulage AB and opens the dashboard the pick starts; waits for its report. */
	private void openDashboard(long tokenLifetimeSeconds) throws Exception {
		// Tests pass a lifetime of 2 so that the token expires during a sleep of 2.5 seconds; the
		// others pass 3600 so it never expires while the test runs.
		server = TestHost.startServer(tokenLifetimeSeconds);
		startDashboard();
		// Eight rows means the seven FLEET_SUMMARY figures plus the vehicle count, so the report
		// has arrived and been bound.
		TestHost.waitFor(() -> rows(dashboard.findViewById(R.id.summaryList)).size() == 8);
	}

	private void startDashboard() {
		// The returned ApiService is the one whose isTransactionInProgress settle polls.
		api = TestHost.bindServices();
		// Read after binding from the application's static field, the same Preferences that
		// serverReport, selection and the assertions read.
		prefs = VBCApplication.mPreferences;
		ActivityController<DemoLoginNewActivity> login = Robolectric.buildActivity(DemoLoginNewActivity.class).setup();
		((TextView) login.get().findViewById(R.id.user_name_edit_text)).setText("fleet.manager@demo.example");
		((TextView) login.get().findViewById(R.id.password_edit_text)).setText("Fleet#2024");
		// Each screen is built from the intent the one before it started, so login, pick and
		// dashboard must run in this order.
		login.get().findViewById(R.id.login_button).performClick();
		ActivityController<ScopeLoginNewActivity> pick = Robolectric.buildActivity(ScopeLoginNewActivity.class, TestHost.nextScreen(login)).setup();
		// Row 0 picks the organisation the tests expect: fleet SC-1001 is the one the empty-fleet
		// test empties, and row 1 of the change dialog is SC-2002.
		rows(pick.get().findViewById(R.id.scopeList)).get(0).performClick();
		screen = Robolectric.buildActivity(VBCDashboardActivity.class, TestHost.nextScreen(pick)).setup();
		dashboard = screen.get();
	}

	/** Taps an item of the dashboard's options menu. */
	private void menu(int id) {
		((Toolbar) dashboard.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
		// Running the main looper lets the menu action's posted work, such as showing a dialog
		// fragment, finish before dialog() looks up the fragment.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The view of the dialog the last menu tap opened. */
	private View dialog(String tag) {
		// findFragmentByTag gives null when no dialog with this tag is shown, and getView would
		// then throw, so a menu tap must come first.
		return ((DialogFragment) dashboard.getSupportFragmentManager().findFragmentByTag(tag)).getView();
	}

	/** Waits until no request is under way. */
	private void settle() {
		// Polls until the ApiService reports no transaction, so the request started by the last
		// tap has finished.
		TestHost.waitFor(() -> !api.isTransactionInProgress());
	}

	/** What the server answers for the dashboard's period and these vehicles, asked directly. */
	private JsonNode serverReport(String... vehicles) throws Exception {
		// The expected figures come from the same server, asked with the user's current scope
		// token, rather than from constants in the test.
		HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + "avtmob/reports/summary").openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
		c.setRequestProperty("Authorization", "Bearer " + prefs.getUserScopeToken());
		ObjectMapper json = new ObjectMapper();
		try (OutputStream out = c.getOutputStream()) {
			// Period "1" with the stored start and end dates asks for the same weekly report the
			// dashboard loads when it opens; Map.of rejects null, so unset dates would throw here.
			out.write(json.writeValueAsBytes(Map.of("vehicles", Arrays.asList(vehicles), "period", "1",
					"startDate", prefs.getSelectedStartDateTimeFormat(), "endDate", prefs.getSelectedEndDateTimeFormat(),
					"measurementSystem", "METRIC")));
		}
		// path yields a missing node instead of null when the key is absent, so a missing report
		// shows up later as an AssertionError from value.
		return json.readTree(c.getInputStream()).path("SummaryReport");
	}

	/**
	 * Finds the named parameter and formats its value with two decimals, as the screen shows it;
	 * for example, 12.5 becomes "12.50". A missing name fails the test with that name.
	 */
	private static String value(JsonNode parameters, String name) {
		for (JsonNode p : parameters) {
			if (name.equals(p.path("parameterName").asText())) {
				return String.format("%.2f", p.path("value").asDouble());
			}
		}
		throw new AssertionError("no " + name);
	}

	/**
	 * Keeps the server's order, so comparing with the shown rows also checks their order.
	 */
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
		// These six vehicles are the whole fleet, which the "6 (6)" count on the eighth row agrees
		// with.
		JsonNode report = serverReport("V-1001", "V-1002", "V-1003", "V-1004", "V-1005", "V-1006");

		List<View> summary = rows(dashboard.findViewById(R.id.summaryList));
		for (int i = 0; i < FLEET_SUMMARY.length; i++) {
			assertEquals(FLEET_SUMMARY[i], value(report.path("fleetSummary").path("parameter"), FLEET_SUMMARY[i]),
					text(summary.get(i), R.id.child_value));
		}
		// Row index 7 is the vehicle count row that follows the seven figures.
		assertEquals("6 (6)", text(summary.get(7), R.id.child_value));
		List<String> top = new ArrayList<>();
		for (View row : rows(dashboard.findViewById(R.id.top5_recycler_view))) {
			top.add(text(row, R.id.detail_alert_title));
		}
		assertEquals(names(report.path("topVehicles")), top);
		// Besides the names, the first top vehicle's fuel economy must match the server's figure,
		// formatted to two decimals.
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

	/** The first row's holder bound to the second vehicle, which has no figures: it shows none of the first's. */
	private static void assertNoFiguresWhenRebound(RecyclerView list) {
		// Binding position 1 into the holder of position 0 is what recycling does; every figure
		// and unit view must be cleared rather than keep the first item's text.
		RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
		list.getAdapter().bindViewHolder(holder, 1);
		for (int id : new int[]{R.id.detail_fuel, R.id.detail_fuel_unit, R.id.detail_odometer, R.id.detail_odometer_unit,
				R.id.detail_idle, R.id.detail_idle_unit, R.id.detail_distance, R.id.detail_distance_unit}) {
			assertEquals("", text(holder.itemView, id));
		}
	}

	@Test
	public void rowsTappedOrReboundToAnotherEntryShowOnlyItsOwn() throws Exception {
		openDashboard(3600);
		RecyclerView summary = dashboard.findViewById(R.id.summaryList);
		// performClick returns true only when a click listener is set, so this checks that summary
		// rows answer taps.
		assertTrue(rows(summary).get(0).performClick());
		// The fuel economy row's holder bound to the fleet size, which has no unit.
		RecyclerView.ViewHolder holder = summary.findViewHolderForAdapterPosition(0);
		// Position 7 is the vehicle count row; its empty unit must replace the fuel economy unit
		// the holder showed.
		summary.getAdapter().bindViewHolder(holder, 7);
		assertEquals("", text(holder.itemView, R.id.child_unit));

		RecyclerView top = dashboard.findViewById(R.id.top5_recycler_view);
		// Called before the holder lookup, because findViewHolderForAdapterPosition returns null
		// for a row that has not been laid out.
		rows(top);
		((Top5CardViewAdapter) top.getAdapter()).getItemAtPosition(1).setParameter(new TraceVehiclePosition[0]);
		assertNoFiguresWhenRebound(top);
		RecyclerView bottom = dashboard.findViewById(R.id.bottom5_recycler_view);
		rows(bottom);
		((Bottom5CardViewAdapter) bottom.getAdapter()).getItemAtPosition(1).setParameter(null);
		assertNoFiguresWhenRebound(bottom);

		// The highlighted week's holder bound to a week that can't be picked loses the highlight.
		WeeksModel first = new WeeksModel();
		// Only the first week is made selectable; the second keeps the model's default.
		first.setWeekNumber("1");
		first.setIsselectable(true);
		WeeksModel second = new WeeksModel();
		second.setWeekNumber("2");
		// Swapped into the summary RecyclerView so that a real list lays out the week rows.
		WeekListAdapter weeks = new WeekListAdapter(dashboard, 0);
		weeks.setDataList(Arrays.asList(first, second));
		summary.setAdapter(weeks);
		rows(summary);
		holder = summary.findViewHolderForAdapterPosition(0);
		summary.getAdapter().bindViewHolder(holder, 1);
		// Only the kind of background is checked, not its colour.
		assertTrue(holder.itemView.getBackground() instanceof ColorDrawable);
	}

	@Test
	public void listsGivenTheSameListAgainAfterAChangeKeepItsEntries() throws Exception {
		openDashboard(3600);
		View view = dashboard.findViewById(R.id.summaryList);
		// The report the dashboard stored through the DAO gives the adapters real model arrays.
		SummaryReportChild report = DataPresenter.getInstance().getSummaryReportDao().getSummaryReportData(dashboard).getSummaryReport();
		SummaryListAdapter summary = new SummaryListAdapter(dashboard);
		// Each adapter gets a fresh ArrayList, because the test's name says the list is changed
		// before it is passed again, and a fixed-size Arrays.asList list could not be changed.
		passedAgain(view, summary, summary::setDataList, new ArrayList<>(Arrays.asList(report.getFleetSummary().getParameter())));
		Bottom5CardViewAdapter bottom = new Bottom5CardViewAdapter(dashboard);
		passedAgain(view, bottom, bottom::setDataList, new ArrayList<>(Arrays.asList(report.getBottomVehicles().getVehicleData())));
		ChangeOrgListAdapter scopes = new ChangeOrgListAdapter(dashboard);
		passedAgain(view, scopes, scopes::setDataList, new ArrayList<>(Arrays.asList(DataPresenter.getInstance().getUserInfoDao().getUserInfo(dashboard).scopes)));
		FleetListAdapter fleets = new FleetListAdapter(dashboard);
		passedAgain(view, fleets, fleets::setDataList, new ArrayList<>(DataPresenter.getInstance().getGroupsDao().getGroupsData(dashboard)));
		QuarterListAdapter quarters = new QuarterListAdapter(dashboard, 0);
		// Two blank quarter or year models are enough to check that entries are kept.
		passedAgain(view, quarters, quarters::setDataList, new ArrayList<>(Arrays.asList(new QuarterModel(), new QuarterModel())));
		AnnualListAdapter years = new AnnualListAdapter(dashboard);
		passedAgain(view, years, years::setDataList, new ArrayList<>(Arrays.asList(new AnnualModel(), new AnnualModel())));
	}

	/** Picks the row of the period dialog, then OK; waits for the request it starts. */
	private void pick(String tag, int list, int row) {
		// OK applies the picked row and starts the report request that settle then waits for.
		View dialog = dialog(tag);
		rows(dialog.findViewById(list)).get(row).performClick();
		dialog.findViewById(R.id.ok).performClick();
		settle();
	}

	/** The stored period, the report of its dates and the summary's period label. */
	private void assertReportOf(int period, int label) {
		// The tests use period 1 for weekly, 2 for quarterly and 3 for annual.
		assertEquals(period, prefs.getSelectedPeriod());
		// The stored report's start date equals the selection only when the report was loaded
		// again for the new period.
		assertEquals(prefs.getSelectedStartDateTimeFormat(),
				DataPresenter.getInstance().getSummaryReportDao().getSummaryReportData(dashboard).getSummaryReport().reportStartDate);
		assertEquals(dashboard.getString(label), text(dashboard.findViewById(R.id.dashboard_summary_container), R.id.periodLabel));
	}

	/** The fleets drawer's groups, each with its vehicles in name order. */
	private Map<String, List<String>> drawer() {
		// Reads group and child labels through the ExpandableListAdapter, in whatever order the
		// drawer shows them.
		ExpandableListAdapter list = ((ExpandableListView) dashboard.findViewById(R.id.left_drawer)).getExpandableListAdapter();
		Map<String, List<String>> shown = new TreeMap<>();
		for (int g = 0; g < list.getGroupCount(); g++) {
			List<String> vehicles = new ArrayList<>();
			for (int c = 0; c < list.getChildrenCount(g); c++) {
				vehicles.add((String) list.getChild(g, c));
			}
			// Sorted because the expected lists are in name order, whatever order the drawer uses.
			Collections.sort(vehicles);
			shown.put((String) list.getGroup(g), vehicles);
		}
		return shown;
	}

	@Test
	public void anOrganisationWithoutVehiclesShowsNoDataAndStopsAsking() throws Exception {
		// The server is started without a dashboard so its data can be changed before the login.
		server = TestHost.startServer(3600);
		// Reflection reaches the server's private data tree. putArray replaces fleet SC-1001's
		// vehicles with an empty array, so the report the pick starts has no vehicles.
		Field data = FleetServer.class.getDeclaredField("data");
		data.setAccessible(true);
		((ObjectNode) ((JsonNode) data.get(server)).path("fleets").path("SC-1001")).putArray("vehicles");
		startDashboard();
		// The no-data snackbar on the toolbar shows that the empty fleet was noticed.
		TestHost.waitFor(() -> TestHost.snackbars(dashboard.findViewById(R.id.toolbar)).contains(dashboard.getString(R.string.no_data_available)));
		settle();
		// With no request under way, a progress bar still showing would mean the screen is waiting
		// on a request that will never answer.
		assertEquals(View.GONE, dashboard.findViewById(R.id.dashboard_progress).getVisibility());
	}

	@Test
	public void fleetsDrawerListsTheGroupsAndTheSearchFiltersThem() throws Exception {
		openDashboard(3600);
		// The one vehicle without a name is listed by its VIN.
		assertEquals(Map.of("Long haul", Arrays.asList("Truck 01", "Truck 02", "Truck 03"),
				"Distribution", Arrays.asList("Van 05", "Van 06", "WDB9634031L100004")), drawer());

		SearchView search = dashboard.findViewById(R.id.searchView);
		// "VAN" matches "Van 05" and "Van 06", so matching ignores case, and the long-haul group
		// disappears because none of its vehicles match.
		search.setQuery("VAN", false);
		assertEquals(Map.of("Distribution", Arrays.asList("Van 05", "Van 06")), drawer());
		// A vehicle without a name is listed and found by its VIN.
		search.setQuery("wdb96", false);
		assertEquals(Map.of("Distribution", Arrays.asList("WDB9634031L100004")), drawer());
	}

	@Test
	public void weekQuarterAndYearPickedFromTheMenu() throws Exception {
		openDashboard(3600);
		// The first week and quarter: of this year, or of last year while this year has none over.
		menu(R.id.action_week);
		// With fewer than two weeks completed this year, the dialog is switched to last year,
		// whose week 1 is over.
		if (DateUtils.numberOfWeeksCompletedForCurrentYear() < 2) {
			dialog("weekPickerFragment").findViewById(R.id.left_arrow).performClick();
		}
		// Row 0 is week 1, which the stored week "1" below confirms.
		pick("weekPickerFragment", R.id.week_recycler_view, 0);
		assertReportOf(1, R.string.menu_weekly);
		assertEquals("1", prefs.getSelectedWeek());

		menu(R.id.action_quarter);
		// In the first quarter no quarter of this year is over, so last year is used.
		if (DateUtils.getQuarterOfCureentMonth() == 1) {
			dialog("quarterPickerFragment").findViewById(R.id.left_arrow).performClick();
		}
		pick("quarterPickerFragment", R.id.quarter_recycler_view, 0);
		assertReportOf(2, R.string.menu_quarterly);
		assertEquals("1", prefs.getSelectedQuarter());

		menu(R.id.action_year);
		// Row 0 of the year list is asserted only through period 3 and the annual label.
		pick("annualPickerFragment", R.id.annual_recycler_view, 0);
		assertReportOf(3, R.string.menu_annually);
	}

	@Test
	public void dialogsOpenWhileTheScreenIsRecreatedStillAnswerIt() throws Exception {
		// All five dialogs are opened one after another, then the activity is recreated while they
		// are shown.
		openDashboard(3600);
		for (int item : new int[] {R.id.action_year, R.id.action_quarter, R.id.action_week, R.id.action_export_report, R.id.action_change_org}) {
			menu(item);
		}
		screen.recreate();
		// The old activity is destroyed by the recreate; the dialogs found from here on belong to
		// the new one, and their answers must reach it.
		dashboard = screen.get();
		settle();
		// OK with the year dialog's default row still loads an annual report.
		dialog("annualPickerFragment").findViewById(R.id.ok).performClick();
		settle();
		assertReportOf(3, R.string.menu_annually);
		if (DateUtils.getQuarterOfCureentMonth() == 1) {
			dialog("quarterPickerFragment").findViewById(R.id.left_arrow).performClick();
		}
		pick("quarterPickerFragment", R.id.quarter_recycler_view, 0);
		assertReportOf(2, R.string.menu_quarterly);
		// OK with the week dialog's default row brings the period back to weekly.
		dialog("weekPickerFragment").findViewById(R.id.ok).performClick();
		settle();
		assertReportOf(1, R.string.menu_weekly);

		((TextView) dialog("exportFragment").findViewById(R.id.receiver_edit_text)).setText("a@b.example");
		dialog("exportFragment").findViewById(R.id.send_button).performClick();
		TestHost.waitFor(() -> server.exports().size() == 1);
		// Row 1 of the organisation dialog is SC-2002, which the stored scope id must become.
		rows(dialog("changeOrgFragment").findViewById(R.id.changeOrgList)).get(1).performClick();
		TestHost.waitFor(() -> "SC-2002".equals(prefs.getUserScopeId()));
	}

	@Test
	public void periodNotYetOverShowsItsErrorAndAsksNothing() throws Exception {
		openDashboard(3600);
		// Saved so the end of the test can show that no refused pick changed the stored period
		// dates.
		String start = prefs.getSelectedStartDateTimeFormat();
		// Each list ends with a period not over yet; in a 53rd week only last year's list has one.
		Object[][] pickers = {{R.id.action_week, "weekPickerFragment", R.id.week_recycler_view, R.string.error_valid_week},
				{R.id.action_quarter, "quarterPickerFragment", R.id.quarter_recycler_view, R.string.error_valid_quarter},
				{R.id.action_year, "annualPickerFragment", R.id.annual_recycler_view, R.string.error_valid_year}};
		// Each entry gives the menu item, dialog tag, list id and expected error text.
		for (Object[] picker : pickers) {
			menu((Integer) picker[0]);
			View dialog = dialog((String) picker[1]);
			if (picker[1].equals("weekPickerFragment") && DateUtils.numberOfWeeksCompletedForCurrentYear() > 52) {
				dialog.findViewById(R.id.left_arrow).performClick();
			}
			List<View> rows = rows(dialog.findViewById((Integer) picker[2]));
			// The last row is a period not over yet; tapping it must show that picker's error
			// inside the dialog.
			rows.get(rows.size() - 1).performClick();
			assertTrue(TestHost.snackbars(dialog).contains(dashboard.getString((Integer) picker[3])));
			// Cancel closes the dialog, and the looper runs so the next menu tap finds no stale
			// fragment.
			dialog.findViewById(R.id.cancel).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		// No request was started, and the weekly period with its start date is unchanged.
		assertFalse(api.isTransactionInProgress());
		assertEquals(1, prefs.getSelectedPeriod());
		assertEquals(start, prefs.getSelectedStartDateTimeFormat());
	}

	@Test
	public void tapsBeforeTheListIsRedrawnAreIgnoredAndTheYearListMayShrink() throws Exception {
		openDashboard(3600);
		String scope = prefs.getUserScopeId();
		menu(R.id.action_quarter);
		if (DateUtils.getQuarterOfCureentMonth() == 1) {
			dialog("quarterPickerFragment").findViewById(R.id.left_arrow).performClick();
		}
		// A tap redraws the list; a second one before the redraw is ignored.
		List<View> quarters = rows(dialog("quarterPickerFragment").findViewById(R.id.quarter_recycler_view));
		// The first tap redraws the list; the second comes before the redraw and is dropped, so
		// quarter "1" stays picked.
		quarters.get(0).performClick();
		quarters.get(1).performClick();
		dialog("quarterPickerFragment").findViewById(R.id.ok).performClick();
		settle();
		assertEquals("1", prefs.getSelectedQuarter());

		menu(R.id.action_year);
		RecyclerView years = dialog("annualPickerFragment").findViewById(R.id.annual_recycler_view);
		List<View> shown = rows(years);
		// The same for the years.
		shown.get(0).performClick();
		shown.get(0).performClick();
		// This year's entry tapped, then a list without it given.
		rows(years).get(1).performClick();
		AnnualModel year = new AnnualModel();
		year.setAnnualNumber(DateUtils.currentYear() - 1);
		year.setIsselectable(true);
		((AnnualListAdapter) years.getAdapter()).setDataList(Arrays.asList(year));
		assertEquals(1, rows(years).size());

		menu(R.id.action_change_org);
		RecyclerView orgs = dialog("changeOrgFragment").findViewById(R.id.changeOrgList);
		// A tap right after a refresh, before the list is laid out again, is ignored too.
		View other = rows(orgs).get(1);
		// After notifyDataSetChanged the old row view has no known adapter position until the next
		// layout, so its click changes nothing.
		orgs.getAdapter().notifyDataSetChanged();
		other.performClick();
		settle();
		// The scope id is unchanged, so no organisation change was started.
		assertEquals(scope, prefs.getUserScopeId());
	}

	@Test
	public void fortyEightHoursAgoIsTwoDaysBack() {
		long back = System.currentTimeMillis() - DateUtils.get48hoursAgoDate().getTime();
		// Passes when the gap differs from two days by less than an hour and a minute; the failure
		// message shows the measured gap in milliseconds.
		assertTrue(String.valueOf(back), Math.abs(back - 2 * DateUtils.ONE_DAY) < DateUtils.ONE_HOUR + DateUtils.ONE_MINUTE);
	}

	/** The stored period selection the dashboard's report, pickers and export go by. */
	private List<Object> selection() {
		// The six stored values are compared together as a list, so a change to any one of them
		// fails the test.
		return Arrays.asList(prefs.getSelectedPeriod(), prefs.getSelectedWeek(), prefs.getSelectedStartDate(),
				prefs.getSelectedEndDate(), prefs.getSelectedStartDateTimeFormat(), prefs.getSelectedEndDateTimeFormat());
	}

	@Test
	public void failedReportRollsBackToThePreviousPeriodAndAFailedExportDoesNot() throws Exception {
		openDashboard(3600);
		menu(R.id.action_year);
		pick("annualPickerFragment", R.id.annual_recycler_view, 0);
		// The annual selection is saved, and then the server is stopped so every later request
		// fails.
		List<Object> year = selection();
		server.stop();

		// The export fails: the selection stays that of the report on screen.
		menu(R.id.action_export_report);
		((TextView) dialog("exportFragment").findViewById(R.id.receiver_edit_text)).setText("a@b.example");
		dialog("exportFragment").findViewById(R.id.send_button).performClick();
		settle();
		// A failed export must leave the selection of the report on screen as it was.
		assertEquals(year, selection());

		// The report of the picked week fails: the selection goes back to the year.
		menu(R.id.action_week);
		// OK on the week dialog stores the week and asks for its report; when that fails, the
		// selection goes back to the saved year.
		dialog("weekPickerFragment").findViewById(R.id.ok).performClick();
		settle();
		assertEquals(year, selection());
		assertTrue(TestHost.snackbars(dashboard.findViewById(R.id.toolbar))
				.contains(dashboard.getString(R.string.error_message_no_internet_connection_error)));
	}

	@Test
	public void organisationChangedReloadsSettingsGroupsAndReport() throws Exception {
		openDashboard(3600);
		// Organisation change reloads data for a second organisation; its summary must follow the
		// server's answer for that organisation's vehicles.
		menu(R.id.action_change_org);
		List<View> scopes = rows(dialog("changeOrgFragment").findViewById(R.id.changeOrgList));
		assertEquals("Baltic City Freight", text(scopes.get(1), R.id.scopeName));
		scopes.get(1).performClick();

		// "2 (2)" is the count for the two vehicles of the second organisation, so the new report
		// has been bound.
		TestHost.waitFor(() -> "2 (2)".equals(text(rows(dashboard.findViewById(R.id.summaryList)).get(7), R.id.child_value)));
		assertEquals("SC-2002", prefs.getUserScopeId());
		List<String> top = new ArrayList<>();
		for (View row : rows(dashboard.findViewById(R.id.top5_recycler_view))) {
			top.add(text(row, R.id.detail_alert_title));
		}
		// Asked with the new organisation's token and its two vehicles, the server's top list must
		// match what is shown.
		assertEquals(names(serverReport("V-2001", "V-2002").path("topVehicles")), top);
	}

	@Test
	public void exportSentAndInvalidReceiversRefused() throws Exception {
		openDashboard(3600);
		menu(R.id.action_export_report);
		View dialog = dialog("exportFragment");
		TextView receivers = dialog.findViewById(R.id.receiver_edit_text);
		// A blank receiver and a list containing an invalid address are each refused with their
		// own message.
		String[][] refused = {{" ", dashboard.getString(R.string.export_receiver_error)},
				{"a@b.example;nobody", dashboard.getString(R.string.export_receiver_error_email_invalid)}};
		for (String[] receiver : refused) {
			receivers.setText(receiver[0]);
			dialog.findViewById(R.id.send_button).performClick();
			assertTrue(receiver[0], TestHost.snackbars(dialog).contains(receiver[1]));
		}
		// Neither refused send started a request.
		assertFalse(api.isTransactionInProgress());

		// Receivers separated by a semicolon arrive at the server as two entries, with the subject
		// the dialog prefilled and weekly period "1".
		receivers.setText("a@b.example;c@d.example");
		String subject = text(dialog, R.id.subject_edit_text);
		dialog.findViewById(R.id.send_button).performClick();
		TestHost.waitFor(() -> server.exports().size() == 1);
		Map<String, Object> mail = server.exports().get(0);
		assertEquals(Arrays.asList("a@b.example", "c@d.example"), mail.get("receivers"));
		assertEquals(subject, mail.get("subject"));
		assertEquals("1", mail.get("period"));
	}

	@Test
	public void exportDialogHandsOnTheStoredWeeksDatesWeekAndYear() throws Exception {
		openDashboard(3600);
		menu(R.id.action_export_report);
		List<Object> sent = new ArrayList<>();
		((VBCExportDialogFragment) dashboard.getSupportFragmentManager().findFragmentByTag("exportFragment")).initialize(
				(d, start, end, week, year, pdf, description, subject) -> sent.addAll(Arrays.asList(start, end, week, year)));
		((TextView) dialog("exportFragment").findViewById(R.id.receiver_edit_text)).setText("a@b.example");
		dialog("exportFragment").findViewById(R.id.send_button).performClick();
		// Week and year are handed on as numbers parsed from the stored strings.
		assertEquals(Arrays.asList(prefs.getSelectedStartDate(), prefs.getSelectedEndDate(),
				Integer.parseInt(prefs.getSelectedWeek()), Integer.parseInt(prefs.getSelectedWeekYear())), sent);
	}

	@Test
	public void expiredTokenRefreshedAndRetriedUntilTheRefreshFails() throws Exception {
		// A token lifetime of two seconds lets each 2.5 second sleep below make the token expire.
		openDashboard(2);
		// The report: SUMMARY_REPORT answers 401, REFRESH_LOGIN, then groups and the report again.
		Thread.sleep(2500);
		menu(R.id.action_year);
		dialog("annualPickerFragment").findViewById(R.id.ok).performClick();
		TestHost.waitFor(() -> dashboard.getString(R.string.menu_annually)
				.equals(text(dashboard.findViewById(R.id.dashboard_summary_container), R.id.periodLabel)));
		assertReportOf(3, R.string.menu_annually);

		// The export: EXPORT_REPORT answers 401, REFRESH_LOGIN_EXPORT, then the same export again.
		Thread.sleep(2500);
		menu(R.id.action_export_report);
		((TextView) dialog("exportFragment").findViewById(R.id.receiver_edit_text)).setText("a@b.example");
		dialog("exportFragment").findViewById(R.id.send_button).performClick();
		TestHost.waitFor(() -> server.exports().size() == 1);

		// A refresh token the server does not know: the refresh fails and the user is logged out.
		prefs.setUserScopeRefreshToken("revoked");
		Thread.sleep(2500);
		menu(R.id.action_year);
		dialog("annualPickerFragment").findViewById(R.id.ok).performClick();
		assertLoggedOut();
	}

	@Test
	public void exportRejectedAgainAfterTheRefreshShowsTheErrorAndStops() throws Exception {
		openDashboard(3600);
		// From now on every token the server hands out has expired when it arrives.
		Field lifetime = FleetServer.class.getDeclaredField("lifetimeMillis");
		lifetime.setAccessible(true);
		lifetime.setLong(server, 0);
		// An unknown token makes the first export answer 401 and starts the refresh.
		prefs.setUserScopeToken("no-longer-accepted");
		menu(R.id.action_export_report);
		((TextView) dialog("exportFragment").findViewById(R.id.receiver_edit_text)).setText("a@b.example");
		dialog("exportFragment").findViewById(R.id.send_button).performClick();
		TestHost.waitFor(() -> TestHost.snackbars(dashboard.findViewById(R.id.toolbar)).contains(dashboard.getString(R.string.unauthorized_error)));
		settle();
		// Only the error was shown; the server recorded no export.
		assertTrue(server.exports().isEmpty());
	}

	@Test
	public void logoutFromTheMenuGoesToTheLoginScreen() throws Exception {
		openDashboard(3600);
		menu(R.id.action_logout);
		assertLoggedOut();
	}

	/**
	 * Logout means the dashboard finishes, the login screen is the next activity started, and both
	 * login flags are cleared.
	 */
	private void assertLoggedOut() {
		TestHost.waitFor(() -> dashboard.isFinishing());
		assertEquals(DemoLoginNewActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
		assertFalse(prefs.isLoggedIn());
		assertFalse(prefs.isScopeLoggedIn());
	}
}
