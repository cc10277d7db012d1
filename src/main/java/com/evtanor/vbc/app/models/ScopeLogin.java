/*
 * Holds the tokens of a scope login or a refresh as Jackson parses them into the public fields. It
 * extends RoboModel and ignores unknown JSON properties.
 */
package com.evtanor.vbc.app.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.talnolio.robomodel.RoboModel;

/**
 * Tokens of a login into one scope (organisation), also the answer of a refresh.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ScopeLogin extends RoboModel {
    public String access_token;
    public String refresh_token;
    /**
     * Seconds, kept as a String like Login.expires_in.
     */
    public String expires_in;

    /**
     * The underscore getter names match the JSON keys that the public fields take.
     */
    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }
}
