/*
 * Holds app-wide constants as public static fields and maps screen row positions to Android
 * resource IDs. The string fields are keys and codes for login, measurement systems, time ranges,
 * sorting, summary and vehicle metrics, trends, triggers, menus and languages. The int groups
 * number the rows of the track and trace screens starting from 1. Four static lookups each take a
 * zero-based index into a fixed R.id array, and their layout and view arrays are parallel. As a
 * result, one index yields a row container and its value view, and a row constant n lines up with
 * index n - 1.
 */
package com.evtanor.vbc.utils;

import com.evtanor.vbc.R;

/* This class is used to maintain constants needed for the app */
public class AppConstants {

    //Login Meta Data
    public static String IS_DEMO = "IS_DEMO";
    public static int MINIMUM_DAYS = 365;

    //Logout
    public static String APP_LOGOUT = "LOGOUT_DONE";

    // Login Authorization username and password
    public static String LOGIN_AUTHORIZATION_USERNAME = "YOUR_CLIENT_ID";
    public static String LOGIN_AUTHORIZATION_PASSWORD = "YOUR_CLIENT_SECRET";
    public static String USER_NO_AUTH = "USER_NO_AUTH";

    // Measurements
    public static String METRIC_US = "METRIC_PE";
    public static String METRIC_UK = "IMPERIAL";
    public static String METRIC_DEFAULT = "METRIC";
    public static String METRIC_BZ = "METRIC_BR";
    public static String MEASUREMENT = "MEASUREMENT";
    /**
     * These lowercase user values pair with the uppercase codes above by suffix, e.g.
     * USER_MEASUREMENT_UK "metric_uk" beside METRIC_UK "IMPERIAL". No value in one set equals any
     * in the other under String.equals, so a stored user value cannot be matched against a code
     * without translating it.
     */
    public static String USER_MEASUREMENT_US = "metric_us";
    public static String USER_MEASUREMENT_UK = "metric_uk";
    public static String USER_MEASUREMENT_DEFAULT = "metric";
    public static String USER_MEASUREMENT_BZ = "metric_bz";

    //Time
    public static String PAST_24HOURS = "PAST_24HOURS";
    public static String PAST_7DAYS = "PAST_7DAYS";
    public static String CUSTOM_RANGE = "CUSTOM_RANGE";

    //Sort
    public static String SORT_ODOMETER = "odometer";
    /**
     * Lowercase sort keys, distinct from the capitalised metric keys below, e.g. SORT_ODOMETER
     * "odometer" versus VEHICLE_TOTAL_ODOMETER "Odometer".
     */
    public static String SORT_DISTANCE = "distance";
    public static String SORT_IDLE = "idle";
    public static String SORT_FUEL = "fueleconomy";

    //Summary
    public static String TOTAL_DISTANCE= "TotalDistance";
    public static String CO2_EMISSION = "CO2Emission";
    /**
     * Despite the SUMMARY_TOTAL prefix, this holds the AverageIdlePerVehicle key.
     */
    public static String SUMMARY_TOTAL_IDLE_TIME = "AverageIdlePerVehicle";
    public static String AVERAGE_DISTANCE_PER_VEHICLE = "AverageDistancePerVehicle";
    public static String AVERAGE_SPEED_PER_VEHICLE = "AverageSpeedPerVehicle";
    public static String TOTAL_IDLE_TIME_PERC = "TotalIdleTimePercentage";

    //Vehicle
    public static String VEHICLE_TOTAL_IDLE_TIME = "TotalIdleTime";
    /**
     * Same string as TOTAL_DISTANCE, so summary and vehicle lookups read one key.
     */
    public static String VEHICLE_TOTAL_DISTANCE = "TotalDistance";
    public static String VEHICLE_TOTAL_ODOMETER = "Odometer";
    public static String VEHICLE_FUEL_ECONOMY = "FuelEconomy";
    public static String NUMBER_OF_VEHICLES = "NumberOfVehicles";

    //Change Listeners
    public static String SETTINGS_METRIC_CHANGE = "METRIC_CHANGE";
    public static String APP_LANGUAGE_CHANGE = "LANGUAGE_CHANGE";
    public static String LOCALE = "LOCALE";

    //Track points
    public static int Dash_ToSetting_REQ = 102; //REQ CODE FOR FOR RESULT.
    /**
     * Values run from 1 to 14 in the order of the 14 entries in the getTrack*ResID arrays, which
     * are indexed from 0. So constant n lines up with resID[n - 1], e.g. SPEED (5) with
     * speed_layout at index 4.
     */
    public static int TRUCK_ID = 1;
    public static int TRUCK_VIN = 2;
    public static int DRIVER_NAME = 3;
    public static int TAG_NAME = 4;
    public static int SPEED = 5;
    public static int ODOMETER = 6;
    public static int FUEL_LEVEL = 7;
    public static int ENGINE_HOURS = 8;
    public static int LAT_LONG = 9;
    public static int DATE_TIME = 10;
    public static int DIRECTION = 11;
    public static int ADDRESS = 12;
    public static int TRIGGER = 13;
    public static int ALTITUDE = 14;

