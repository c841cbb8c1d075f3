/*
 * Stores two values per placement in one private SharedPreferences file, reached through the
 * global context: an integer level keyed by central placement id, and the last filled unit id
 * keyed by ad placement id. Each key is a fixed prefix plus the id, so different ids never share
 * an entry.
 */
package com.dorroto.sdk.amberadsdk.ad.adapter.cloudsmith.core;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.amber.lib.config.GlobalConfig;

/**
 * Store cloud smith information.
 */

public class CSSharePreferences {

    public static final String PREFERENCE_NAME = "lib_ad_cloud_smith_v2";

    public static final String CS_LEVEL = "cs_level_";
    public static final String CS_LAST_FILL_UNIT_ID = "cs_last_fill_unit_id_";

    public static void updateCSLevel(@NonNull String centralPlacementId, int level) {
        // apply() writes to disk in the background, but a read made straight after already sees
        // the new value.
        getEditor().putInt(CS_LEVEL + centralPlacementId, level).apply();
    }

    public static int getCSLevel(@NonNull String centralPlacementId) {
        return getSp().getInt(CS_LEVEL + centralPlacementId, CSLevelUpdateCoreKt.CLOUD_SMITH_DEFAULT_AD_LEVEL);
    }

    public static void updateCSLastFillUnitId(@NonNull String adPlacementId, @NonNull String lastFillUnitId) {
        getEditor().putString(CS_LAST_FILL_UNIT_ID + adPlacementId, lastFillUnitId).apply();
    }

    public static String getCSLastFillUnitId(@NonNull String adPlacementId) {
        // Returns an empty string when nothing has been stored yet for this placement.
        return getSp().getString(CS_LAST_FILL_UNIT_ID + adPlacementId, "");
    }


    public static SharedPreferences.Editor getEditor() {
        return GlobalConfig.getInstance().getGlobalContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
    }

    public static SharedPreferences getSp() {
        return GlobalConfig.getInstance().getGlobalContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }
}
