/*
 * Helpers that play the Android host for Robolectric tests. They bind the in-app services, point
 * the app at a local FleetServer through the "vbc.server" system property, pump the main looper
 * until background work lands, and clear process-wide singletons between tests. A test usually
 * starts the server, binds the services, drives the app with waitFor or nextScreen, and calls
 * shutDown in its teardown so the next test starts with fresh Preferences, DataPresenter and
 * snackbar state. rows, passedAgain, text and snackbars read back what screens show.
 */
package com.evtanor.vbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtanor.remoteservice.service.RefreshSessionIDService;
import com.evtanor.vbc.app.presenters.DataPresenter;
import com.evtanor.vbc.app.services.ApiService;
import com.evtanor.vbc.app.services.Preferences;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import stubserver.FleetServer;

/**
 * The host's part under Robolectric: what Android's system server does for the app (binding its
 * in-app services) and the fleet server's replacement the app is pointed at.
 */
public final class TestHost {

	private TestHost() {
	}

	/** Starts the server's replacement on a free loopback port and points the app at it. */
	public static FleetServer startServer(long tokenLifetimeSeconds) throws Exception {
		// The token lifetime is passed through, so a test can make tokens expire within seconds,
		// as ApiServiceTest does with 3.
		FleetServer server = FleetServer.start(0, tokenLifetimeSeconds);
		System.setProperty("vbc.server", server.getBaseUrl());
		return server;
	}

	/** Makes bindService hand out the binders of ApiService and RefreshSessionIDService, as Android does. */
	public static ApiService bindServices() {
		Application app = RuntimeEnvironment.getApplication();
		// create() runs the service's onCreate before onBind is asked for its binder.
		ApiService api = Robolectric.buildService(ApiService.class).create().get();
		register(app, ApiService.class, api.onBind(new Intent(app, ApiService.class)));
		RefreshSessionIDService refresh = Robolectric.buildService(RefreshSessionIDService.class).create().get();
		register(app, RefreshSessionIDService.class, refresh.onBind(new Intent(app, RefreshSessionIDService.class)));
		// The same ApiService instance whose binder the app receives is returned, so tests can
		// call it directly.
		return api;
	}

	private static void register(Application app, Class<?> service, IBinder binder) {
		Intent intent = new Intent(app, service);
		// Robolectric matches later bindService calls against this intent, so binding to the same
		// service class yields this binder and component name.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, service), binder);
	}

	/** Runs the main looper until the condition holds (transactions run on a background pool). */
	public static void waitFor(BooleanSupplier condition) {
		// A 15-second wall-clock cap. Because the condition is checked after every idle, a result
		// posted to the main looper is seen on the next pass.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				// The sleep gives the background pool time to post results before the next idle.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// Restores the interrupt flag; the loop still runs on until the condition holds or
				// the deadline passes.
				Thread.currentThread().interrupt();
			}
		}
		fail("condition not reached in time");
	}

	/** The activity the screen started once it finished; the screen is then destroyed, as Android does. */
	public static Intent nextScreen(ActivityController<?> screen) {
		// peek leaves the intent queued, so the getNextStartedActivity after destroy can still
		// take it.
		waitFor(() -> shadowOf(screen.get()).peekNextStartedActivity() != null);
		screen.pause().stop().destroy();
		return shadowOf(screen.get()).getNextStartedActivity();
	}

	/** Preferences is a process-wide singleton; each test is a new process for the app. */
	public static void resetPreferences() throws Exception {
		Field instance = Preferences.class.getDeclaredField("ourInstance");
		instance.setAccessible(true);
		// Reflection reaches the static field whatever its access modifier; for a static field,
		// set ignores the target, so null is passed.
		instance.set(null, null);
	}

	/** Ends a test: stops the server (if any), and resets the app's process-wide state. */
	public static void shutDown(FleetServer server) throws Exception {
		if (server != null) {
			server.stop();
		}
		// Cleared even when server is null, because ApiServiceTest's answer sets this property
		// without a FleetServer.
		System.clearProperty("vbc.server");
		resetPreferences();
		DataPresenter.reset();
		// Material's SnackbarManager is a process-wide singleton too: a snackbar of an ended test
		// would hold back the next test's snackbars.
		Field snackbars = Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager");
		snackbars.setAccessible(true);
		snackbars.set(null, null);
	}

	/** The bound rows of a RecyclerView, laid out as on a tall phone screen. */
	public static List<View> rows(View list) {
		// RecyclerView creates child views only for rows that fit, so the exact 1080×5000 size
		// keeps short lists fully laid out; a longer list would show only its first rows here.
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 5000);
		List<View> rows = new ArrayList<>();
		for (int i = 0; i < ((RecyclerView) list).getChildCount(); i++) {
			rows.add(((RecyclerView) list).getChildAt(i));
		}
		return rows;
	}

	/** Shows the adapter in the list and gives it the same data twice, the first entry dropped in between. */
	public static <T> void passedAgain(View list, RecyclerView.Adapter<?> adapter, Consumer<ArrayList<T>> setDataList, ArrayList<T> data) {
		((RecyclerView) list).setAdapter(adapter);
		setDataList.accept(data);
		// The caller's list is changed in place, and an empty list throws
		// IndexOutOfBoundsException. With 3 entries, the second pass gets 2.
		data.remove(0);
		int left = data.size();
		setDataList.accept(data);
		// The row count must equal the shortened size, so an adapter that appended to its old rows
		// or kept them would fail here.
		assertEquals(left, rows(list).size());
	}

	public static String text(View view, int id) {
		// A missing id makes findViewById return null, which ends in a NullPointerException.
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Every snackbar message shown in the view's window so far. */
	public static List<String> snackbars(View view) {
		// Idling first lets pending snackbar show calls attach their views before the tree is
		// walked.
		shadowOf(Looper.getMainLooper()).idle();
		List<String> messages = new ArrayList<>();
		// Starting at the root view finds snackbars anywhere in the window, not only under the
		// given view.
		collect(view.getRootView(), messages);
		return messages;
	}

	private static void collect(View view, List<String> messages) {
		// The snackbar_text id marks the message TextView inside each shown snackbar.
		if (view.getId() == com.google.android.material.R.id.snackbar_text) {
			messages.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), messages);
			}
		}
	}
}