    //Trace points
    public static int TRACE_TRUCK_ID = 1;
    public static int TRACE_TRUCK_VIN = 2;
    public static int TRACE_DRIVER_NAME = 3;
    public static int TRACE_TAG_NAME = 4;
    /**
     * Constants 1 to 11, through TRACE_TIME_IN_SWEET_SPOT, number the trace summary rows, and
     * value n matches entry n - 1 of the getTraceSummary* arrays. For example,
     * TRACE_DISTANCE_COVERED (5) matches distance_covered at index 4.
     */
    public static int TRACE_DISTANCE_COVERED = 5;
    public static int TRACE_TOTAL_AVERAGE_SPEED = 9;
    public static int TRACE_MAXIMUM_SPEED = 8;
    public static int TRACE_TOTAL_ENGINE_HOURS = 10;
    public static int TRACE_TIME_IN_SWEET_SPOT = 11;
    /**
     * From here the values restart for trace point rows and reuse the summary numbers, e.g. 5 is
     * both TRACE_SPEED and TRACE_DISTANCE_COVERED. With IDs 1 to 4, they follow the getTracePoint*
     * arrays at n - 1, so TRACE_ADDRESS (9) matches location at index 8.
     */
    public static int TRACE_SPEED = 5;
    public static int TRACE_ODOMETER = 6;
    public static int TRACE_FUEL_LEVEL = 7;
    public static int TRACE_ENGINE_HOURS = 8;
    public static int TRACE_LAT_LNG = 10;
    public static int TRACE_DATE_TIME = 11;
    public static int TRACE_DIRECTION = 12;
    public static int TRACE_ADDRESS = 9;
    public static int TRACE_TRIGGER_TYPE = 13;
    public static int TRACE_ALTITUDE = 14;
    /**
     * These two belong to the summary numbering and match total_fuel at index 5 and
     * fuel_efficiency at index 6.
     */
    public static int TRACE_TOTAL_FUEL_CONSUMPTION = 6;
    public static int TRACE_TOTAL_FUEL_EFFICIENCY = 7;

    //Trend constants
    public static String TREND_UP = "UP";
    public static String TREND_DOWN = "DOWN";
    public static String TREND_NOCHANGE = "NOCHANGE";

    //Trigger constants
    public static String TRIGGER_MVG = "MOVING";
    public static String TRIGGER_NO_COMM = "NON_COMM";
    public static String TRIGGER_OFF = "ING_OFF";
    public static String TRIGGER_ON = "ING_ON";

    //Menu Screen Constants
    public static String MENU_DASHBOARD = "Dashboard";
    public static String MENU_TRACK = "Track";
    public static String MENU_ALERTS = "Alerts";
    public static String MENU_PERFORMANCE = "Performance";
    public static String MENU_PREFERENCES = "Preferences";
    public static String MENU_TRACE = "Trace";

    //Languages
    public static String SELECTED_LANGUAGE_EN = "en";
    /**
     * Two-letter ISO 639-1 language codes, the form java.util.Locale accepts.
     */
    public static String SELECTED_LANGUAGE_FR = "fr";
    public static String SELECTED_LANGUAGE_IT = "it";
    public static String SELECTED_LANGUAGE_SWEDISH = "sv";
    public static String SELECTED_LANGUAGE_DE = "de";
    public static String SELECTED_LANGUAGE_NL = "nl";
    public static String SELECTED_LANGUAGE_SPANISH = "es";
    public static String SELECTED_LANGUAGE_PL = "pl";
    /**
     * Holds only the language part "pt", with no region, despite the PT_BR name.
     */
    public static String SELECTED_LANGUAGE_PT_BR = "pt";
    public static String SELECTED_LANGUAGE_FI = "fi";

    /**
     * Returns the Layout Resource IDs for the track points screen
     *
     * @param index The index of the layout requested
     * @return Layout ID
     */
    public static int getTrackLayoutResID(int index) {
        // Built anew on each call; the 14 entries follow the TRUCK_ID to ALTITUDE order, with
        // lat_lng before location.
        int[] resID = {R.id.track_id_layout, R.id.vin_layout, R.id.driver_name_layout, R.id.tag_layout,
                R.id.speed_layout, R.id.odometer_layout, R.id.fuel_level_layout, R.id.engine_hours_layout,
                R.id.lat_lng_layout, R.id.date_time_layout, R.id.direction_layout, R.id.location_layout,
                R.id.trigger_layout, R.id.altitude_layout};
        // Any index outside 0 to 13 throws ArrayIndexOutOfBoundsException, so ALTITUDE (14) must
        // be lowered by one first.
        return resID[index];
    }

