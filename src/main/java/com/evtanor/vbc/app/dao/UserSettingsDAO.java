/*
 * Caches the user's settings, filled on demand from RoboManager's all() for UserSettings, and
 * looks entries up by key within the fleet organisation id from Preferences.getUserScopeId.
 * getUserSettingsData and getUserScopeMetricOrLocal load the cache when it is null, while
 * getSetting reads only what is already cached. setMeasurementOnSettingChange copies the
 * measurement preference into the cached entry and into the stored row, and saves only the stored
 * row.
 */
package com.evtanor.vbc.app.dao;

import android.content.Context;

import com.talnolio.robomodel.RoboManager;
import com.evtanor.vbc.app.models.UserSettings;
import com.evtanor.vbc.app.services.Preferences;
import com.evtanor.vbc.utils.AppConstants;
import com.evtanor.vbc.utils.ModelUtils;

import java.util.Collection;
import java.util.List;

public class UserSettingsDAO {

    private final Object _lock = new Object();
    private Collection<UserSettings> userSettings;

    public UserSettingsDAO() {

    }

    public Collection<UserSettings> getUserSettings() {
        synchronized (_lock) {
            return userSettings;
        }
    }

    public void setUserSettings(Collection<UserSettings> userSettings) {
        synchronized (_lock) {
            this.userSettings = userSettings;
        }
    }

    public List<UserSettings> getUserSettingsData(Context mContext) {
        // Once the cache is non-null it is returned unchanged, so rows stored later are not seen
        // until setUserSettings replaces it. The cast requires the cached collection to be a List,
        // otherwise ClassCastException is thrown.
        if (userSettings != null)
            return (List<UserSettings>) getUserSettings();
        else {
            setUserSettings(RoboManager.get(mContext, UserSettings.class).all());
            return (List<UserSettings>) getUserSettings();
        }
    }

    public String getUserScopeMetricOrLocal(Context mContext, String key) {
        if (userSettings != null) {
            return getKeyVal(key, (List<UserSettings>) getUserSettings(), mContext);
        } else {
            setUserSettings(RoboManager.get(mContext, UserSettings.class).all());
            return getKeyVal(key, (List<UserSettings>) getUserSettings(), mContext);
        }

    }

    /**
     * Scans the list in order and returns the value of the first entry whose key and
     * platformFleetOrganizationIdentifier both match, ignoring case. For example, key "abc"
     * matches a stored "ABC" only if that entry's fleet id also equals getUserScopeId(). A null or
     * empty list, or no match, returns an empty string rather than null.
     */
    private String getKeyVal(String key, List<UserSettings> userSettings, Context mContext) {
        if (userSettings == null || userSettings.size() <= 0)
            return "";
        String fleetOrg = Preferences.getInstance(mContext).getUserScopeId();

        for (int i = 0; i < userSettings.size(); i++) {
            if (key.equalsIgnoreCase(userSettings.get(i).key)
                    && fleetOrg.equalsIgnoreCase(userSettings.get(i).platformFleetOrganizationIdentifier)) {
                return userSettings.get(i).getValue();
            }
        }
        return "";
    }

    /**
     * Uses the same match rule as getKeyVal but returns the entry itself, or null. It never loads
     * the cache, so one of the loading methods must run first or the result is null.
     */
    public UserSettings getSetting(String key, Context mContext) {
        List<UserSettings> userSettings = (List<UserSettings>) getUserSettings();
        if (userSettings == null || userSettings.size() <= 0)
            return null;
        String fleetOrg = Preferences.getInstance(mContext).getUserScopeId();

        for (int i = 0; i < userSettings.size(); i++) {
            if (key.equalsIgnoreCase(userSettings.get(i).key)
                    && fleetOrg.equalsIgnoreCase(userSettings.get(i).platformFleetOrganizationIdentifier)) {
                return userSettings.get(i);
            }
        }
        return null;

    }

    public void setMeasurementOnSettingChange(Context mContext) {
        // The cached entry changes in memory only; the save below applies to the row queried from
        // storage.
        if (userSettings != null) {
            if (getSetting(AppConstants.MEASUREMENT, mContext) != null) {
                getSetting(AppConstants.MEASUREMENT, mContext).setValue(Preferences.getInstance(mContext).getVbcMatric());
            }
        }
        // This query matches on key alone, without the fleet organisation filter, so it may update
        // a row belonging to another scope.
        UserSettings setting = ModelUtils.get(RoboManager.get(mContext, UserSettings.class), "key = ?", new String[]{AppConstants.MEASUREMENT});
        if (setting != null) {
            setting.setValue(Preferences.getInstance(mContext).getVbcMatric());
            setting.save();
        }
    }


}
