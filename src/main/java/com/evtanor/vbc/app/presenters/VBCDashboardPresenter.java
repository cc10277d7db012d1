/*
 * Drives a fleet dashboard screen. It loads the vehicle groups, requests a summary report for the
 * selected period and vehicles, sends report exports by email, and handles scope login and token
 * refresh. Each request's result comes back through onOperationSuccess or onOperationError, which
 * switch on the operation type and start the next step. Scope login leads to user settings, which
 * leads to groups, and stored groups lead through LoadGroupsTask to a summary request. Period and
 * vehicle selection live in the preferences object and in the isSelected flags of the locally
 * stored group list, while the fields below carry request details over to their callbacks.
 */
package com.evtanor.vbc.app.presenters;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.evtanor.vbc.R;
import com.evtanor.vbc.api.ApiError;
import com.evtanor.vbc.api.Operation;
import com.evtanor.vbc.app.VBCApplication;
import com.evtanor.vbc.app.models.FallBackModel;
import com.evtanor.vbc.app.models.GroupsAndVehicles;
import com.evtanor.vbc.app.models.ScopeLogin;
import com.evtanor.vbc.app.services.Preferences;
import com.evtanor.vbc.app.views.interfaces.IVBCDashboardActivity;
import com.evtanor.vbc.utils.AppConstants;

import java.util.ArrayList;
import java.util.List;

public class VBCDashboardPresenter extends MainPresenter<IVBCDashboardActivity> {
    
    /**
     * The file name, subject and description of the last export call are kept here so that a
     * REFRESH_LOGIN_EXPORT success can replay the same export.
     */
    String mFileName = "";
    String mSubject = "";
    String mDescription = "";
    int mocVal = 0;
    /**
     * LoadGroupsTask records the date strings it requests here, and the period-1 check in the
     * SUMMARY_REPORT success branch compares the returned report dates with them.
     */
    String startDateCall = "";
    String endDateCall = "";
    /**
     * Copied from the matching argument of getSummaryReport and also sent to the service;
     * LoadGroupsTask always passes false.
     */
    boolean isPeriodSelected = true;
    /**
     * When true, an empty summary result or a non-UNAUTHORIZED summary error rolls the selection
     * back through selectingPrevSection. getSummaryReport overwrites it on every request and each
     * summary success resets it to false.
     */
    boolean isPeriodSelectedForPeriodChange = true;
    /**
     * onScopePressed sets this, and USER_SETTINGS success stores it as the user scope id when it
     * is non-null and non-empty; the initial one-space value also passes that test.
     */
    String mScopeId = " ";
    /** Set while the export is resent after a login refresh, so a second rejection is not refreshed again. */
    boolean mExportRetried = false;

