/*
 * Pairs a scope's identifier with its display name.
 */
package com.evtanor.vbc.app.models;

/**
 * One scope (organisation) of the user.
 */
public class UserScopes {
    public String scopeId;
    public String scopeName;
}
