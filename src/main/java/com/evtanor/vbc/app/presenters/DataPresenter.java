/*
 * Process-wide holder that builds each DAO on first request and returns that same object
 * afterwards, so presenters share one DAO of each kind. For example, the driver-login DAO is read
 * by both DemoLoginNewPresenter and AllServicesDependentPresenter after LOGIN. getInstance creates
 * the holder lazily. reset drops it, and the next getInstance yields a new holder whose DAOs are
 * all rebuilt on demand. Every getter follows the same steps: check its own field for null,
 * construct with the no-argument constructor, cache, and return.
 */
package com.evtanor.vbc.app.presenters;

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
import com.evtanor.vbc.app.presenters.interfaces.IDataPresenter;

public class DataPresenter implements IDataPresenter {

    /**
     * volatile makes a newly assigned holder visible to threads that read the field afterwards.
     */
    private static volatile DataPresenter ourInstance;
    private final Object _trip_lock = new Object();
    private final Object _driverUtilization_lock = new Object();


    private DriverLoginDAO driverLoginDAO;
    private FleetsAndVehiclesDAO fleetsAndVehiclesDAO;
    private TrackVehicleDAO trackVehicleDao;
    private TrackRefreshVehicleDAO trackRefreshVehicleDao;
    private TraceVehicleDAO traceVehicleDao;
    private FuelLossAlertsDAO fuelLossAlertsDAO;
    private FuelLossGraphDAO fuelLossGraphDAO;
    private PerformanceDAO performanceDAO;
    private GroupsAndVehiclesDAO groupsDAO;
    private DashBoardIgnitionDao dashBoardIgnitionDao;
    private UserSettingsDAO userSettingsDAO;
    private UserInfoDAO userInfoDAO;
    private SummaryReportDAO summaryReportDAO;
    private ScopeLoginDAO scopeLoginDAO;
    private TruckNotificationDAO truckNotificationDAO;
    private FallBackDAO fallBackDAO;

    /**
     * Private so getInstance is the only way to get a holder.
     */
    private DataPresenter() {

    }

    public static DataPresenter getInstance() {

        // True on the very first call and on the first call after reset.
        if (ourInstance == null) {
            ourInstance = new DataPresenter();
        }

        return ourInstance;
    }

    public static void reset() {
        // A holder already handed out keeps working for callers that still hold it, but later
        // getInstance calls get a new one with every DAO field null.
        ourInstance = null;
    }

    @Override
    public DriverLoginDAO getDriverLoginDao() {
        // Built once per holder; after reset the new holder builds its own, so state kept in the
        // old DAO is not carried over.
        if (null == driverLoginDAO) {
            driverLoginDAO = new DriverLoginDAO();
        }
        return driverLoginDAO;
    }

    @Override
    public FleetsAndVehiclesDAO getFleetsAndVehiclesDao() {
        if (null == fleetsAndVehiclesDAO) {
            fleetsAndVehiclesDAO = new FleetsAndVehiclesDAO();
        }
        return fleetsAndVehiclesDAO;
    }

    @Override
    public TrackVehicleDAO getTrackVehicleDao() {
        // Each field caches its own DAO, so the track, track-refresh and trace DAOs never share an
        // instance through this holder.
        if (null == trackVehicleDao) {
            trackVehicleDao = new TrackVehicleDAO();
        }
        return trackVehicleDao;
    }

    @Override
    public TrackRefreshVehicleDAO getTrackRefreshVehicleDao() {
        if (null == trackRefreshVehicleDao) {
            trackRefreshVehicleDao = new TrackRefreshVehicleDAO();
        }
        return trackRefreshVehicleDao;
    }

    @Override
    public TraceVehicleDAO getTraceVehicleDao() {
        if (null == traceVehicleDao) {
            traceVehicleDao = new TraceVehicleDAO();
        }
        return traceVehicleDao;
    }

    @Override
    public DashBoardIgnitionDao getDashBoardIgnitionDao() {
        // The class name here uses Dao rather than DAO, but it is cached the same way as the
        // others.
        if (null == dashBoardIgnitionDao) {
            dashBoardIgnitionDao = new DashBoardIgnitionDao();
        }
        return dashBoardIgnitionDao;
    }

    @Override
    public FuelLossAlertsDAO getFuelLossAlertsDAO() {
        if (null == fuelLossAlertsDAO) {
            fuelLossAlertsDAO = new FuelLossAlertsDAO();
        }
        return fuelLossAlertsDAO;
    }

	@Override
	public FuelLossGraphDAO getFuelLossGraphDAO() {
		if (null == fuelLossGraphDAO) {
			fuelLossGraphDAO = new FuelLossGraphDAO();
		}
		return fuelLossGraphDAO;
	}

    @Override
    public PerformanceDAO getPerformanceDAO() {
        if (null == performanceDAO) {
            performanceDAO = new PerformanceDAO();
        }
        return performanceDAO;
    }

    @Override
    public TruckNotificationDAO getTruckNotificationDAO() {
        // Same lazy pattern; the instance lives until reset drops this holder.
        if (null == truckNotificationDAO) {
            truckNotificationDAO = new TruckNotificationDAO();
        }
        return truckNotificationDAO;
    }


    @Override
    public GroupsAndVehiclesDAO getGroupsDao() {
        if (null == groupsDAO) {
            groupsDAO = new GroupsAndVehiclesDAO();
        }
        return groupsDAO;
    }

    @Override
    public UserSettingsDAO getUserSettingsDao() {
        // storeUserMetric reads the MEASUREMENT setting through this DAO.
        if (null == userSettingsDAO) {
            userSettingsDAO = new UserSettingsDAO();
        }
        return userSettingsDAO;
    }

    @Override
    public UserInfoDAO getUserInfoDao() {
        // DemoLoginNewPresenter reads platformUserIdentifier from the user info kept here when
        // requesting user settings.
        if (null == userInfoDAO) {
            userInfoDAO = new UserInfoDAO();
        }
        return userInfoDAO;
    }

    @Override
    public SummaryReportDAO getSummaryReportDao() {
        if (null == summaryReportDAO) {
            summaryReportDAO = new SummaryReportDAO();
        }
        return summaryReportDAO;
    }

    @Override
    public ScopeLoginDAO getScopeLoginDao() {
        // After SCOPE_LOGIN succeeds, DemoLoginNewPresenter reads the scope access and refresh
        // tokens from this DAO.
        if (null == scopeLoginDAO) {
            scopeLoginDAO = new ScopeLoginDAO();
        }
        return scopeLoginDAO;
    }

    @Override
    public FallBackDAO getFallBackDao() {
        // Like every DAO here, it is only discarded by dropping the whole holder through reset.
        if (null == fallBackDAO) {
            fallBackDAO = new FallBackDAO();
        }
        return fallBackDAO;
    }
}
