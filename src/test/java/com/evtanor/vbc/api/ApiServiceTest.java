/*
 * Robolectric tests of the API layer end to end, from ApiService through a bound service to a
 * loopback server and into DataPresenter's DAOs. bind() registers one IOperationListener that
 * appends every success or error to results. run() notes the list size, starts a call and waits
 * through TestHost.waitFor until one more result arrives, so calls run one after another. login()
 * and scopeLogin() repeat the presenters' token bookkeeping in Preferences. answer() swaps in a
 * raw HttpServer when a test needs a fixed reply, and tearDown stops both servers and resets
 * shared state.
 */
package com.evtanor.vbc.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.evtanor.vbc.TestHost;
import com.evtanor.vbc.api.interfaces.IOperationListener;
import com.evtanor.vbc.app.VBCApplication;
import com.evtanor.vbc.app.dao.DriverLoginDAO;
import com.evtanor.vbc.app.dao.FleetsAndVehiclesDAO;
import com.evtanor.vbc.app.dao.TrackRefreshVehicleDAO;
import com.evtanor.vbc.app.models.FleetsAndVehicles;
import com.evtanor.vbc.app.models.GroupsAndVehicles;
import com.evtanor.vbc.app.models.Login;
import com.evtanor.vbc.app.models.ScopeLogin;
import com.evtanor.vbc.app.models.SummaryReport;
import com.evtanor.vbc.app.models.SummaryReportChild;
import com.evtanor.vbc.app.models.TraceVehiclePosition;
import com.evtanor.vbc.app.models.TrackRefreshVehicle;
import com.evtanor.vbc.app.models.UserSettings;
import com.evtanor.vbc.app.presenters.DataPresenter;
import com.evtanor.vbc.app.services.ApiService;
import com.evtanor.vbc.app.services.Preferences;
import com.evtanor.vbc.utils.AppConstants;
import com.sun.net.httpserver.HttpServer;
import com.talnolio.robomodel.RoboManager;
import com.evtanor.vbc.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubserver.FleetServer;

