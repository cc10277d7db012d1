/*
 * Caches fallback models by scopeId and queries the database on scopeId for ids that are not
 * cached. setFallBack records the latest model and indexes it, both under _lock.
 */
package com.evtanor.vbc.app.dao;

import android.content.Context;

import com.talnolio.robomodel.RoboManager;
import com.evtanor.vbc.app.models.FallBackModel;
import com.evtanor.vbc.utils.ModelUtils;

import java.util.HashMap;

public class FallBackDAO {

    private final Object _lock = new Object();
    private FallBackModel fallBack;
    /**
     * Maps scopeId to the last model set for it; a later model with the same scopeId replaces the
     * earlier one.
     */
    private HashMap<String, FallBackModel> fallBackData = new HashMap<>();

    public FallBackModel getFallBack() {
        synchronized (_lock) {
            return fallBack;
        }
    }

    public void setFallBack(FallBackModel fallBack) {
        synchronized (_lock) {
            fallBackData.put(fallBack.scopeId, fallBack);
            this.fallBack = fallBack;
        }
    }

    /**
     * A null or empty scopeId returns null. On a miss the scopeId column is queried, and the
     * result is not cached.
     */
    public FallBackModel geFallBackData(Context context, String scopeId) {

        if (scopeId == null || scopeId.isEmpty()) {
            return null;
        }
        synchronized (_lock) {
            if (fallBackData.containsKey(scopeId))
                return fallBackData.get(scopeId);
        }

        return ModelUtils.get(RoboManager.get(context, FallBackModel.class), "scopeId = ?", new String[]{scopeId});
    }

}
