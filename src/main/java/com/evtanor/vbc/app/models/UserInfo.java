/*
 * Holds the user's platform identifier and the array of scopes, parsed with unknown properties
 * ignored. It extends RoboModel.
 */
package com.evtanor.vbc.app.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.talnolio.robomodel.RoboModel;

/**
 * The logged-in user and the scopes (organisations) the user may log into. scopes stays null when
 * the answer has none.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserInfo extends RoboModel {
    public String platformUserIdentifier;
    /**
     * Callers must test this for null before iterating over it.
     */
    public UserScopes[] scopes;
}