    public VBCDashboardPresenter(Activity activity, IVBCDashboardActivity iMainView) {
        super(activity, iMainView);

    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onOperationSuccess(Operation operation, String result) {

        super.onOperationSuccess(operation, result);
        
        switch (operation.getType()) {
            case GROUPS:
                Log.i("Vehicles", "the fleet value on success is called" );
                getView().showProgressIndicator(false);
                // No groups even now: the task would only ask for them again.
                List<GroupsAndVehicles> groups = DataPresenter.getInstance().getGroupsDao().getGroupsData(getActivity());
                if (groups == null || groups.isEmpty()) {
                    getView().noContent();
                } else {
                    // The task now finds the stored groups, shows them and requests the summary
                    // report.
                    updateGroupList();
                }
                break;

            case SUMMARY_REPORT:
                Log.i("summaryReport", "the fleet value on success is called" );
                // An empty result with a period-change request restores the previous period before
                // the view shows no content; otherwise the selection is kept.
                if (result.isEmpty()) {
                    if (isPeriodSelectedForPeriodChange) {
                        selectingPrevSection();
                    }
                    getView().noContent();
                } else {
                    // This check runs only for period 1, and only when the report was requested
                    // with isPeriodSelected false, as LoadGroupsTask does. It compares the stored
                    // report dates with the dates LoadGroupsTask recorded in startDateCall and
                    // endDateCall.
                    if (VBCApplication.mPreferences.getSelectedPeriod() == 1 && !isPeriodSelected){
                        if (DataPresenter.getInstance() !=null && DataPresenter.getInstance().getSummaryReportDao() != null
                                && DataPresenter.getInstance().getSummaryReportDao().getSummaryReportData(getActivity()) != null
                                && DataPresenter.getInstance().getSummaryReportDao().getSummaryReportData(getActivity()).getSummaryReport() != null){
                            // Both dates must differ for the fallback to run. With a requested
                            // start A and end B and a report from A to C, the start matches, so
                            // nothing is restored.
                            if (!startDateCall.equals(DataPresenter.getInstance().getSummaryReportDao().getSummaryReportData(getActivity()).getSummaryReport().reportStartDate) &&
                                    !endDateCall.equals(DataPresenter.getInstance().getSummaryReportDao().getSummaryReportData(getActivity()).getSummaryReport().reportEndDate)){
                                // Report dates differ from the requested ones: restore the stored fallback week
                                FallBackModel mFallBack = DataPresenter.getInstance().getFallBackDao().geFallBackData(getActivity(), mPreferences.getUserScopeId());
                                // Only the stored week and week year are restored, and only when
                                // both fallback dates are non-empty; the selected dates themselves
                                // are left unchanged.
                                if (mFallBack != null
                                        && mFallBack.startDateBack != null && !mFallBack.startDateBack.isEmpty()
                                        && mFallBack.endDateBack != null && !mFallBack.endDateBack.isEmpty()) {
                                    mPreferences.setSelectedWeek(mFallBack.selectedWeek);
                                    mPreferences.setSelectedWeekYear(mFallBack.selectedYear);
                                }
                            }
                        }
                    }
                    // The period is read after any fallback change, so the view renders with the
                    // current stored selection.
                    getView().updateSummaryView(Preferences.getInstance(getActivity()).getSelectedPeriod());
                }
                // Cleared after every summary success, so a later empty result or error rolls back
                // only if a new request asks for it.
                isPeriodSelectedForPeriodChange = false;
                getView().showProgressIndicator(false);
                break;

            case EXPORT_REPORT:
                Log.i("exportReport", "Report sent Successfully" );
                mExportRetried = false;
                getView().showProgressIndicator(false);
                break;

            case REFRESH_LOGIN:
                Log.i("refresh login result", "Report sent Successfully" );
                // The refreshed tokens are read from the local store and saved to preferences, and
                // then the groups fetch starts the load chain over.
                ScopeLogin refreshLogin = DataPresenter.getInstance().getScopeLoginDao().getScopeLogin(getActivity());
                mPreferences.setUserScopeToken(refreshLogin.getAccess_token());
                mPreferences.setUserScopeRefreshToken(refreshLogin.getRefresh_token());
                getView().showProgressIndicator(true);
                mService.getGroups();
                break;

            case REFRESH_LOGIN_EXPORT:
                Log.i("refresh login result", "Report sent Successfully" );
                ScopeLogin refreshLogin_export = DataPresenter.getInstance().getScopeLoginDao().getScopeLogin(getActivity());
                mPreferences.setUserScopeToken(refreshLogin_export.getAccess_token());
                mPreferences.setUserScopeRefreshToken(refreshLogin_export.getRefresh_token());
                // The replay uses the stored period and date-time strings plus the saved export
                // fields. The retry flag is set before the call, so a second UNAUTHORIZED does not
                // trigger another refresh.
                getView().showProgressIndicator(true);
                mExportRetried = true;
                exportReport(mPreferences.getSelectedPeriod(), mPreferences.getSelectedStartDateTimeFormat(), mPreferences.getSelectedEndDateTimeFormat(), mFileName, mDescription, mSubject);
                break;

            case SCOPE_LOGIN:
                // After the scope tokens are saved, user settings are requested for the identifier
                // from the stored user info, which leads to the USER_SETTINGS branch.
                ScopeLogin scopeLogin = DataPresenter.getInstance().getScopeLoginDao().getScopeLogin(getActivity());
                mPreferences.setUserScopeToken(scopeLogin.getAccess_token());
                mPreferences.setUserScopeRefreshToken(scopeLogin.getRefresh_token());
                getUserSettings(DataPresenter.getInstance().getUserInfoDao().getUserInfo(getActivity()).platformUserIdentifier);
                break;

            case USER_SETTINGS:{
                // The scope chosen in onScopePressed is stored first, then the metric, and only
                // then are the groups fetched, so the group request runs with the new scope.
                if (mScopeId != null && !mScopeId.isEmpty()) {
                    mPreferences.setUserScopeId(mScopeId);
                }
                storeUserMetric();

                mService.getGroups();
            }
            break;

            default:
                break;
        }
    }
    
    /**
     * Does nothing when the service is not bound; in that case the export is not replayed and no
     * callback follows.
     */
    public void getRefreshLoginExport() {
        if (!isServiceBound())
            return;
        
        mService.refreshLogin_export();
    }
    
    /**
     * Does nothing when the service is not bound, and otherwise produces a REFRESH_LOGIN result,
     * whose success fetches the groups again.
     */
    public void getRefreshLogin() {
        if (!isServiceBound())
            return;
     
        mService.refreshLogin();
    }

    /**
     * A non-UNAUTHORIZED error goes to the base handler; a failed summary request also rolls back
     * to the previous period selection, if it asked for that.
     * UNAUTHORIZED skips both, so the selection stays as it is while the refresh path retries.
     */
    @Override
    public void onOperationError(Operation operation, ApiError error) {
        if (ApiError.UNAUTHORIZED != error) {
            super.onOperationError(operation, error);
            if (isPeriodSelectedForPeriodChange && operation.getType() == Operation.Type.SUMMARY_REPORT) {
                selectingPrevSection();
            }
        }

        // This switch runs for every error, including errors that the base handler already
        // received above.
        switch (operation.getType()) {

            case GROUPS:
                if (error == ApiError.UNAUTHORIZED) {
                    // REFRESH_LOGIN success reloads the groups, and stored groups lead to a new
                    // summary request, so the failed load is retried in effect.
                    getRefreshLogin();
                }
                getView().showProgressIndicator(false);
                break;

            case SUMMARY_REPORT:
                if (error == ApiError.UNAUTHORIZED) {
                    // A summary request is not replayed directly; the refresh path goes back
                    // through the groups and requests the summary again.
                    getRefreshLogin();
                }
                getView().showProgressIndicator(false);
                break;

            case EXPORT_REPORT:
                // The export has its own refresh operation, because its success must replay the
                // export rather than reload the groups. A replayed export that is rejected again
                // gets the shared handling instead of another refresh.
                if (error == ApiError.UNAUTHORIZED && !mExportRetried) {
                    getRefreshLoginExport();
                } else if (error == ApiError.UNAUTHORIZED) {
                    super.onOperationError(operation, error);
                }
                // Cleared even right after a refresh starts; the REFRESH_LOGIN_EXPORT success
                // branch sets it again just before replaying.
                mExportRetried = false;
                getView().showProgressIndicator(false);
                break;

            case REFRESH_LOGIN:
                // A failed refresh of either kind calls logoutIfTokenExpire whatever the error
                // type, unlike SCOPE_LOGIN, which does so only on UNAUTHORIZED.
                getView().logoutIfTokenExpire();
                getView().showProgressIndicator(false);
                break;

            case REFRESH_LOGIN_EXPORT:
                getView().logoutIfTokenExpire();
                getView().showProgressIndicator(false);
                break;

            case SCOPE_LOGIN:
                if (error == ApiError.UNAUTHORIZED) {
                    getView().logoutIfTokenExpire();
                }
                getView().showProgressIndicator(false);
                break;

            case USER_SETTINGS:
                // Any user-settings error goes to logoutIfTokenExpire, since the groups fetch that
                // follows a success never starts.
                getView().logoutIfTokenExpire();
                getView().showProgressIndicator(false);
                break;

            default:
                getView().showProgressIndicator(false);
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    void onApiServiceBound() {
        super.onApiServiceBound();
        getView().serviceIsReady();
        updateGroupList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void logout() {
        mPreferences.logout();

    }
    public void getSummaryDetails() {
    }

    /**
     * A new task is created on each call because an AsyncTask instance can be executed only once.
     */
    private void updateGroupList() {
        new LoadGroupsTask().execute();
    }

    /**
     * Matches without regard to case. The vehicle name is matched when it is non-empty, and the
     * VIN only when the name is empty. A null constraint gives an empty list. An empty constraint
     * keeps every vehicle with a non-empty name or VIN, because contains("") is true. The view is
     * not updated when no groups are stored.
     */
    public synchronized void updateFleetVehicleListForSearch(String constraint) {
        List<GroupsAndVehicles> fleetList = DataPresenter.getInstance().getGroupsDao().getGroupsData(getActivity());

        ArrayList<GroupsAndVehicles> filteredList = new ArrayList<>();

        Log.i("fleet", "the fleet value is " + fleetList );
        if (fleetList != null && fleetList.size() > 0) {
            for (GroupsAndVehicles group : fleetList) {
                if (constraint != null && !group.getVehicleName().isEmpty() && group.getVehicleName().toLowerCase().contains(constraint.toLowerCase())){
                    filteredList.add(group);
                } else if (constraint != null && group.getVehicleName().isEmpty() && !group.getVin().isEmpty() && group.getVin().toLowerCase().contains(constraint.toLowerCase())){
                    filteredList.add(group);
                }
            }
            getView().updateGroupVehicleList(filteredList);
        }
    }

    /**
     * The two flags are stored before the request so that the success and error callbacks can read
     * them. The service receives startDate and endDate, with empty strings in the two slots after
     * them.
     */
    public void getSummaryReport(int period, String startDate, String endDate, String startDateTimeFormat, String endDateTimeFormat, boolean isPeriodSelectedNew, boolean isPeriodSelectedForPeriodChangeNew){
        if (mService != null) {
            getView().showProgressIndicator(true);
            isPeriodSelected = isPeriodSelectedNew;
            isPeriodSelectedForPeriodChange = isPeriodSelectedForPeriodChangeNew;
            // When all vehicles or none are selected, the whole fleet is sent, using the same
            // entry format.
            if (isAllSelectedVehicles()) {
                mService.getSummaryReport(listOfSelectedVehiclesAll(), startDate, endDate, "", "", mPreferences.getVbcMatric(), period, isPeriodSelected);
            } else {
                mService.getSummaryReport(listOfSelectedVehicles(), startDate, endDate, "", "", mPreferences.getVbcMatric(), period, isPeriodSelected);
            }
        }
    }

    /**
     * The file name, description and subject are saved before sending so that a token refresh can
     * replay them. Recipients come from listOfEmails, and the vehicle list is chosen the same way
     * as for the summary.
     */
    public void exportReport(int period, String startDate, String endDate, String fileName, String description, String subject){
        if (mService != null) {
            mFileName = fileName;
            mDescription = description;
            mSubject = subject;
            getView().showProgressIndicator(true);
            if (isAllSelectedVehicles()) {
                mService.exportReport(listOfSelectedVehiclesAll(), startDate, endDate, mPreferences.getVbcMatric(), period, listOfEmails(), fileName, description, subject);
            } else {
                mService.exportReport(listOfSelectedVehicles(), startDate, endDate, mPreferences.getVbcMatric(), period, listOfEmails(), fileName, description, subject);
            }
        }
    }

    /**
     * Returns false only when some, but not all, vehicles are selected. With 5 vehicles and 2
     * selected, the count is 2, which is not 5, so the result is false. With 0 selected, or with
     * no stored list, the result is true.
     */
    public boolean isAllSelectedVehicles() {
        boolean isAllSelectedVehicles = true;
        int selectedVehicleCount = 0;
        List<GroupsAndVehicles> fleetList = DataPresenter.getInstance().getGroupsDao().getGroupsData(getActivity());
        if (fleetList != null){
            for (int i = 0; i < fleetList.size(); i++) {
                if (fleetList.get(i).isSelected){
                    selectedVehicleCount = selectedVehicleCount + 1;
                }
            }
            if (selectedVehicleCount > 0) {
                if (selectedVehicleCount != fleetList.size()) {
                    isAllSelectedVehicles = false;
                }
            }
        }
        return isAllSelectedVehicles;
    }

    /**
     * Each selected vehicle becomes one string of the form identifier|name-or-VIN|euro
     * class|make|fuel type, with NA for any missing field. For example, id V1 with an empty name,
     * VIN X9, a null euro class, make M and fuel F gives V1|X9|NA|M|F.
     */
    public ArrayList<String> listOfSelectedVehicles(){
        ArrayList<String> listOfSelectedVehicles = new ArrayList<>();
        List<GroupsAndVehicles> fleetList = DataPresenter.getInstance().getGroupsDao().getGroupsData(getActivity());
        if (fleetList != null){
            for (int i = 0; i < fleetList.size(); i++) {
                if (fleetList.get(i).isSelected){
                    StringBuilder strBuilderItem = new StringBuilder();
                    strBuilderItem.append(fleetList.get(i).getPlatformVehicleIdentifier());

                    if (fleetList.get(i).getVehicleName() != null && !fleetList.get(i).getVehicleName().isEmpty()) {
                        strBuilderItem.append("|" + fleetList.get(i).getVehicleName());
                    } else if (fleetList.get(i).getVin() != null && !fleetList.get(i).getVin().isEmpty()) {
                        strBuilderItem.append("|" + fleetList.get(i).getVin());
                    } else {
                        strBuilderItem.append("|" + "NA");
                    }

                    if (fleetList.get(i).getEuroClass() != null && !fleetList.get(i).getEuroClass().isEmpty()) {
                        strBuilderItem.append("|" + fleetList.get(i).getEuroClass());
                    } else {
                        strBuilderItem.append("|" + "NA");
                    }

                    if (fleetList.get(i).getMake() != null && !fleetList.get(i).getMake().isEmpty()) {
                        strBuilderItem.append("|" + fleetList.get(i).getMake());
                    } else {
                        strBuilderItem.append("|" + "NA");
                    }

                    if (fleetList.get(i).getMasterFuelType() != null && !fleetList.get(i).getMasterFuelType().isEmpty()) {
                        strBuilderItem.append("|" + fleetList.get(i).getMasterFuelType());
                    } else {
                        strBuilderItem.append("|" + "NA");
                    }

                    listOfSelectedVehicles.add(strBuilderItem.toString());
                }
            }
        }
        return listOfSelectedVehicles;
    }

    /**
     * Builds the same pipe-separated entries as listOfSelectedVehicles, but for every stored
     * vehicle whatever its isSelected flag.
     */
    public ArrayList<String> listOfSelectedVehiclesAll(){
        ArrayList<String> listOfSelectedVehicles = new ArrayList<>();
        List<GroupsAndVehicles> fleetList = DataPresenter.getInstance().getGroupsDao().getGroupsData(getActivity());
        if (fleetList != null){
            for (int i = 0; i < fleetList.size(); i++) {
                StringBuilder strBuilderItem = new StringBuilder();
                strBuilderItem.append(fleetList.get(i).getPlatformVehicleIdentifier());

                if (fleetList.get(i).getVehicleName() != null && !fleetList.get(i).getVehicleName().isEmpty()) {
                    strBuilderItem.append("|" + fleetList.get(i).getVehicleName());
                } else if (fleetList.get(i).getVin() != null && !fleetList.get(i).getVin().isEmpty()) {
                    strBuilderItem.append("|" + fleetList.get(i).getVin());
                } else {
                    strBuilderItem.append("|" + "NA");
                }

                if (fleetList.get(i).getEuroClass() != null && !fleetList.get(i).getEuroClass().isEmpty()) {
                    strBuilderItem.append("|" + fleetList.get(i).getEuroClass());
                } else {
                    strBuilderItem.append("|" + "NA");
                }

                if (fleetList.get(i).getMake() != null && !fleetList.get(i).getMake().isEmpty()) {
                    strBuilderItem.append("|" + fleetList.get(i).getMake());
                } else {
                    strBuilderItem.append("|" + "NA");
                }

                if (fleetList.get(i).getMasterFuelType() != null && !fleetList.get(i).getMasterFuelType().isEmpty()) {
                    strBuilderItem.append("|" + fleetList.get(i).getMasterFuelType());
                } else {
                    strBuilderItem.append("|" + "NA");
                }

                listOfSelectedVehicles.add(strBuilderItem.toString());
            }
        }
        return listOfSelectedVehicles;
    }

    /**
     * Newlines are removed before the stored text is split on semicolons, so a;b followed by a
     * newline yields a and b. Spaces are not trimmed. String.split drops trailing empty parts, so
     * a final semicolon adds no entry, but a;;b keeps an empty middle entry.
     */
    public ArrayList<String> listOfEmails(){
        ArrayList<String> listOfEmails = new ArrayList<>();
        String emails = mPreferences.getExportEmails().replace("\n", "");
        if (!emails.isEmpty()){
            String[] emailsSplit = emails.split(";");
            for (int i=0; i < emailsSplit.length; i++){
                listOfEmails.add(emailsSplit[i]);
            }
        }
        return listOfEmails;
    }

    /**
     * Does nothing when the service is not bound; otherwise it starts the SCOPE_LOGIN,
     * USER_SETTINGS, GROUPS chain.
     */
    public void getUserScopeToken(String id) {
        if (!isServiceBound())
            return;
        mService.scopeLogin(id);
    }

    public void getUserSettings(String id) {
        if (!isServiceBound())
            return;
        mService.getUserSettings(id);
    }

    /**
     * The name is kept for the USER_SETTINGS success branch to store. An empty or null name only
     * hides the spinner, and no request is made.
     */
    public void onScopePressed(String scopeName) {
        if (scopeName != null && !scopeName.isEmpty()) {
            getUserScopeToken(scopeName);
            mScopeId = scopeName;
        } else {
            getView().showProgressIndicator(false);
        }
    }

    /**
     * Branches on the current period. Period 1 also restores the week, period 2 also restores the
     * quarter, and period 3 restores only the dates. The period itself is restored last because
     * each branch was chosen by reading it, and any other period value changes nothing.
     */
    private void selectingPrevSection(){
        if (VBCApplication.mPreferences.getSelectedPeriod() == 1) {
            mPreferences.setSelectedWeek(mPreferences.getSelectedPreWeek());
            mPreferences.setSelectedWeekYear(mPreferences.getSelectedPreWeekYear());
            mPreferences.setSelectedStartDate(mPreferences.getSelectedPreStartDate());
            mPreferences.setSelectedEndDate(mPreferences.getSelectedPreEndDate());
            mPreferences.setSelectedStartDateTimeFormat(mPreferences.getSelectedPreStartDateTimeFormat());
            mPreferences.setSelectedEndDateTimeFormat(mPreferences.getSelectedPreEndDateTimeFormat());
            mPreferences.setSelectedPeriod(mPreferences.getSelectedPrePeriod());
        }  else if (VBCApplication.mPreferences.getSelectedPeriod() == 2) {
            mPreferences.setSelectedQuarter(mPreferences.getSelectedPreQuarter());
            mPreferences.setSelectedQuarterYear(mPreferences.getSelectedPreQuarterYear());
            mPreferences.setSelectedStartDate(mPreferences.getSelectedPreStartDate());
            mPreferences.setSelectedEndDate(mPreferences.getSelectedPreEndDate());
            mPreferences.setSelectedStartDateTimeFormat(mPreferences.getSelectedPreStartDateTimeFormat());
            mPreferences.setSelectedEndDateTimeFormat(mPreferences.getSelectedPreEndDateTimeFormat());
            mPreferences.setSelectedPeriod(mPreferences.getSelectedPrePeriod());

        } else if (VBCApplication.mPreferences.getSelectedPeriod() == 3) {
            mPreferences.setSelectedStartDate(mPreferences.getSelectedPreStartDate());
            mPreferences.setSelectedEndDate(mPreferences.getSelectedPreEndDate());
            mPreferences.setSelectedStartDateTimeFormat(mPreferences.getSelectedPreStartDateTimeFormat());
            mPreferences.setSelectedEndDateTimeFormat(mPreferences.getSelectedPreEndDateTimeFormat());
            mPreferences.setSelectedPeriod(mPreferences.getSelectedPrePeriod());
        }
    }

    private void  displayRequiredMenu() {
    }

    /**
     * Three specific codes map to their login message resources; any other code gives the
     * unknown-error resource.
     */
    private int getErrorCodeString(int errorCode) {
        if (errorCode == 1101) {
            return R.string.login_error_invalid_username;
        } else if (errorCode == 1102) {
            return R.string.login_error_invalid_password;
        } else if (errorCode == 1103) {
            return R.string.login_user_not_known;
        }
        return R.string.unknown_error;
    }


    /**
     * Reads the stored groups off the main thread, then on the main thread shows them and requests
     * the summary for the stored period, or fetches the groups from the service when none are
     * stored.
     */
    class LoadGroupsTask extends AsyncTask<Void, Integer, List<GroupsAndVehicles>> {
        String TAG = getClass().getSimpleName();

        @Override
        protected void onPreExecute() {
            getView().showProgressIndicator(true);
            super.onPreExecute();
        }

        @Override
        protected List<GroupsAndVehicles> doInBackground(Void... params) {
            return DataPresenter.getInstance().getGroupsDao().getGroupsData(getActivity());

        }

        @Override
        protected void onPostExecute(final List<GroupsAndVehicles> fleetList) {
            if (fleetList != null && fleetList.size() > 0) {

                ArrayList<GroupsAndVehicles> groupList = new ArrayList<>();

                for (GroupsAndVehicles group : fleetList) {
                    groupList.add(group);
                }
                getView().updateGroupVehicleList(groupList);
                getView().showProgressIndicator(false);
                // These values are recorded just before the request so the SUMMARY_REPORT success
                // check compares against exactly what was asked.
                startDateCall = mPreferences.getSelectedStartDateTimeFormat();
                endDateCall = mPreferences.getSelectedEndDateTimeFormat();
                // Passing false for both flags means the period-1 date check runs on success, and
                // an empty or failed result does not roll back the selection.
                getSummaryReport(Preferences.getInstance(getActivity()).getSelectedPeriod(), mPreferences.getSelectedStartDateTimeFormat(), mPreferences.getSelectedEndDateTimeFormat(), "", "", false, false);
            } else {
                // With no groups stored locally, the spinner stays up and groups are fetched from
                // the service. GROUPS success then runs this task again if it got any.
                getView().showProgressIndicator(true);
                mService.getGroups();
            }
        }
    }


}
