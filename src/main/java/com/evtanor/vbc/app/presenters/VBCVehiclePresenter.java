/*
 * Runs the vehicle screen. It loads the group and vehicle list from the groups DAO into the view,
 * filters that list for search, and sends an export request through the bound service. The export
 * lists the chosen vehicles as pipe-separated strings and sends to the email addresses stored in
 * preferences. Callbacks from the service are routed by operation type. An unauthorized export
 * starts one login refresh. When the refresh succeeds, the export is sent again using the stored
 * file name, description and subject. When the refresh fails, a logout broadcast is sent.
 */
package com.evtanor.vbc.app.presenters;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.evtanor.vbc.R;
import com.evtanor.vbc.api.ApiError;
import com.evtanor.vbc.api.Operation;
import com.evtanor.vbc.app.models.GroupsAndVehicles;
import com.evtanor.vbc.app.models.ScopeLogin;
import com.evtanor.vbc.app.views.interfaces.IVBCVehicleActivity;
import com.evtanor.vbc.utils.AppConstants;

import java.util.ArrayList;
import java.util.List;

public class VBCVehiclePresenter extends MainPresenter<IVBCVehicleActivity> {
    /**
     * These three fields hold the arguments of the last export that reached the service. The
     * refresh-success branch resends them. They are only written when mService is non-null, so an
     * export that was never sent leaves the previous values in place.
     */
    String mFileName="";
    String mSubject="";
    String mDescription="";
    /** Set while the export is resent after a login refresh, so a second rejection is not refreshed again. */
    boolean mExportRetried=false;

