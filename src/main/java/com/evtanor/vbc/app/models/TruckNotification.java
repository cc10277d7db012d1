package com.evtanor.vbc.app.models;

import com.talnolio.robomodel.RoboModel;

/**
 * A stored notification. Nothing fills it yet; its table is emptied with the others.
 */
public class TruckNotification extends RoboModel {
}
