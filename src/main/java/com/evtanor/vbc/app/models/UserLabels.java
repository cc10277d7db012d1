/*
 * A single label string.
 */
package com.evtanor.vbc.app.models;

public class UserLabels {
    public String label;
}