    public VBCVehiclePresenter(Activity activity, IVBCVehicleActivity view){
        super(activity, view);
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
    public void onOperationSuccess(Operation op, String data) {
        // The shared handling runs first, then this method reacts per operation type.
        super.onOperationSuccess(op, data);


        switch (op.getType()) {

            case GROUPS:
                Log.i("fleet","the fleet value on success is called");
                getView().showProgressIndicator(false);

                // This re-reads the list from the DAO rather than parsing data. It assumes the
                // GROUPS operation has already stored its result there.
                updateGroupList();
                break;
            case SUMMARY_REPORT:
                Log.i("summaryReport","the fleet value on success is called");
                break;
            case EXPORT_REPORT_VEHICLE:
                Log.i("exportReport","Report sent Successfully");
                // Clearing the flag lets the next export, if rejected, refresh the login once
                // again.
                mExportRetried=false;
                getView().showProgressIndicator(false);
                break;
            case REFRESH_LOGIN_VEHICLE:
                Log.i("refresh login result","Report sent Successfully");

                // store the refreshed tokens and retry the export
                ScopeLogin scopeLogin=DataPresenter.getInstance().getScopeLoginDao().getScopeLogin(getActivity());
                mPreferences.setUserScopeToken(scopeLogin.getAccess_token());
                mPreferences.setUserScopeRefreshToken(scopeLogin.getRefresh_token());
                // The indicator was turned off when the export error was handled. It is turned on
                // again here for the resend.
                getView().showProgressIndicator(true);
                mExportRetried=true;
                // The resend takes the period and both dates from preferences rather than from the
                // original call, while the file name, description and subject come from the stored
                // fields.
                exportReport(mPreferences.getSelectedPeriod(),mPreferences.getSelectedStartDateTimeFormat(),mPreferences.getSelectedEndDateTimeFormat(),mFileName,mDescription,mSubject);
                break;
            default:
                break;

        }

    }

    /**
     * When the service is not bound, this returns without doing anything. The rejected export then
     * simply ends with the indicator off and no retry.
     */
    public void getRefreshLoginVehicle(){

        if (!this.isServiceBound()) {
            return;
        }

        this.mService.refreshLogin_vehicle();

    }

    @Override
    public void onOperationError(Operation op, ApiError error) {
        // Unauthorized errors skip the shared handling so the export below can refresh the login
        // and retry once.
        if (error != ApiError.UNAUTHORIZED)
            super.onOperationError(op, error);

        switch (op.getType()) {

            case EXPORT_REPORT_VEHICLE:
                // The indicator is turned off now and turned on again when the refresh succeeds
                // and the export is resent. A resent export that is rejected again gets the shared
                // handling instead of another refresh.
                if (error == ApiError.UNAUTHORIZED && !mExportRetried) {
                    getRefreshLoginVehicle();
                } else if (error == ApiError.UNAUTHORIZED) {
                    super.onOperationError(op, error);
                }
                // The flag is reset on every export error, including right after a refresh is
                // started. Only the refresh success sets it again. Trace: first rejection, flag
                // false, refresh starts, flag stays false; refresh succeeds, flag true, resend;
                // second rejection, shared handling, flag false.
                mExportRetried=false;
                getView().showProgressIndicator(false);
                break;
            case REFRESH_LOGIN_VEHICLE:

                // A failed refresh ends the session: the activity broadcasts the APP_LOGOUT action
                // for whatever receivers are registered.
                Intent mylocalIntent = new Intent(AppConstants.APP_LOGOUT);
                getActivity().sendBroadcast(mylocalIntent);
                getView().showProgressIndicator(false);
                break;


            // GROUPS has no branch of its own and falls through to the default, which only hides
            // the indicator.
            case GROUPS:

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
        // The view is told first that the service is ready. The list is then filled from data
        // already in the DAO, so it can be shown before any new GROUPS result arrives.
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
        if (mService != null) {

        }
    }


    /**
     * This copies the DAO list into a new ArrayList before handing it to the view. A null or empty
     * list shows the generic unknown-error message instead of an empty list.
     */
    private void updateGroupList() {

        List<GroupsAndVehicles> groupList = DataPresenter.getInstance().getGroupsDao().getGroupsData(getActivity());

        Log.i("group","the group value is "+groupList);
        if (groupList != null && groupList.size() > 0) {
            ArrayList<GroupsAndVehicles> mGroupList = new ArrayList<>();

            for (GroupsAndVehicles group : groupList) {
                mGroupList.add(group);
            }

            getView().updateGroupVehicleList(mGroupList);
        } else
            getView().showErrorMessage(getActivity().getString(R.string.error_unknown));
    }


    /**
     * The search is a case-insensitive substring test. The vehicle name is tested when it is
     * non-empty. The VIN is tested only when the name is empty. Example: "ab" matches the name
     * "Truck AB1", and it matches a nameless vehicle with VIN "XAB12". A null search string
     * matches nothing, so the view gets an empty list. Null or empty DAO data leaves the view
     * unchanged.
     */
    public synchronized void  updateFleetVehicleListForSearch(String searchString) {
        List<GroupsAndVehicles> groupList = DataPresenter.getInstance().getGroupsDao().getGroupsData(getActivity());
        ArrayList<GroupsAndVehicles> filteredList = new ArrayList<>();

        Log.i("fleet","the fleet value is "+groupList);
        if (groupList != null &&  groupList.size() > 0) {
            for (GroupsAndVehicles group : groupList) {

                // match on the vehicle name, or on the VIN when the vehicle has no name
                if(searchString!=null && !group.getVehicleName().isEmpty()&& group.getVehicleName().toLowerCase().contains(searchString.toLowerCase())){
                    filteredList.add(group);
                }else if(searchString!=null && group.getVehicleName().isEmpty()&& !group.getVin().isEmpty()&& group.getVin().toLowerCase().contains(searchString.toLowerCase())){
                    filteredList.add(group);
                }
            }
            getView().updateGroupVehicleList(filteredList);



        } else
              return;
    }

    public void exportReport(int selectedDate, String startDate, String endDate,String fileName,String description,String subject){
        if (mService != null) {
             mFileName=fileName;
            mDescription=description;
            mSubject=subject;

            // The indicator stays on until the EXPORT_REPORT_VEHICLE success or error callback
            // turns it off.
            getView().showProgressIndicator(true);

            // When no vehicles are selected, or all of them are, every vehicle is sent.
            if(isAllSelectedVehicles()) {
                mService.exportReportVehicle(listOfSelectedVehiclesAll(), startDate, endDate, mPreferences.getVbcMatric(), selectedDate, listOfEmails(),fileName,description,subject);
            }else {
                mService.exportReportVehicle(listOfSelectedVehicles(), startDate, endDate, mPreferences.getVbcMatric(), selectedDate, listOfEmails(),fileName,description,subject);
            }
        }
    }

    /**
     * This counts the selected entries. The result is true for zero selected, for all selected, or
     * when the DAO has no data. Example: 0 of 5 gives true, 5 of 5 gives true, 2 of 5 gives false.
     */
    public boolean isAllSelectedVehicles(){
        int count=0;
        ArrayList<GroupsAndVehicles> groups=(ArrayList<GroupsAndVehicles>)DataPresenter.getInstance().getGroupsDao().getGroupsData(getActivity());
        if(groups!=null) {
            for (int i = 0; i < groups.size(); i++) {
                if (groups.get(i).isSelected) {
                    count++;
                }
            }
            if (count == 0 || count == groups.size()) {
                return true;
            }else
            return false;
        }else
        return true;
    }

    /**
     * Each selected vehicle becomes "identifier|name-or-VIN|euro class|make|fuel type", with "NA"
     * in place of any null or empty field. Example: identifier P1, empty name, VIN V9, no euro
     * class, make M, fuel Diesel gives "P1|V9|NA|M|Diesel".
     */
    public ArrayList<String> listOfSelectedVehicles(){
        ArrayList<String> selectedTrucks=new ArrayList<>();
        ArrayList<GroupsAndVehicles> groups=(ArrayList<GroupsAndVehicles>)DataPresenter.getInstance().getGroupsDao().getGroupsData(getActivity());
        if(groups!=null) {
            for (int i = 0; i < groups.size(); i++) {
                if (groups.get(i).isSelected) {
                    StringBuilder truckEntry=new StringBuilder();
                    truckEntry.append(groups.get(i).getPlatformVehicleIdentifier());

                    if(groups.get(i).getVehicleName()!=null &&!groups.get(i).getVehicleName().isEmpty()){
                        truckEntry.append("|"+groups.get(i).getVehicleName());

                    }else if(groups.get(i).getVin()!=null &&!groups.get(i).getVin().isEmpty()){
                        truckEntry.append("|"+groups.get(i).getVin());
                    }else {
                        truckEntry.append("|"+"NA");
                    }

                    if(groups.get(i).getEuroClass()!=null &&!groups.get(i).getEuroClass().isEmpty()){
                        truckEntry.append("|"+groups.get(i).getEuroClass());
                    }else {
                        truckEntry.append("|"+"NA");
                    }
                    if(groups.get(i).getMake()!=null &&!groups.get(i).getMake().isEmpty()){
                        truckEntry.append("|"+groups.get(i).getMake());
                    }else {
                        truckEntry.append("|"+"NA");
                    }
                    if(groups.get(i).getMasterFuelType()!=null &&!groups.get(i).getMasterFuelType().isEmpty()){
                        truckEntry.append("|"+groups.get(i).getMasterFuelType());
                    }else {
                        truckEntry.append("|"+"NA");
                    }

                    selectedTrucks.add(truckEntry.toString());
                }
            }
        }
        return selectedTrucks;
    }

    /**
     * This builds the same five-field string as listOfSelectedVehicles, but for every vehicle
     * regardless of its isSelected flag.
     */
    public ArrayList<String> listOfSelectedVehiclesAll(){
        ArrayList<String> allTrucks=new ArrayList<>();
        ArrayList<GroupsAndVehicles> groups=(ArrayList<GroupsAndVehicles>)DataPresenter.getInstance().getGroupsDao().getGroupsData(getActivity());
        if(groups!=null) {
            for (int i = 0; i < groups.size(); i++) {

                    StringBuilder truckEntry=new StringBuilder();
                    truckEntry.append(groups.get(i).getPlatformVehicleIdentifier());
                    if(groups.get(i).getVehicleName()!=null &&!groups.get(i).getVehicleName().isEmpty()){
                        truckEntry.append("|"+groups.get(i).getVehicleName());
                    }else if(groups.get(i).getVin()!=null &&!groups.get(i).getVin().isEmpty()){
                        truckEntry.append("|"+groups.get(i).getVin());
                    }else {
                        truckEntry.append("|"+"NA");
                    }

                if(groups.get(i).getEuroClass()!=null &&!groups.get(i).getEuroClass().isEmpty()){
                    truckEntry.append("|"+groups.get(i).getEuroClass());
                }else {
                    truckEntry.append("|"+"NA");
                }
                if(groups.get(i).getMake()!=null &&!groups.get(i).getMake().isEmpty()){
                    truckEntry.append("|"+groups.get(i).getMake());
                }else {
                    truckEntry.append("|"+"NA");
                }
                if(groups.get(i).getMasterFuelType()!=null &&!groups.get(i).getMasterFuelType().isEmpty()){
                    truckEntry.append("|"+groups.get(i).getMasterFuelType());
                }else {
                    truckEntry.append("|"+"NA");
                }


                    allTrucks.add(truckEntry.toString());

            }
        }
        return allTrucks;
    }

    /**
     * The stored text has newlines removed and is then split on ';'. Example: "a;b\n" gives ["a",
     * "b"]. Following String.split, a trailing ";" adds no element, but ";;" in the middle adds an
     * empty one. Empty text gives an empty list.
     */
    public ArrayList<String> listOfEmails(){
        ArrayList<String> emails=new ArrayList<>();
        String e=mPreferences.getExportEmails().replace("\n","");
        if(!e.isEmpty()) {
            String[] strEmails = e.split(";");

            for (int i = 0; i < strEmails.length; i++) {
                emails.add(strEmails[i]);
            }
        }
        return emails;
    }
}
