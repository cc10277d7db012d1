/*
 * A single permission string.
 */
package com.evtanor.vbc.app.models;

public class UserPermission {
    public String permission;
}
