package com.evtanor.vbc.app.presenters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.evtanor.vbc.R;
import com.evtanor.vbc.api.ApiError;
import com.evtanor.vbc.api.Operation;
import com.evtanor.vbc.app.models.ScopeLogin;
import com.evtanor.vbc.app.views.interfaces.ISettingsActivity;
import com.evtanor.vbc.utils.AppConstants;

public class SettingsPresenter extends MainPresenter<ISettingsActivity>
{
	private Context mContext;

	public SettingsPresenter(Activity context, ISettingsActivity view)
	{
		super(context, view);
		mContext = context;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}



	/**
	 * OnApiService Bound check for users settings
	 */
	@Override
	void onApiServiceBound()
	{
		super.onApiServiceBound();
		String localMetric= DataPresenter.getInstance().getUserSettingsDao().getUserScopeMetricOrLocal(getActivity(),AppConstants.MEASUREMENT);
		// Null and empty both mean no measurement setting is stored yet, so settings are posted
		// and then read back.
		if(localMetric==null || (localMetric!=null && localMetric.isEmpty()))
		{
			if (DataPresenter.getInstance().getUserInfoDao().getUserInfo(getActivity()) != null)
			{
				PostUserSettings(DataPresenter.getInstance().getUserInfoDao().getUserInfo(getActivity()).platformUserIdentifier);
				getView().showProgressIndicator(true);
			}

		}
	}

	/**
	 * After UserSettings Update Response handling
	 *
	 */


	@Override
	public void onOperationSuccess(Operation operation, String result)
	{
		super.onOperationSuccess(operation, result);

		switch(operation.getType())
		{

			case POST_USER_SETTINGS:
				// The post is followed by a fetch; the progress shown at bind time is hidden when
				// that fetch returns as USER_SETTINGS_SETTINGS.
				getUserSettings(DataPresenter.getInstance().getUserInfoDao().getUserInfo(getActivity()).platformUserIdentifier);
				break;

			case USER_SETTINGS_SETTINGS:
				getView().showProgressIndicator(false);
				break;
			case PUT_USER_SETTINGS:
				getView().showProgressIndicator(false);
				getView().settingChangeUpdate();
				break;
			case REFRESH_SETTINGS:
				Log.i("refresh login result", "Report sent Successfully");
				ScopeLogin scopeLogin=DataPresenter.getInstance().getScopeLoginDao().getScopeLogin(getActivity());
				// Store the refreshed tokens before retrying so the resent call uses them.
				mPreferences.setUserScopeToken(scopeLogin.getAccess_token());
				mPreferences.setUserScopeRefreshToken(scopeLogin.getRefresh_token());
				getView().showProgressIndicator(true);
				// With no stored setting yet, the rejected call was the first post or the read after
				// it: post again, which reads the settings after.
				if (DataPresenter.getInstance().getUserSettingsDao().getSetting(AppConstants.MEASUREMENT, getActivity()) == null)
				{
					PostUserSettings(DataPresenter.getInstance().getUserInfoDao().getUserInfo(getActivity()).platformUserIdentifier);
				}
				else
				{
					PutUserSettings(selectedMetric);
				}
				break;
		}
	}

	/**
	 * Call to Post UserSettings Values
	 * @param platformUserId
	 */

	public void PostUserSettings(String platformUserId)
	{
		if (!isServiceBound())
		{
		  return;
		}
		else
		{
			mService.postUserSettings(platformUserId);
		}
	}

	/**
	 * Call To Get User Settings Value
	 * @param platformuserId
	 */

	public void getUserSettings(String platformuserId)
	{
		if (!isServiceBound()) return;
		else
		{
			mService.getUserSettingsInSettings(platformuserId);
		}
	}

	/**
	 * Last metric requested; starts at the default.
	 */
	private String selectedMetric=AppConstants.METRIC_DEFAULT;
	/**
	 * Call To Put User Settings Value
	 * @param selectedMetric
	 */

	public void PutUserSettings(String selectedMetric)
	{
		// Saved before the bound check so a retry after a token refresh resends this value, even
		// when this call sent nothing.
		this.selectedMetric=selectedMetric;
		if (!isServiceBound())
		{
			return;
		}
		else
		{
			// Both the user and the stored measurement setting are needed to build the request; if
			// either is missing nothing is sent and no progress is shown.
			if (DataPresenter.getInstance().getUserInfoDao().getUserInfo(getActivity()) != null && DataPresenter.getInstance().getUserSettingsDao().getSetting(AppConstants.MEASUREMENT, getActivity()) != null)
			{
				mService.putUserSettings(DataPresenter.getInstance().getUserInfoDao().getUserInfo(getActivity()).platformUserIdentifier, DataPresenter.getInstance().getUserSettingsDao().getSetting(AppConstants.MEASUREMENT, getActivity()).platformSettingIdentifier, selectedMetric);
				getView().showProgressIndicator(true);
			}
		}
	}

	public void getRefreshLoginSettings()
	{
		if (!isServiceBound()) return;
		else
		{
			mService.refreshLogin_settings();
		}
	}

	@Override
	public void onOperationError(Operation operation, ApiError error)
	{
		// UNAUTHORIZED skips the shared error handling so the post, read or put can be retried
		// after a token refresh instead.
		if(error!=ApiError.UNAUTHORIZED)
		{
			super.onOperationError(operation, error);
		}
		switch(operation.getType())
		{
			case PUT_USER_SETTINGS:
			case POST_USER_SETTINGS:
			case USER_SETTINGS_SETTINGS:
				if (error == ApiError.UNAUTHORIZED)
				{
					// A successful refresh returns in onOperationSuccess as REFRESH_SETTINGS,
					// which stores the new tokens and posts again or resends the last selected
					// metric.
					getRefreshLoginSettings();
				}
				getView().showProgressIndicator(false);
				break;

			case REFRESH_SETTINGS:
				// If the refresh fails the session cannot be renewed, so the app is told to log
				// out.
				Intent intent=new Intent(AppConstants.APP_LOGOUT);
				getActivity().sendBroadcast(intent);
				getView().showProgressIndicator(false);
				break;
			default:
				getView().showProgressIndicator(false);
				break;
		}
	}
	private int getErrorCodeString(int errorCode)
	{
		if(errorCode == 1101)
		{
			return R.string.login_error_invalid_username;
		}

		else if(errorCode == 1102)
		{
			return R.string.login_error_invalid_password;
		}
		else if(errorCode == 1103)
		{
			return R.string.login_user_not_known;
		}

		return R.string.unknown_error;
	}
}
