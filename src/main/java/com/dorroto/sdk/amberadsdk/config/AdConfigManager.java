/*
 * Holds the placement config document in memory and turns one placement's entry into the
 * ControllerData a request runs on. getAppId and loadAdConfig both read the document through
 * config, which parses the bundled asset lazily unless setAdConfig installed a document first.
 * Only loadAdConfig reports failures, to both the timing statistics and its listener.
 */
package com.dorroto.sdk.amberadsdk.config;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amber.lib.config.GlobalConfig;
import com.dorroto.sdk.amberadsdk.data.AdData;
import com.dorroto.sdk.amberadsdk.data.ControllerData;
import com.dorroto.sdk.amberadsdk.data.FlowAdData;
import com.dorroto.sdk.amberadsdk.utils.AdConfigTimeStatistical;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The placement configs. There is no config server: the embedding app ships them as the asset
 * {@value #ASSET_NAME} (or hands the same document to {@link #setAdConfig}):
 * <pre>
 * {"app_ids": {"50002": "ca-app-pub-…"},
 *  "placements": {"&lt;amber placement id&gt;": {"config_id": "c1", "load_method": 1, "load_max_time": 5000,
 *     "ads": [{"platform": 50002, "placement_id": "…", "app_id": "…", "ecpm": 1.5, "ad_type": 1}]}}}
 * </pre>
 * A house ("flow") banner source carries {@code "flow": {"web_ad_url": "…", "referrer_campaign": "…"}}.
 */
public class AdConfigManager {

    public static final String ASSET_NAME = "amber_ad_config.json";

    private static final AdConfigManager sInstance = new AdConfigManager();

    @Nullable
    private JSONObject mConfig;

    public interface AdConfigLoadListener {
        void onSuccess(@NonNull ControllerData controllerData);

        void onFailed(String msg);
    }

    public static AdConfigManager getInstance() {
        return sInstance;
    }

    /** Replaces the config document; a document that does not parse is refused. */
    public synchronized void setAdConfig(@NonNull String json) throws JSONException {
        // The field is assigned only after parsing succeeds, so a JSONException leaves the
        // previous document, or the unread asset, in use.
        mConfig = new JSONObject(json);
    }

    @NonNull
    private synchronized JSONObject config(AdConfigTimeStatistical statistical) throws IOException, JSONException {
        if (mConfig == null) {
            Context context = GlobalConfig.getInstance().getGlobalContext();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = context.getAssets().open(ASSET_NAME)) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            // Load success is recorded before parsing, so a broken document records a load success
            // followed by a parse failure. Both are recorded only on the call that actually reads
            // the asset.
            statistical.onLoadSuccess();
            mConfig = new JSONObject(out.toString("UTF-8"));
            statistical.onParseSuccess();
        }
        return mConfig;
    }

    /** The network app id of a platform, or null. */
    @Nullable
    public String getAppId(int platformId) {
        try {
            JSONObject appIds = config(new AdConfigTimeStatistical(GlobalConfig.getInstance().getGlobalContext()))
                    .optJSONObject("app_ids");
            // Keys are platform ids as decimal text: 50002 looks up "50002". A missing app_ids
            // object or key gives null.
            return appIds == null ? null : appIds.optString(String.valueOf(platformId), null);
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    public void loadAdConfig(String amberAppId, String amberPlacementId, @NonNull AdConfigLoadListener listener) {
        AdConfigTimeStatistical statistical = new AdConfigTimeStatistical(GlobalConfig.getInstance().getGlobalContext());
        JSONObject placement;
        try {
            JSONObject placements = config(statistical).optJSONObject("placements");
            placement = placements == null ? null : placements.optJSONObject(amberPlacementId);
        } catch (IOException e) {
            statistical.onLoadFailure(e.getMessage());
            listener.onFailed(e.getMessage());
            return;
        } catch (JSONException e) {
            statistical.onParseFailure(e.getMessage());
            listener.onFailed(e.getMessage());
            return;
        }
        // A missing placements object counts as a missing placement. Example: an absent "p9" gives
        // onFailed("no config for placement p9"), and each call ends in exactly one of onFailed or
        // onSuccess, on the caller's thread.
        if (placement == null) {
            listener.onFailed("no config for placement " + amberPlacementId);
            return;
        }
        List<AdData> ads = new ArrayList<>();
        JSONArray array = placement.optJSONArray("ads");
        // Entries that are not objects are skipped, and a missing ads array means an empty chain;
        // the placement still succeeds.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject ad = array.optJSONObject(i);
            if (ad != null) {
                JSONObject flow = ad.optJSONObject("flow");
                // Missing fields fall back to platform 0, placement id and app id "", eCPM 0 and
                // ad type 0. A flow block yields FlowAdData; without one the flow data is null.
                ads.add(new AdData(ad.optInt("platform"), ad.optString("placement_id", ""),
                        ad.optString("app_id", ""), ad.optDouble("ecpm", 0), ad.optInt("ad_type"))
                        .setFlowAdData(flow == null ? null : new FlowAdData(flow.optString("web_ad_url"),
                                flow.optString("referrer_campaign"))));
            }
        }
        // Defaults are config id "", load method 1 (serial) and a 5000 ms limit.
        listener.onSuccess(new ControllerData(placement.optString("config_id", ""),
                placement.optInt("load_method", 1), placement.optLong("load_max_time", 5000), ads));
    }
}
