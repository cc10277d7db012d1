package com.evtanor.vbc.app.views.interfaces;

/**
 * Interface is used for the Settings view
 */
public interface ISettingsActivity extends IMainActivity {

    void settingPostUpdate();

    void settingChangeUpdate();

    /**
     * final here has no effect on implementations, which may still reassign the parameter.
     */
    void showProgressIndicator(final boolean active);
}