    /**
     * Returns the View Resource IDs for the track points screen
     *
     * @param index The index of the view requested
     * @return View ID
     */
    public static int getTrackViewResID(int index) {
        // Parallel to the track layout array, so index 4 gives speed_value to pair with
        // speed_layout.
        int[] resID = {R.id.track_id_value, R.id.vin_value,
                R.id.driver_name_value, R.id.tag_value, R.id.speed_value,
                R.id.odometer_value, R.id.fuel_level_value, R.id.engine_hours_value,
                R.id.lat_lng_value, R.id.date_time_value, R.id.direction_value,
                R.id.location_value, R.id.trigger_value, R.id.altitude_value};
        return resID[index];
    }

    /**
     * Returns the Layout Resource IDs for the trace summary screen
     *
     * @param index The index of the layout requested
     * @return Layout ID
     */
    public static int getTraceSummaryLayoutResID(int index) {
        // Holds 21 entries: the 11 summary rows first, then speed through altitude at indices 11
        // to 20. The trace point constants therefore do not line up with this array.
        int[] resID = {R.id.trace_id_layout, R.id.vin_layout, R.id.driver_name_layout, R.id.tag_layout, R.id.distance_covered_layout,
                R.id.total_fuel_layout, R.id.fuel_efficiency_layout, R.id.max_speed_layout,R.id.average_speed_layout,
                R.id.total_engine_hours_layout, R.id.time_in_sweetspot_layout, R.id.speed_layout, R.id.odometer_layout, R.id.fuel_level_layout,
                R.id.engine_hours_layout, R.id.location_layout, R.id.lat_lng_layout,
                R.id.date_time_layout, R.id.direction_layout, R.id.trigger_layout, R.id.altitude_layout};
        // Valid indices are 0 to 20; anything else throws ArrayIndexOutOfBoundsException.
        return resID[index];
    }

    /**
     * Returns the View Resource IDs for the trace summary screen
     *
     * @param index The index of the view requested
     * @return View ID
     */
    public static int getTraceSummaryViewResID(int index) {
        // Same order as the summary layout array, so index 7 gives max_speed_value to pair with
        // max_speed_layout.
        int[] resID = {R.id.trace_id_value, R.id.vin_value, R.id.driver_name_value, R.id.tag_value,
                R.id.distance_covered_value, R.id.total_fuel_value, R.id.fuel_efficiency_value, R.id.max_speed_value, R.id.average_speed_value,
                R.id.total_engine_hours_value, R.id.time_in_sweetspot_value, R.id.speed_value, R.id.odometer_value,
                R.id.fuel_level_value, R.id.engine_hours_value, R.id.location_value, R.id.lat_lng_value,
                R.id.date_time_value, R.id.direction_value, R.id.trigger_value, R.id.altitude_value};
        return resID[index];
    }

    /**
     * Returns the Layout Resource IDs for the trace points screen
     *
     * @param index The index of the layout requested
     * @return Layout ID
     */
    public static int getTracePointLayoutResID(int index) {
        // Unlike the track array, location comes before lat_lng here, at indices 8 and 9, matching
        // TRACE_ADDRESS (9) and TRACE_LAT_LNG (10).
        int[] resID = {R.id.trace_id_layout, R.id.vin_layout, R.id.driver_name_layout, R.id.tag_layout,
                R.id.speed_layout, R.id.odometer_layout, R.id.fuel_level_layout, R.id.engine_hours_layout,
                R.id.location_layout, R.id.lat_lng_layout,
                R.id.date_time_layout, R.id.direction_layout, R.id.trigger_layout, R.id.altitude_layout};
        // Valid indices are 0 to 13.
        return resID[index];
    }

    /**
     * Returns the View Resource IDs for the trace points screen
     *
     * @param index The index of the view requested
     * @return View ID
     */
    public static int getTracePointViewResID(int index) {
        // Parallel to the trace point layout array, so index 8 gives location_value.
        int[] resID = {R.id.trace_id_value, R.id.vin_value,
                R.id.driver_name_value, R.id.tag_value, R.id.speed_value,
                R.id.odometer_value, R.id.fuel_level_value, R.id.engine_hours_value,
                R.id.location_value, R.id.lat_lng_value,
                R.id.date_time_value, R.id.direction_value, R.id.trigger_value, R.id.altitude_value};
        return resID[index];
    }
}
