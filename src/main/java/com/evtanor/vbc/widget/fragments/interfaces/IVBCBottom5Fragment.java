package com.evtanor.vbc.widget.fragments.interfaces;

/**
 * The bottom five fragment, as the dashboard calls it.
 */
public interface IVBCBottom5Fragment {

    void serviceIsReady();

    void updateBottomView(int moc);
}
