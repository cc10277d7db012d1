/*
 * Provides the shared base screen that other screens extend: it builds a dismissible error panel
 * from views the subclass layout must contain, shows simple alert dialogs, and listens for
 * language-change and logout broadcasts. onCreate looks up the panel views, hides them and
 * registers both receivers; onResume and onPause keep a visibility flag that showErrorPanel checks
 * before drawing. showGenericError feeds showErrorPanel, which fades the panel in and posts
 * mPanelHider so hideErrorPanel runs after ERROR_TIMEOUT. hideErrorPanel fades the panel out and
 * finishes the screen if setIsFinishActivityOnError was called earlier. onDestroy unregisters the
 * receivers.
 */
package com.evtanor.vbc.app.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.evtanor.vbc.R;
import com.evtanor.vbc.app.services.Preferences;
import com.evtanor.vbc.app.views.interfaces.IMainActivity;
import com.evtanor.vbc.utils.AppConstants;
import com.evtanor.vbc.utils.Utils;
import com.evtanor.vbc.widget.views.CustomTextView;

public abstract class MainActivity extends AppCompatActivity implements IMainActivity {
	public Handler mHandler;
	private boolean isFinishActivityOnError = false;
	private BroadcastReceiver mLangReceiver = null;
	private BroadcastReceiver mLougoutReceiver = null;
	private BroadcastReceiver mUnAuthReceiver = null;
	public Preferences mPreferences;
	/**
	 * Delay in milliseconds before a shown error panel hides itself, so 12000 means 12 seconds.
	 */
	static final long ERROR_TIMEOUT = 12000;
	/**
	 * Posted on mHandler by showErrorPanel and removed by hideErrorPanel, so at most one auto-hide
	 * is pending at a time.
	 */
	private Runnable mPanelHider = new Runnable() {

		@Override
		public void run() {
			hideErrorPanel();
		}
	};

	@Override
	public void hideLoading() {
	}

