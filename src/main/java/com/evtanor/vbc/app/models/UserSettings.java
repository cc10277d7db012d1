/*
 * One user setting: a key and its value, plus identifiers for the setting, the user and the fleet
 * organization, and a context string. The context field has no accessor and is reachable only as a
 * public field. The nested List type wraps a collection of settings.
 */
package com.evtanor.vbc.app.models;

import com.talnolio.robomodel.RoboModel;
import com.talnolio.robomodel.RoboModelCollection;

import java.util.Collection;

public class UserSettings extends RoboModel {
    public String platformSettingIdentifier;
    public String key;
    /**
     * The value is always a String. Reading it as a number or boolean is left to the caller.
     */
    public String value;

    public String getPlatformUserIdentifier() {
        return platformUserIdentifier;
    }

    public void setPlatformUserIdentifier(String platformUserIdentifier) {
        this.platformUserIdentifier = platformUserIdentifier;
    }

    public String getPlatformFleetOrganizationIdentifier() {
        return platformFleetOrganizationIdentifier;
    }

    public void setPlatformFleetOrganizationIdentifier(String platformFleetOrganizationIdentifier) {
        this.platformFleetOrganizationIdentifier = platformFleetOrganizationIdentifier;
    }

    public String platformUserIdentifier;
    public String platformFleetOrganizationIdentifier;
    /**
     * Public field only, without the getter/setter pair the other fields have.
     */
    public String context;

    public String getPlatformSettingIdentifier() {
        return platformSettingIdentifier;
    }

    public void setPlatformSettingIdentifier(String platformSettingIdentifier) {
        this.platformSettingIdentifier = platformSettingIdentifier;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }


    /**
     * Referred to from outside as UserSettings.List. Its items collection is a public field with
     * no accessor.
     */
    public static class List extends RoboModelCollection<UserSettings> {
        public Collection<UserSettings> items;
    }
}
