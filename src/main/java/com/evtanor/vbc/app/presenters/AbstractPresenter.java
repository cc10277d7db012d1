/*
 * Keeps the activity and view passed in at construction and exposes them to subclasses in this
 * package. Neither reference is reassigned after the constructor or checked for null.
 */
package com.evtanor.vbc.app.presenters;

import android.app.Activity;

/**
 * Base class for all Presenter activities and fragments
 * 
 * 
 * @param <T>
 *            Dumb interface to be implemented by Views to expose methods to their presenter
 */
public abstract class AbstractPresenter<T>
{
    private Activity mActivity;
    private T mView;


    public AbstractPresenter(Activity activity, T view)
    {
        this.mActivity = activity;
        this.mView = view;
    }

    T getView()
    {
        return mView;
    }

    Activity getActivity()
    {
        return mActivity;
    }
}