	@Override
	public void showLoading() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created on the main thread during onCreate, so mPanelHider runs on the UI thread where
		// it may touch views.
		mHandler = new Handler();
		mPreferences = Preferences.getInstance(this);
		common_error_panel = findViewById(R.id.common_error_panel);
		error_panel_errortitle_textview = findViewById(R.id.error_panel_errortitle_textview);
		error_panel_errordescripton_textview = findViewById(R.id.error_panel_errordescripton_textview);
		error_panel_close = common_error_panel.findViewById(R.id.error_panel_header_close_area);
		error_panel_datetime_textview = common_error_panel.findViewById(R.id.error_panel_datetime_textview);
		server_error_layout = common_error_panel.findViewById(R.id.server_error_layout);
		common_error_layout = common_error_panel.findViewById(R.id.common_error_layout);
		common_error_server_connection_msg = common_error_panel.findViewById(R.id.common_error_server_connection_msg);
		common_error_debug_errorcode = common_error_panel.findViewById(R.id.common_error_debug_errorcode);
		error_panel_close.setOnClickListener(onClickListener);
		common_error_panel.setOnClickListener(onClickListener);
		// The panel and both inner layouts start hidden; showErrorPanel later makes exactly one of
		// the inner layouts visible.
		common_error_panel.setVisibility(View.GONE);
		server_error_layout.setVisibility(View.GONE);
		common_error_layout.setVisibility(View.GONE);
		setupLangReceiver();
		setupLogouReceiver();
	}

	@Override
	public void showGenericError(String title, String description, String errorcode) {
		Log.i("error", "the error code is " + errorcode);
		boolean isServerError = false;
		if (errorcode != null && !errorcode.isEmpty()) {
			description = errorcode + ": " + description;
			isServerError = true;
		}
		showErrorPanel(title, description, errorcode, isServerError);
	}

	@Override
	public void showAlertBox(String orderNum, String date, String desc1, String desc2, View view1, View view2) {
		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.cancel();
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.dashboard_alert, null);
		builder.setView(view);
		Button cancel = view.findViewById(R.id.okBtn);
		CustomTextView header = view.findViewById(R.id.alertHeaderOrderNum);
		CustomTextView description1 = view.findViewById(R.id.descriptionFirstLine);
		CustomTextView dateofOrder = view.findViewById(R.id.alertHeaderTime);
		CustomTextView description2 = view.findViewById(R.id.descriptionSecondLine);
		header.setText(orderNum);
		dateofOrder.setText(date);
		description1.setText(desc1);
		description2.setText(desc2);
		// INVISIBLE rather than GONE keeps the space of the second line, so the dialog height does
		// not change.
		if (desc2 == null) {
			description2.setVisibility(View.INVISIBLE);
		}
		builder.setCancelable(true);
		alertDialog = builder.create();
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.cancel();
			}
		});
		alertDialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// IllegalArgumentException is caught because unregistering a receiver that is no longer
		// registered throws it; the stack trace is printed and teardown continues.
		if (mLangReceiver != null) {
			try {
				unregisterReceiver(mLangReceiver);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		if (mLougoutReceiver != null) {
			try {
				unregisterReceiver(mLougoutReceiver);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
	}

	private View common_error_panel;
	private TextView error_panel_errortitle_textview, error_panel_errordescripton_textview, error_panel_datetime_textview;
	private RelativeLayout error_panel_close;
	private RelativeLayout server_error_layout, common_error_layout;
	private TextView common_error_server_connection_msg, common_error_debug_errorcode;
	/**
	 * True from a successful showErrorPanel until hideErrorPanel; while true, new errors do not
	 * replace the title or description and do not restart the timer.
	 */
	boolean IsErrorPanelShown;
	public AlertDialog alertDialog;
	/**
	 * Both the close area and the whole panel use this listener, so a tap on either hides the
	 * panel.
	 */
	private View.OnClickListener onClickListener = new android.view.View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.common_error_panel:
				hideErrorPanel();
				break;
			case R.id.error_panel_header_close_area:
				hideErrorPanel();
				break;
			}
		}
	};

	private void showErrorPanel(String title, String description, String errorcode, boolean isServerError) {
		// Errors that arrive while the screen is paused are dropped, not queued.
		if (!isActivityVisible()) {
			return;
		}
		// This switch between the two layouts happens before the shown check, so it also applies
		// to a panel that is already visible, even though the text below is not changed then.
		if (isServerError) {
			common_error_debug_errorcode.setVisibility(View.GONE);
			server_error_layout.setVisibility(View.VISIBLE);
			common_error_debug_errorcode.setText(errorcode);
			common_error_layout.setVisibility(View.GONE);
		} else {
			common_error_layout.setVisibility(View.VISIBLE);
			server_error_layout.setVisibility(View.GONE);
		}
		if (!IsErrorPanelShown) {
			if (title != null) {
				error_panel_errortitle_textview.setVisibility(View.VISIBLE);
				error_panel_errortitle_textview.setText(title);
			} else {
				error_panel_errortitle_textview.setVisibility(View.GONE);
			}
			if (description != null) {
				error_panel_errordescripton_textview.setVisibility(View.VISIBLE);
				error_panel_errordescripton_textview.setText(description);
				common_error_server_connection_msg.setText(getString(R.string.error_server_connection_msg));
			} else {
				error_panel_errordescripton_textview.setVisibility(View.GONE);
			}
			Animation fadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);
			common_error_panel.setVisibility(View.VISIBLE);
			// bringToFront draws the panel above its siblings in the parent layout.
			common_error_panel.bringToFront();
			common_error_panel.startAnimation(fadeIn);
			common_error_panel.setOnClickListener(onClickListener);
			IsErrorPanelShown = true;
			// Removing any earlier hider before posting resets the countdown to a full
			// ERROR_TIMEOUT.
			mHandler.removeCallbacks(mPanelHider);
			mHandler.postDelayed(mPanelHider, ERROR_TIMEOUT);
		}
	}

	public void hideErrorPanel() {
		// The panel is set to GONE only when the fade-out ends, so it stays visible for the
		// animation, while the flag and pending hider are cleared at once.
		Animation fadeOut = AnimationUtils.loadAnimation(MainActivity.this, R.anim.fade_out);
		fadeOut.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				common_error_panel.setAnimation(null);
				common_error_panel.setVisibility(View.GONE);
			}
		});
		common_error_panel.startAnimation(fadeOut);
		IsErrorPanelShown = false;
		mHandler.removeCallbacks(mPanelHider);
		// The finish flag can only be set to true and never cleared here, so once set every hide
		// closes the screen.
		if (isFinishActivityOnError() == true) {
			finish();
		}
	}

	public boolean isFinishActivityOnError() {
		return isFinishActivityOnError;
	}

	/**
	 * Makes the next hideErrorPanel call, from a tap or the timeout, close the screen.
	 */
	public void setIsFinishActivityOnError() {
		isFinishActivityOnError = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		setIsActivityVisible(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		setIsActivityVisible(true);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private boolean isActivityVisible;

	public boolean isActivityVisible() {
		return isActivityVisible;
	}

	public void setIsActivityVisible(boolean isActivityVisible) {
		this.isActivityVisible = isActivityVisible;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void showErrorMessage(String message) {
		if (common_error_panel != null) {
			Utils.showSnackBarMessage(common_error_panel, message);
		}
	}

	/**
	 * The null check makes repeated calls register the receiver only once; any broadcast with the
	 * language-change action closes the screen.
	 */
	protected BroadcastReceiver setupLangReceiver() {
		if (mLangReceiver == null) {
			mLangReceiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					finish();
				}
			};
			IntentFilter filter = new IntentFilter(AppConstants.APP_LANGUAGE_CHANGE);
			registerReceiver(mLangReceiver, filter);
		}
		return mLangReceiver;
	}

	/**
	 * On the logout broadcast the login flags are cleared and preferences logged out, then this
	 * screen finishes and the login screen starts. Repeated calls return the same receiver without
	 * registering it again.
	 */
	protected BroadcastReceiver setupLogouReceiver() {
		if (mLougoutReceiver == null) {
			mLougoutReceiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent receivedIntent) {
					mPreferences.setLoggedIn(false);
					mPreferences.setScopeLoggedIn(false);
					mPreferences.logout();
					Intent intent = new Intent(MainActivity.this, DemoLoginNewActivity.class);
					finish();
					startActivity(intent);
				}
			};
			IntentFilter filter = new IntentFilter(AppConstants.APP_LOGOUT);
			registerReceiver(mLougoutReceiver, filter);
		}
		return mLougoutReceiver;
	}

}
