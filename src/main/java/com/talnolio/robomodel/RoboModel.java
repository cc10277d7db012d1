/*
 * Base class for stored rows: subclasses expose their columns as public fields, which Jackson
 * reads and writes, while save and delete hand the model to RoboManager under RoboManager.LOCK and
 * keep mId as the link to its row. setContext has to be called before save or delete, because
 * mContext is what RoboManager receives.
 */
package com.talnolio.robomodel;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

/**
 * A row of the table RoboManager keeps for the subclass. Jackson reads and writes only the public
 * fields; getters, setters and creators are ignored.
 */
@JsonAutoDetect(
        fieldVisibility = JsonAutoDetect.Visibility.PUBLIC_ONLY,
        setterVisibility = JsonAutoDetect.Visibility.NONE,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        creatorVisibility = JsonAutoDetect.Visibility.NONE
)
public class RoboModel {

    /**
     * The row id, 0 until the model is saved or loaded.
     */
    private long mId;
    /**
     * Private, so the PUBLIC_ONLY field rule keeps Jackson from writing or reading it.
     */
    private Context mContext;

    public RoboModel() {
    }

    public void setContext(Context context) {
        mContext = context;
    }

    void setId(long id) {
        mId = id;
    }

    /**
     * Inserts a new row, or updates the row this model was saved to or loaded from.
     */
    public void save() {
        synchronized (RoboManager.LOCK) {
            mId = RoboManager.save(mContext, this, mId);
        }
    }

    /**
     * Deletes the row this model was saved to or loaded from; an unsaved model has none.
     */
    public void delete() {
        synchronized (RoboManager.LOCK) {
            if (mId > 0) {
                RoboManager.delete(mContext, this, mId);
                // Back to 0, so a later save inserts a new row instead of updating the deleted
                // one.
                mId = 0;
            }
        }
    }
}
