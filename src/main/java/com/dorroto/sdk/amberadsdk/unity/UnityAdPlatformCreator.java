/*
 * Registers the Unity platform with id 50033 and name "unity", and reads its version code through
 * Utils.getIntMetaData. init hands the context, app id and listener to the UnityUtils singleton.
 * createAdController does not check whether init has run.
 */
package com.dorroto.sdk.amberadsdk.unity;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.AbstractAdPlatformCreator;
import com.dorroto.sdk.amberadsdk.ad.config.BaseAdConfig;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.excetion.AdException;
import com.dorroto.sdk.amberadsdk.listener.OnPlatformInitListener;
import com.dorroto.sdk.amberadsdk.utils.Utils;

public class UnityAdPlatformCreator extends AbstractAdPlatformCreator {

    @Override
    public IAdController createAdController(@NonNull Context activityContext, @NonNull
            BaseAdConfig adConfig) {
        try {
            // An AdException from the controller constructor is turned into a null return.
            return new UnityController(activityContext, adConfig);
        } catch (AdException e) {
            return null;
        }
    }

    @Override
    public int getAdPlatformId() {
        return 50033;
    }

    @Override
    public String getAdPlatformName() {
        return "unity";
    }

    @Override
    public int getAdVersionCode() {
        return Utils.getIntMetaData("LIB_AD_UNITY_VERSION_CODE");
    }

    @Override
    public void init(Context context, String sdkAppId, @Nullable OnPlatformInitListener listener) {
        // Any repeat-init handling and the listener callbacks are left to UnityUtils.
        UnityUtils.getInstance().initUnity(context, sdkAppId,listener);
    }
}
