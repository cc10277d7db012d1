package com.evtanor.vbc.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtanor.vbc.R;
import com.evtanor.vbc.TestHost;
import com.evtanor.vbc.app.models.SummaryReport;
import com.evtanor.vbc.app.models.TraceVehiclePosition;
import com.evtanor.vbc.app.models.VehicleData;
import com.evtanor.vbc.app.presenters.DataPresenter;
import com.evtanor.vbc.app.views.DemoLoginNewActivity;
import com.evtanor.vbc.app.views.ScopeLoginNewActivity;
import com.evtanor.vbc.app.views.VBCDashboardActivity;
import com.evtanor.vbc.app.views.VBCVehicleActivity;
import com.evtanor.vbc.utils.AppConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.FleetServer;

/**
 * J10 (vehicle part) and J11: the vehicles screen, opened from the dashboard's menu after a real
 * login and organisation pick against the server's replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class VehicleScreenTest {

	static final String USER = "fleet.manager@demo.example";
	static final String PASSWORD = "Fleet#2024";

	private FleetServer server;

	@Before
	public void setUp() throws Exception {
		org.robolectric.shadows.ShadowLog.stream = System.out;
		server = TestHost.startServer(3600);
		TestHost.bindServices();
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
		System.clearProperty("vbc.server");
		TestHost.resetPreferences();
		DataPresenter.reset();
	}

	/** Logs in, picks the organisation at scopeIndex and waits on the dashboard for its report. */
	static VBCDashboardActivity loginToDashboard(int scopeIndex) {
		Intent entry = new Intent(RuntimeEnvironment.getApplication(), DemoLoginNewActivity.class)
				.putExtra(AppConstants.IS_DEMO, false);
		DemoLoginNewActivity login = Robolectric.buildActivity(DemoLoginNewActivity.class, entry).setup().get();
		((EditText) login.findViewById(R.id.user_name_edit_text)).setText(USER);
		((EditText) login.findViewById(R.id.password_edit_text)).setText(PASSWORD);
		login.findViewById(R.id.login_button).performClick();
		for (int i = 0; i < 100; i++) { org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); try { Thread.sleep(50);} catch (Exception e) {} }
		System.out.println("DBG userinfo=" + DataPresenter.getInstance().getUserInfoDao().getUserInfo(login) + " loggedIn=" + com.evtanor.vbc.app.VBCApplication.mPreferences.isLoggedIn() + " next=" + shadowOf(login).peekNextStartedActivity() + " finishing=" + login.isFinishing());
		ScopeLoginNewActivity scope = Robolectric.buildActivity(ScopeLoginNewActivity.class, nextStarted(login)).setup().get();
		RecyclerView scopes = scope.findViewById(R.id.scopeList);
		TestHost.waitFor(() -> scopes.findViewHolderForAdapterPosition(scopeIndex) != null);
		System.out.println("HOLDER " + scopes.findViewHolderForAdapterPosition(scopeIndex).itemView + " clickable=" + scopes.findViewHolderForAdapterPosition(scopeIndex).itemView.hasOnClickListeners());
		scopes.findViewHolderForAdapterPosition(scopeIndex).itemView.performClick();
		VBCDashboardActivity dashboard = Robolectric.buildActivity(VBCDashboardActivity.class, nextStarted(scope)).setup().get();
		TestHost.waitFor(() -> DataPresenter.getInstance().getSummaryReportDao().getSummaryReportData(dashboard) != null);
		return dashboard;
	}

	static Intent nextStarted(Activity activity) {
		Intent[] next = new Intent[1];
		TestHost.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Opens the vehicles screen from the dashboard's menu. */
	static VBCVehicleActivity openVehicles(VBCDashboardActivity dashboard) {
		shadowOf(dashboard).clickMenuItem(R.id.action_vehicles);
		Intent intent = shadowOf(dashboard).getNextStartedActivity();
		assertEquals(VBCVehicleActivity.class.getName(), intent.getComponent().getClassName());
		VBCVehicleActivity vehicles = Robolectric.buildActivity(VBCVehicleActivity.class, intent).setup().get();
		RecyclerView list = vehicles.findViewById(R.id.vehicleList);
		TestHost.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
		return vehicles;
	}

	private static List<String> shownVehicles(Activity activity) {
		RecyclerView list = activity.findViewById(R.id.vehicleList);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			names.add(((TextView) list.getChildAt(i).findViewById(R.id.vehicleVal)).getText().toString());
		}
		return names;
	}

	private static Double value(VehicleData vehicle, String parameterName) {
		for (TraceVehiclePosition p : vehicle.getParameter()) {
			if (parameterName.equals(p.getParameterName())) {
				return p.getValue();
			}
		}
		return null;
	}

	@Test
	public void listShowsEveryVehicleOfTheStoredReport() {
		VBCDashboardActivity dashboard = loginToDashboard(0);
		VBCVehicleActivity vehicles = openVehicles(dashboard);

		SummaryReport report = DataPresenter.getInstance().getSummaryReportDao().getSummaryReportData(vehicles);
		VehicleData[] all = report.getSummaryReport().getAllVehicles().getVehicleData();
		System.out.println("SHOWN " + shownVehicles(vehicles));
		assertEquals(all.length, shownVehicles(vehicles).size());
	}
}
