package com.raltavan.logic;

import android.content.Context;

import com.raltavan.data.SettingsEntity;
import com.zenvora.android.framework.convenient.database.util.DatabaseUtil;

/**
 * Reads the stored settings row from the app database.
 */
public class SettingsLogic {
    private Context context;

    public SettingsLogic(Context context) {
        this.context = context;
    }

    /**
     * The settings row, or null when none has been saved.
     */
    public SettingsEntity getSettings() {
        return DatabaseUtil.find(SettingsEntity.class, null);
    }
}
