/*
 * Declares a getter for each data-access object the app uses. Each getter covers one kind of
 * stored data, such as groups and vehicles, scope login, user settings, tracking, alerts or
 * reports. Callers obtain a DAO from the data presenter and then read or write through it. The
 * vehicle presenter, for example, reads the group and vehicle list and the stored login tokens
 * this way.
 */
package com.evtanor.vbc.app.presenters.interfaces;

import com.evtanor.vbc.app.dao.DashBoardIgnitionDao;
import com.evtanor.vbc.app.dao.DriverLoginDAO;
import com.evtanor.vbc.app.dao.FallBackDAO;
import com.evtanor.vbc.app.dao.FleetsAndVehiclesDAO;
import com.evtanor.vbc.app.dao.FuelLossAlertsDAO;
import com.evtanor.vbc.app.dao.FuelLossGraphDAO;
import com.evtanor.vbc.app.dao.GroupsAndVehiclesDAO;
import com.evtanor.vbc.app.dao.PerformanceDAO;
import com.evtanor.vbc.app.dao.ScopeLoginDAO;
import com.evtanor.vbc.app.dao.SummaryReportDAO;
import com.evtanor.vbc.app.dao.TraceVehicleDAO;
import com.evtanor.vbc.app.dao.TrackRefreshVehicleDAO;
import com.evtanor.vbc.app.dao.TrackVehicleDAO;
import com.evtanor.vbc.app.dao.TruckNotificationDAO;
import com.evtanor.vbc.app.dao.UserInfoDAO;
import com.evtanor.vbc.app.dao.UserSettingsDAO;

public interface IDataPresenter {

    /**
     * The vehicle presenter reads through this DAO on every list refresh, search, selection check
     * and export.
     */
    public GroupsAndVehiclesDAO getGroupsDao();
    public UserInfoDAO getUserInfoDao();
    public FleetsAndVehiclesDAO getFleetsAndVehiclesDao();
    public UserSettingsDAO getUserSettingsDao();
    SummaryReportDAO getSummaryReportDao();
    public ScopeLoginDAO getScopeLoginDao();
    public TraceVehicleDAO getTraceVehicleDao();
    FallBackDAO getFallBackDao();
    public TruckNotificationDAO getTruckNotificationDAO();
    public DriverLoginDAO getDriverLoginDao();
    FuelLossAlertsDAO getFuelLossAlertsDAO();
    PerformanceDAO getPerformanceDAO();
    public DashBoardIgnitionDao getDashBoardIgnitionDao();
    public FuelLossGraphDAO getFuelLossGraphDAO();
    TrackVehicleDAO getTrackVehicleDao();
    TrackRefreshVehicleDAO getTrackRefreshVehicleDao();

}
