/*
 * Lets the user choose one of their scopes after login and moves to the dashboard once the scope
 * login succeeds. onCreate reads the stored user info, converts its scopes array into a list and
 * binds it to a RecyclerView adapter that reports taps back to this class. A tap shows the
 * progress bar, asks the presenter to log in with that scope id and saves the id in preferences;
 * the presenter then calls onLoginSuccess, which opens the dashboard. Lifecycle events are passed
 * on to the presenter, and several base-screen methods are replaced with empty bodies.
 */
package com.evtanor.vbc.app.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanor.vbc.R;
import com.evtanor.vbc.app.models.UserScopes;
import com.evtanor.vbc.app.presenters.DataPresenter;
import com.evtanor.vbc.app.presenters.ScopeLoginNewPresenter;
import com.evtanor.vbc.app.views.interfaces.IScopeLoginNewActivity;
import com.evtanor.vbc.utils.Utils;
import com.evtanor.vbc.widget.ScopeListAdapter;

import java.util.ArrayList;

public class ScopeLoginNewActivity extends MainActivity implements IScopeLoginNewActivity {
	ScopeLoginNewPresenter mScopeLoginPresenter;
	private RecyclerView mRecyclerViewScopes;
	private ScopeListAdapter mScopesListAdapter;

	private ProgressBar mLoginProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature must be requested and the content set before super.onCreate, which
		// looks up the error panel views in this layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.scope_login_page);
		super.onCreate(savedInstanceState);
		mLoginProgress = findViewById(R.id.scope_progress);
		mScopeLoginPresenter = new ScopeLoginNewPresenter(this, this);
		mScopeLoginPresenter.onCreate();
		mRecyclerViewScopes = findViewById(R.id.scopeList);
		mRecyclerViewScopes.setLayoutManager(new LinearLayoutManager(this));
		mRecyclerViewScopes.setItemAnimator(new DefaultItemAnimator());
		mScopesListAdapter = new ScopeListAdapter(this);
		// The adapter is attached only when both the user info and its scopes exist; otherwise the
		// list stays without an adapter and shows nothing.
		if (DataPresenter.getInstance().getUserInfoDao().getUserInfo(this) != null) {
			if (DataPresenter.getInstance().getUserInfoDao().getUserInfo(this).scopes != null) {
				ArrayList<UserScopes> scopesData = arrayToArrayListScopeData(DataPresenter.getInstance().
						getUserInfoDao().getUserInfo(this).scopes);
				mScopesListAdapter.setDataList(scopesData);
				mScopesListAdapter.setOnItemClickListenerScope(this);
				mRecyclerViewScopes.setAdapter(mScopesListAdapter);
			}
		}
	}

	private void bindViewToListener(View view, View.OnClickListener listener) {
		view.setOnClickListener(listener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The presenter is destroyed and set to null after the base class has unregistered its
		// receivers.
		unregisterPresenters();
	}

	private void unregisterPresenters() {
		mScopeLoginPresenter.onDestroy();
		mScopeLoginPresenter = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		mScopeLoginPresenter.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		mScopeLoginPresenter.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		mScopeLoginPresenter.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mScopeLoginPresenter.onPause();
	}

	private void startDashboardActivity(){
		// The launching intent is reused with a new target class, so any extras it carried pass on
		// to the dashboard; finish removes this screen from the back stack.
		Intent intent = getIntent();
		intent.setClass(this, VBCDashboardActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void showErrorMessage(final String message) {
		if (mLoginProgress != null) {
			Utils.showSnackBarMessage(mLoginProgress, message);
		}
	}

	@Override
	public void showAlertBox(String orderNum, String date, String desc1, String desc2) {

	}

	@Override
	public void showAlertBox(String orderNum, String date, String desc1, String desc2, View view1, View view2) {

	}

	@Override
	public void showGenericError(String title, String description, String errorcode) {

	}

	@Override
	public void hideLoading() {

	}

	@Override
	public void showLoading() {

	}

	@Override
	public void onLoginSuccess() {
		startDashboardActivity();
	}

	@Override
	public void onLoginFailed() {

	}

	@Override
	public void showProgressIndicator(boolean show) {
		mLoginProgress.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	@Override
	public void setOnItemClickListenerScope(View view, int position, UserScopes scopes) {
		showProgressIndicator(true);
		mScopeLoginPresenter.onScopePressed(scopes.scopeId);
		mPreferences.setUserScopeId(scopes.scopeId);
	}

	/**
	 * Does nothing when no view has focus, since there is no window token to hide the keyboard
	 * from.
	 */
	public static void hideSoftKeyboard(Activity activity) {
		InputMethodManager inputMethodManager = (InputMethodManager) activity
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		View currentFocus = activity.getCurrentFocus();
		if (currentFocus != null) {
			inputMethodManager.hideSoftInputFromWindow(currentFocus
					.getWindowToken(), 0);
		}
	}
	/**
	 * Returns an empty list for a null or empty array; otherwise elements are added in array order
	 * as the same object references.
	 */
	public ArrayList<UserScopes> arrayToArrayListScopeData(UserScopes[] array) {
		ArrayList<UserScopes> arrayList = new ArrayList<UserScopes>();
		if (array != null && array.length > 0) {
			for (UserScopes data : array) {
				arrayList.add(data);
			}
		}
		return arrayList;
	}
}
