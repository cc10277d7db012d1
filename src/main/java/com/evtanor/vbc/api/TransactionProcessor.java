/*
 * Runs one API transaction on a background thread, stores its parsed response in the local
 * database, and reports the outcome to a listener on the UI thread. doInBackground calls
 * Transaction.execute. If that returns true, transactionSuccessful parses the response body by
 * operation type into RoboManager models, replaces the stored rows and pushes the model into the
 * matching DataPresenter DAO. For summary reports, saveFallBackData also writes a period row.
 * onPostExecute then calls notifyOnTransSuccessful or transactionError, and both read the listener
 * given to setOperationListener, so that call belongs before execute.
 */
package com.evtanor.vbc.api;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.talnolio.robomodel.RoboManager;
import com.talnolio.robomodel.exceptions.InstanceNotFoundException;
import com.evtanor.vbc.api.interfaces.IOperationListener;
import com.evtanor.vbc.api.transactions.Transaction;
import com.evtanor.vbc.app.VBCApplication;
import com.evtanor.vbc.app.models.FallBackModel;
import com.evtanor.vbc.app.models.GroupsAndVehicles;
import com.evtanor.vbc.app.models.Login;
import com.evtanor.vbc.app.models.ScopeLogin;
import com.evtanor.vbc.app.models.SummaryReport;
import com.evtanor.vbc.app.models.UserInfo;
import com.evtanor.vbc.app.models.UserSettings;
import com.evtanor.vbc.app.presenters.DataPresenter;
import com.evtanor.vbc.utils.AppConstants;
import com.evtanor.vbc.utils.Logger;
import com.evtanor.vbc.utils.ModelUtils;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class TransactionProcessor extends AsyncTask<Transaction, Void, Boolean> {

    private final String TAG = TransactionProcessor.class.getSimpleName();
    /**
     * Used only to obtain RoboManager instances for the model tables.
     */
    Context mContext;
    /**
     * Held weakly so a pending task does not keep the listener alive; if the listener has been
     * collected by the time results post, no callback is made.
     */
    private WeakReference<IOperationListener> mListener;
    /**
     * Set in doInBackground and read later by onPostExecute and the notify methods; AsyncTask
     * orders those calls, so the field is visible on the UI thread.
     */
    private Transaction mTransaction;

    public TransactionProcessor(Context context) {
        Log.i("task","on async task transaction processor is called ");
        this.mContext = context;
    }

    /**
     * Replaces any earlier listener. It should be set before the task posts its result, because
     * both notify methods call get on this reference.
     */
    public void setOperationListener(IOperationListener listener) {
        this.mListener = new WeakReference<IOperationListener>(listener);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Runs on the worker thread, and only the first transaction is processed; further arguments
     * are ignored. Any exception from execute is logged with the transaction class, operation type
     * and id and leaves the result false, so it reaches the error path. A true result is kept only
     * if storing the response also succeeds.
     */
    @Override
    protected Boolean doInBackground(Transaction... transactions) {
        mTransaction = transactions[0];

        Log.i("execute","On do in background execute is called " + mTransaction.getOperation().getType());

        boolean result = false;



        try {


            result = mTransaction.execute();

            Log.i("success","the data is received for "+mTransaction.getOperation().getType());


        } catch (Exception e) {
            final String tName = mTransaction.getClass().getSimpleName();
            final String opName = mTransaction.getOperation().getType().name();
            final long opID = mTransaction.getOperation().getId();
            Log.i("success","the on post exception is caused");

            Logger.e(e, "Error while executing transaction %s for op %s id %d", tName, opName, opID);

        }
        Log.i("success","the on post before success is caused "+result);

        // Storing happens here, off the UI thread, so the database writes do not block it.
        if (result) {
            try {
                transactionSuccessful();
            } catch (Exception e) {
                Logger.e(TAG, mTransaction.getOperation().getType().toString());
                Log.i("success","the on post after success is exception "+result);
                // Storing the response failed, so the transaction is reported as an error
                return false;
            }
        }
        return result;
    }

    /**
     * Runs on the UI thread with the value returned by doInBackground. Exceptions thrown by the
     * listener callbacks are caught and logged here, so they do not escape the task.
     */
    @Override
    protected void onPostExecute(Boolean result) {
        try {
            Log.i("success","the on post exwecute is "+result);

            if (result) {
                notifyOnTransSuccessful();
            } else {
                transactionError();
            }
        } catch (Exception e) {
            Log.i("success","the on post exwecute is exception"+result);
            Logger.e(e);
        } finally {
            Logger.d(TAG, "...");
        }
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
    }

    /**
     * For each listed operation type, replaces all stored rows of its model with the parsed
     * response and hands it to the matching DataPresenter DAO. Other types store nothing.
     * deleteAll comes before save so the table holds only the latest response; a response that
     * parses to null throws before deleteAll, so the stored rows stay. Exceptions propagate and
     * turn the transaction into an error.
     */
    private void transactionSuccessful() throws InstanceNotFoundException {
        RoboManager rm;
        switch (mTransaction.getOperation().getType()) {
            // A user info body that parses to null is skipped quietly: the old row stays and the
            // transaction still counts as successful, unlike the scope login cases, which throw.
            case GET_USERINFO:



                rm = RoboManager.get(mContext, UserInfo.class);

                final UserInfo userInfoResponse = (UserInfo) rm.create(mTransaction.getResponseBody());
                if(userInfoResponse!=null){
                    rm.deleteAll();
                    userInfoResponse.save();
                    DataPresenter.getInstance().getUserInfoDao().setUserInfo(userInfoResponse);

                }

                break;

            case LOGIN:

                rm = RoboManager.get(mContext,
                        Login.class);

                final Login driverLoginResponse = (Login) rm.create(mTransaction.getResponseBody());
                // The username comes from the request parameters, not the response, and is written
                // to preferences before the response is stored.
                String userName = (String) mTransaction.getOperation().getParameter(Operation.Parameter.USERNAME);

                VBCApplication.mPreferences.setUsername(userName);

                // IGNITION_TYPE is set to TRIGGER_ON on each fresh login before the row is
                // written.
                driverLoginResponse.IGNITION_TYPE = AppConstants.TRIGGER_ON;
                //Saving the response to db
                rm.deleteAll();

                driverLoginResponse.save();


                DataPresenter.getInstance().getDriverLoginDao().setTruckLogin(driverLoginResponse);

                break;



            // SCOPE_LOGIN and the four REFRESH cases below all store into the same ScopeLogin
            // table and DAO, so whichever of them finishes last is what the database and presenter
            // hold.
            case SCOPE_LOGIN:
                rm = RoboManager.get(mContext, ScopeLogin.class);
                ScopeLogin scopeLoginResponse = (ScopeLogin) rm.create(mTransaction.getResponseBody());
                if (scopeLoginResponse == null) throw new InstanceNotFoundException("No " + mTransaction.getOperation().getType() + " in the response");
                rm.deleteAll();
                scopeLoginResponse.save();
                DataPresenter.getInstance().getScopeLoginDao().setScopeLogin(scopeLoginResponse);

                break;
            case REFRESH_LOGIN:

                rm = RoboManager.get(mContext,
                        ScopeLogin.class);

                final ScopeLogin scopeLoginResponse1 = (ScopeLogin) rm.create(mTransaction.getResponseBody());
                if (scopeLoginResponse1 == null) throw new InstanceNotFoundException("No " + mTransaction.getOperation().getType() + " in the response");

               //Saving the response to db
                rm.deleteAll();

                scopeLoginResponse1.save();


                DataPresenter.getInstance().getScopeLoginDao().setScopeLogin(scopeLoginResponse1);

                break;

            case REFRESH_LOGIN_EXPORT:

                rm = RoboManager.get(mContext,
                        ScopeLogin.class);

                final ScopeLogin scopeLoginResponse2 = (ScopeLogin) rm.create(mTransaction.getResponseBody());
                if (scopeLoginResponse2 == null) throw new InstanceNotFoundException("No " + mTransaction.getOperation().getType() + " in the response");

                //Saving the response to db
                rm.deleteAll();

                scopeLoginResponse2.save();


                DataPresenter.getInstance().getScopeLoginDao().setScopeLogin(scopeLoginResponse2);

                break;


            case REFRESH_SETTINGS:


                rm = RoboManager.get(mContext,
                        ScopeLogin.class);

                final ScopeLogin scopeLoginResponse3 = (ScopeLogin) rm.create(mTransaction.getResponseBody());
                if (scopeLoginResponse3 == null) throw new InstanceNotFoundException("No " + mTransaction.getOperation().getType() + " in the response");

                //Saving the response to db
                rm.deleteAll();

                scopeLoginResponse3.save();


                DataPresenter.getInstance().getScopeLoginDao().setScopeLogin(scopeLoginResponse3);

                break;


            case REFRESH_LOGIN_VEHICLE:
                rm = RoboManager.get(mContext, ScopeLogin.class);
                ScopeLogin scopeLoginResponse5 = (ScopeLogin) rm.create(mTransaction.getResponseBody());
                if (scopeLoginResponse5 == null) throw new InstanceNotFoundException("No " + mTransaction.getOperation().getType() + " in the response");
                rm.deleteAll();
                scopeLoginResponse5.save();
                DataPresenter.getInstance().getScopeLoginDao().setScopeLogin(scopeLoginResponse5);

                break;

            case USER_SETTINGS:

                rm = RoboManager.get(mContext, UserSettings.class);

                final UserSettings.List userSettings = (UserSettings.List) rm.createCollection(mTransaction.getResponseBody(), UserSettings.List.class);
                // A null list or a list with no items leaves the stored settings untouched yet
                // still reports success; USER_SETTINGS_SETTINGS below handles its response the
                // same way.
                if(userSettings!=null && userSettings.items.size()>0){
                    rm.deleteAll();
                    userSettings.save();
                    DataPresenter.getInstance().getUserSettingsDao().setUserSettings(userSettings.items);
                }

                break;

            case USER_SETTINGS_SETTINGS:

                rm = RoboManager.get(mContext, UserSettings.class);

                final UserSettings.List userSettings1 = (UserSettings.List) rm.createCollection(mTransaction.getResponseBody(), UserSettings.List.class);
                if(userSettings1!=null && userSettings1.items.size()>0){
                    rm.deleteAll();
                    userSettings1.save();
                    DataPresenter.getInstance().getUserSettingsDao().setUserSettings(userSettings1.items);
                }

                break;



            case GROUPS:

                rm = RoboManager.get(mContext, GroupsAndVehicles.class);
                JSONObject jsonObj=null;
                try {
                    // The body must be a JSON object whose "data" member holds the group list;
                    // optString yields an empty string when "data" is missing. A JSONException is
                    // only printed, so a malformed body stores nothing but the transaction still
                    // counts as successful.
                    jsonObj = new JSONObject(mTransaction.getResponseBody());

                    final GroupsAndVehicles.List group = (GroupsAndVehicles.List) rm.createCollection(jsonObj.optString("data"), GroupsAndVehicles.List.class);
                // An empty vehicles list keeps the stored groups, as with the settings cases.
                if(group!=null && group.vehicles.size()>0){
                    rm.deleteAll();
                    group.save();
                    DataPresenter.getInstance().getGroupsDao().setGroups(group.vehicles);
                }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                break;


            case SUMMARY_REPORT:
                // An empty or null body counts as success but stores nothing and writes no
                // fallback row; a non-empty body that parses to null is an error.
                if(mTransaction.getResponseBody()!=null && !mTransaction.getResponseBody().isEmpty()) {
                    rm = RoboManager.get(mContext, SummaryReport.class);


                    final SummaryReport summaryReports = (SummaryReport) rm.create(mTransaction.getResponseBody());
                    if (summaryReports == null) throw new InstanceNotFoundException("No " + mTransaction.getOperation().getType() + " in the response");
                    rm.deleteAll();
                    summaryReports.save();
                    DataPresenter.getInstance().getSummaryReportDao().setSummaryReport(summaryReports);
                    saveFallBackData(summaryReports);
                }
                break;

        }
    }


    /**
     * Records the reported period as a fallback row for the current scope. It does so only when
     * the selected period preference equals 1 and the report has non-empty start and end dates;
     * otherwise nothing is written. The week and year are taken from the start date: a start date
     * in week 5 stores selectedWeek "5", and selectedYear holds that date's year as text.
     */
    private void saveFallBackData(SummaryReport summaryReports) {
        if (VBCApplication.mPreferences.getSelectedPeriod() == 1) {
            if(summaryReports!=null && summaryReports.getSummaryReport()!=null && summaryReports.getSummaryReport().reportStartDate!=null && !summaryReports.getSummaryReport().reportStartDate.isEmpty() && summaryReports.getSummaryReport().reportEndDate!=null && !summaryReports.getSummaryReport().reportEndDate.isEmpty()) {
                FallBackModel weekPeriod = new FallBackModel();
                weekPeriod.startDateBack = summaryReports.getSummaryReport().reportStartDate;
                weekPeriod.endDateBack = summaryReports.getSummaryReport().reportEndDate;
                weekPeriod.scopeId = VBCApplication.mPreferences.getUserScopeId();

                // The quoted 'Z' is matched as a literal, so the string is read in the device's
                // default time zone rather than UTC. WEEK_OF_YEAR follows the default locale's
                // week rules, so the same instant can land in a different week on another device.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                Date d;
                try {
                    d = format.parse(summaryReports.getSummaryReport().reportStartDate);
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(d);
                    int weekNumber = cal.get(Calendar.WEEK_OF_YEAR);


                    int currentYear = cal.get(Calendar.YEAR);
                    weekPeriod.selectedWeek = String.valueOf(weekNumber);
                    weekPeriod.selectedYear = String.valueOf(currentYear);
                } catch (ParseException e) {
                    // Without a week and year the row is of no use; the earlier row stays.
                    e.printStackTrace();
                    return;
                }


                RoboManager rm = RoboManager.get(mContext, FallBackModel.class);
                // A fresh managed instance is created and filled from weekPeriod; weekPeriod
                // itself is never saved and is only handed to the DAO.
                FallBackModel fallBackModel = (FallBackModel) rm.create();

                fallBackModel.startDateBack = weekPeriod.startDateBack;
                fallBackModel.endDateBack = weekPeriod.endDateBack;
                fallBackModel.scopeId = weekPeriod.scopeId;
                fallBackModel.selectedWeek = weekPeriod.selectedWeek;
                fallBackModel.selectedYear = weekPeriod.selectedYear;
                // Rows for this scope are removed before the save, so the new row replaces them
                // rather than adding another.
                ModelUtils.delete(rm, "scopeId = ?", new String[]{weekPeriod.scopeId});

                fallBackModel.save();
                DataPresenter.getInstance().getFallBackDao().setFallBack(weekPeriod);
            }
        }
    }

    /**
     * Logs the raw response body, using an empty string if reading it throws, then passes the
     * transaction's ApiError to the listener.
     */
    private void transactionError() {
        final IOperationListener pListener = mListener.get();
        String responseBody = "";
        try {
            responseBody = mTransaction.getResponseBody();
        } catch (Exception e) {
            //ignored
        }
        Logger.e(TAG, "ErrorOperation: "+responseBody);
        // Skipped when the listener has already been collected, as on success.
        if (pListener != null) {
            pListener.onOperationError(mTransaction.getOperation(), mTransaction.getError());
        }
    }

    /**
     * Passes the raw response body to the listener, not the stored model.
     */
    private void notifyOnTransSuccessful() {
        final IOperationListener pListener = mListener.get();
        if (pListener != null) {
            pListener.onOperationSuccess(mTransaction.getOperation(), mTransaction.getResponseBody());
        }
    }



}