/**
 * The API layer as the presenters use it: ApiService -> Transaction -> the server's replacement,
 * results stored through DataPresenter's DAOs and heard by a registered listener. Where a
 * presenter stores tokens in Preferences after a success, the test does the same.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {

	private static final String USER = "fleet.manager@demo.example";
	private static final String PASSWORD = "Fleet#2024";
	/**
	 * A one-week window sent as the report bounds; START is checked to come back as
	 * reportStartDate.
	 */
	private static final String START = "2024-03-04T00:00:00.000Z";
	private static final String END = "2024-03-10T23:59:59.999Z";

	/** One callback: the error (null for success) and the server's error code carried with it. */
	private static final class Result {
		/**
		 * null on success.
		 */
		final ApiError error;
		/**
		 * 0 on success; otherwise whatever getErrorCode returned when the callback ran.
		 */
		final int code;

		Result(ApiError error, int code) {
			this.error = error;
			this.code = code;
		}
	}

	/**
	 * Filled only from listener callbacks; run reads entries by the size they had before its call.
	 */
	private final List<Result> results = new ArrayList<>();
	private Context context;
	private Preferences prefs;
	private ApiService api;
	private FleetServer server;
	private HttpServer http;

	@Before
	public void bind() {
		context = RuntimeEnvironment.getApplication();
		prefs = VBCApplication.mPreferences;
		api = TestHost.bindServices();
		// The listener stays registered for the whole test, so even calls the test does not wait
		// for add to results.
		api.registerOperationListener(new IOperationListener() {
			@Override
			public void onOperationStart() {
			}

			@Override
			public void onServiceRunning(Operation operation) {
			}

			@Override
			public void onOperationSuccess(Operation operation, String responseBody) {
				results.add(new Result(null, 0));
			}

			@Override
			public void onOperationError(Operation operation, ApiError apiError) {
				results.add(new Result(apiError, apiError.getErrorCode(context)));
			}

			@Override
			public void onOperationCompleted() {
			}
		});
	}

	@After
	public void tearDown() throws Exception {
		if (http != null) {
			http.stop(0);
		}
		TestHost.shutDown(server);
	}

	/** Points the app at a server that answers every request with this status and body. */
	private void answer(int status, String body) throws IOException {
		// Port 0 lets the system pick a free port, which is read back to build the URL.
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", exchange -> {
			// Every path and method gets the same status and body.
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(status, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		http.start();
		// Replaces the address startServer set, so later calls reach this server until tearDown
		// clears the property.
		System.setProperty("vbc.server", "http://127.0.0.1:" + http.getAddress().getPort() + "/");
	}

	/** Runs one ApiService call and waits for its result. */
	private Result run(Runnable call) {
		// n is the index the awaited result will take; a stray callback arriving first would take
		// it instead.
		int n = results.size();
		call.run();
		// If no callback arrives, waitFor fails the test after 15 seconds.
		TestHost.waitFor(() -> results.size() > n);
		return results.get(n);
	}

	private void assertOk(Runnable call) {
		Result r = run(call);
		assertNull("error " + r.error + " " + r.code, r.error);
	}

	/** LOGIN as DemoLoginNewPresenter follows it up: password and user token into Preferences. */
	private void login() {
		assertOk(() -> api.login(USER, PASSWORD));
		prefs.setPassword(PASSWORD);
		// The user token is read from the login row the call stored through DriverLoginDAO.
		prefs.setUserToken(DataPresenter.getInstance().getDriverLoginDao().getTruckLogin(context).getAccess_token());
	}

	/** SCOPE_LOGIN as the presenters follow it up: the scope's tokens into Preferences. */
	private void scopeLogin(String scopeId) {
		prefs.setUserScopeId(scopeId);
		assertOk(() -> api.scopeLogin(scopeId));
		ScopeLogin tokens = DataPresenter.getInstance().getScopeLoginDao().getScopeLogin(context);
		// The access and refresh tokens both come from the row the scope login just stored.
		prefs.setUserScopeToken(tokens.getAccess_token());
		prefs.setUserScopeRefreshToken(tokens.getRefresh_token());
	}

	/** The selected vehicles as VBCDashboardPresenter.listOfSelectedVehiclesAll joins them. */
	private ArrayList<String> vehicles() {
		ArrayList<String> l = new ArrayList<>();
		for (GroupsAndVehicles v : DataPresenter.getInstance().getGroupsDao().getGroupsData(context)) {
			// Five fields per vehicle, joined with "|" in this fixed order.
			l.add(v.getPlatformVehicleIdentifier() + "|" + v.getVehicleName() + "|" + v.getEuroClass() + "|" + v.getMake() + "|" + v.getMasterFuelType());
		}
		return l;
	}

	private static TraceVehiclePosition parameter(TraceVehiclePosition[] l, String name) {
		for (TraceVehiclePosition p : l) {
			// The first parameter with the name wins; a missing one fails the test instead of
			// returning null.
			if (p.getParameterName().equals(name)) {
				return p;
			}
		}
		throw new AssertionError("no " + name);
	}

	@Test
	public void loginStoresTheUserAndBadLoginsCarryTheirCodes() throws Exception {
		// Tokens live an hour, so none expire during the test.
		server = TestHost.startServer(3600);

		assertOk(() -> api.login(USER, PASSWORD));
		assertEquals(USER, prefs.getUsername());
		String token = DataPresenter.getInstance().getDriverLoginDao().getTruckLogin(context).getAccess_token();
		prefs.setUserToken(token);
		// getUserInfo runs with the user token stored on the line before.
		assertOk(() -> api.getUserInfo());
		// Neither the password, nor the token the login answered and the user info sent, is logged.
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			assertFalse(item.msg, String.valueOf(item.msg).contains(token) || String.valueOf(item.msg).contains(PASSWORD));
		}
		assertEquals("U-1001", DataPresenter.getInstance().getUserInfoDao().getUserInfo(context).platformUserIdentifier);

		// Each row holds a user name, a password and the server code expected. All three fail as
		// INTERNAL_SERVER_ERROR, and only the code tells them apart.
		String[][] bad = {{"not a user name", PASSWORD, "1101"}, {USER, "wrong", "1102"}, {"nobody@demo.example", PASSWORD, "1103"}};
		for (String[] c : bad) {
			Result r = run(() -> api.login(c[0], c[1]));
			assertEquals(c[0], ApiError.INTERNAL_SERVER_ERROR, r.error);
			assertEquals(c[0], Integer.parseInt(c[2]), r.code);
		}
		// A later 500 without an error body carries no server code of an earlier one.
		answer(500, "Server Error");
		// With no server code in the body, the code reported is the HTTP status, 500.
		assertEquals(500, run(() -> api.login(USER, PASSWORD)).code);
	}

	@Test
	public void answerThatParsesToNothingFailsAndKeepsTheStoredRows() throws Exception {
		server = TestHost.startServer(3600);
		login();
		scopeLogin("SC-1001");
		assertOk(() -> api.getGroups());
		ArrayList<String> vehicles = vehicles();
		assertOk(() -> api.getSummaryReport(vehicles, START, END, "", "", "METRIC", 1, false));

		// A 200 whose body is JSON null parses to no object, so each call below must fail.
		answer(200, "null");
		assertEquals(ApiError.UNKNOWN_ERROR, run(() -> api.scopeLogin("SC-1001")).error);
		assertEquals(ApiError.UNKNOWN_ERROR, run(() -> api.refreshLogin()).error);
		assertEquals(ApiError.UNKNOWN_ERROR, run(() -> api.getSummaryReport(vehicles, START, END, "", "", "METRIC", 1, false)).error);
		// One row each is still there, so the failing calls neither replaced nor cleared the rows
		// stored before them.
		assertEquals(1, RoboManager.get(context, ScopeLogin.class).count());
		assertEquals(1, RoboManager.get(context, SummaryReport.class).count());
	}

	@Test
	public void networkCheckKeepsTheCountAndFailsWithoutNetwork() {
		// Sets the in-flight count to 1, so the check must leave it above zero when it finishes.
		api.setTotalInProgressTransaction(1); // another transaction in flight
		assertOk(() -> api.checkNetworkConnectivity());
		assertTrue(api.isTransactionInProgress());

		// No network, airplane mode off.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// Not sent through run: the looper is idled by hand, and the last result is read instead
		// of the next index.
		api.checkNetworkConnectivity();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(ApiError.NO_INTERNET, results.get(results.size() - 1).error);
	}

	@Test
	public void daosAnswerForTheAskedRow() {
		// The row is stored through RoboManager directly, so the DAO has one to update.
		Login login = RoboManager.get(context, Login.class).create();
		login.token = "old";
		login.save();
		DriverLoginDAO logins = DataPresenter.getInstance().getDriverLoginDao();
		logins.updateTruckLogin(context, "new");
		assertEquals("new", logins.getUserToken(context));
		logins.setTruckLogin(null);
		// The DAO's held login was just set to null, yet the token still comes back, so
		// getUserToken reaches the stored row.
		assertEquals("new", logins.getUserToken(context));

		TrackRefreshVehicleDAO tracks = DataPresenter.getInstance().getTrackRefreshVehicleDao();
		for (String vin : new String[]{"VIN-A", "VIN-B"}) {
			TrackRefreshVehicle track = RoboManager.get(context, TrackRefreshVehicle.class).create();
			track.VIN = vin;
			track.save();
			// VIN-B is set last, yet the lookup for VIN-A still returns the VIN-A row.
			tracks.setTrackRefreshVehicle(track);
		}
		assertEquals("VIN-A", tracks.getTrackRefreshVehicleData(context, "VIN-A").VIN);

		FleetsAndVehicles fleet = new FleetsAndVehicles();
		fleet.fleetId = "F-1";
		fleet.vehicles = new String[]{"VIN-A"};
		FleetsAndVehiclesDAO fleets = DataPresenter.getInstance().getFleetsAndVehiclesDao();
		// The fleet is built with new and never saved, so the lookup answers from what was handed
		// to the DAO.
		fleets.setFleetsAndVehicles(Arrays.asList(fleet));
		assertArrayEquals(fleet.vehicles, fleets.getVinListBasedOnFleetId(context, "F-1"));
	}

	@Test
	public void scopeTokenOperationsReachTheServerAndAreStored() throws Exception {
		server = TestHost.startServer(3600);
		login();
		assertOk(() -> api.getUserInfo());
		// U-1001 has two scopes in the server's data.
		assertEquals(2, DataPresenter.getInstance().getUserInfoDao().getUserInfo(context).scopes.length);

		// SC-2002 has no unit setting yet: the settings screen creates it, reads it, then changes it.
		scopeLogin("SC-2002");
		assertOk(() -> api.getUserSettings("U-1001"));
		// No unit setting is stored for SC-2002 yet, so the lookup gives null.
		assertNull(DataPresenter.getInstance().getUserSettingsDao().getSetting(AppConstants.MEASUREMENT, context));
		assertOk(() -> api.postUserSettings("U-1001"));
		assertOk(() -> api.getUserSettingsInSettings("U-1001"));
		UserSettings setting = DataPresenter.getInstance().getUserSettingsDao().getSetting(AppConstants.MEASUREMENT, context);
		assertEquals("METRIC", setting.getValue());
		// The identifier from the re-read row tells the PUT which setting to change.
		assertOk(() -> api.putUserSettings("U-1001", setting.platformSettingIdentifier, "IMPERIAL"));
		assertOk(() -> api.getUserSettingsInSettings("U-1001"));
		String system = DataPresenter.getInstance().getUserSettingsDao().getUserScopeMetricOrLocal(context, AppConstants.MEASUREMENT);
		assertEquals("IMPERIAL", system);

		assertOk(() -> api.getGroups());
		ArrayList<String> vehicles = vehicles();
		assertEquals(2, vehicles.size());

		// system is "IMPERIAL" here, so TotalDistance comes back in "mi".
		assertOk(() -> api.getSummaryReport(vehicles, START, END, "", "", system, 1, false));
		SummaryReportChild report = DataPresenter.getInstance().getSummaryReportDao().getSummaryReport().getSummaryReport();
		assertEquals(START, report.reportStartDate);
		assertEquals(2.0, parameter(report.fleetSummary.parameter, "NumberOfVehicles").getValue(), 0);
		assertEquals("mi", parameter(report.fleetSummary.parameter, "TotalDistance").getUnit());
		assertEquals(2, report.allVehicles.vehicleData.length);
		assertEquals(2, report.topVehicles.vehicleData.length);

		ArrayList<String> receivers = new ArrayList<>(Arrays.asList("owner@demo.example"));
		assertOk(() -> api.exportReport(vehicles, START, END, system, 1, receivers, "week10", "Week 10", "Fleet report"));
		// server.exports() lists each export mail the server received; its fields are checked
		// against what was sent.
		assertEquals(1, server.exports().size());
		Map<String, Object> mail = server.exports().get(0);
		assertEquals(receivers, mail.get("receivers"));
		assertEquals("Fleet report", mail.get("subject"));
		assertEquals("SC-2002", mail.get("scope"));
	}

	@Test
	public void expiredScopeTokenIsUnauthorizedAndRefreshStoresNewTokens() throws Exception {
		// Tokens expire after 3 seconds; the 3100 ms sleep below puts the clock past that.
		server = TestHost.startServer(3);
		login();
		scopeLogin("SC-1001");
		String oldToken = prefs.getUserScopeToken();
		String oldRefresh = prefs.getUserScopeRefreshToken();
		Thread.sleep(3100);

		assertEquals(ApiError.UNAUTHORIZED, run(() -> api.getGroups()).error);

		// As VBCDashboardPresenter on REFRESH_LOGIN: store the new tokens, ask again.
		assertOk(() -> api.refreshLogin());
		ScopeLogin renewed = DataPresenter.getInstance().getScopeLoginDao().getScopeLogin(context);
		assertNotEquals(oldToken, renewed.getAccess_token());
		assertNotEquals(oldRefresh, renewed.getRefresh_token());
		prefs.setUserScopeToken(renewed.getAccess_token());
		prefs.setUserScopeRefreshToken(renewed.getRefresh_token());
		assertOk(() -> api.getGroups());
		// After the refresh, the groups call succeeds for SC-1001, which has 6 vehicles against 2
		// for SC-2002.
		assertEquals(6, vehicles().size());
	}

	@Test
	public void anErrorStatusWithoutABodyReadsAsAnEmptyBody() throws Exception {
		// A connection that does nothing on connect and reports 401, so streamlineHttpResponse
		// meets an error status with no body to read.
		HttpURLConnection noBody = new HttpURLConnection(new URL("http://127.0.0.1/")) {
			@Override
			public int getResponseCode() {
				return 401;
			}

			@Override
			public void connect() {
			}

			@Override
			public void disconnect() {
			}

			@Override
			public boolean usingProxy() {
				return false;
			}
		};
		assertEquals("", Utils.streamlineHttpResponse(noBody));
	}

	@Test
	public void demoModeAnswersFromTheAssets() {
		// No server is started in this test, so every call has to succeed without any network.
		prefs.setIsDemoMode(true);
		login();
		// The token is a fixed value, not one issued by a server.
		assertEquals("demo-user-token", prefs.getUserToken());
		assertOk(() -> api.getUserInfo());
		scopeLogin("SC-1001");
		assertEquals("demo-scope-token", prefs.getUserScopeToken());
		assertOk(() -> api.getUserSettings("U-1001"));
		assertEquals("METRIC", DataPresenter.getInstance().getUserSettingsDao().getUserScopeMetricOrLocal(context, AppConstants.MEASUREMENT));
		assertOk(() -> api.getGroups());
		assertOk(() -> api.getSummaryReport(vehicles(), START, END, "", "", "METRIC", 1, false));
		// The demo report carries 8 fleet summary parameters.
		assertEquals(8, DataPresenter.getInstance().getSummaryReportDao().getSummaryReport().getSummaryReport().fleetSummary.parameter.length);
	}
}
