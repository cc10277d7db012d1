package com.evtanor.vbc.app.views.interfaces;

/**
 * Activity listener for interactions with presenter
 */
public interface IHelpActivity extends IMainActivity {
}
