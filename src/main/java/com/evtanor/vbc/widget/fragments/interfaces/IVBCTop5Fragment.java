package com.evtanor.vbc.widget.fragments.interfaces;

/**
 * The top five fragment, as the dashboard calls it.
 */
public interface IVBCTop5Fragment {

    void serviceIsReady();

    void updateTopView(int moc);
}
