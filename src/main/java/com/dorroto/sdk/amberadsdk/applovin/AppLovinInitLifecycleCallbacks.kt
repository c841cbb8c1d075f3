/*
 * Waits for an activity event so that the SDK can be initialised with a live Activity. Only
 * onActivityCreated and onActivityResumed act; every other lifecycle callback is empty.
 */
package com.dorroto.sdk.amberadsdk.applovin

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.dorroto.sdk.amberadsdk.listener.OnPlatformInitListener

/**
 * Initialises AppLovin MAX with the first activity created or resumed after registration, then
 * unregisters itself; the SDK's answer is reported as the creator's init success.
 */
class AppLovinInitLifecycleCallbacks(
    private val application: Application,
    private val creator: AppLovinAdPlatformCreator,
    private val initListener: OnPlatformInitListener?
) : Application.ActivityLifecycleCallbacks {

    private fun initWith(activity: Activity) {
        // Unregistering before initialising means a later resume of the same activity, or any
        // other activity, finds no callback. The SDK is therefore initialised at most once through
        // this object.
        application.unregisterActivityLifecycleCallbacks(this)
        AppLovinSdk.initializeSdk(activity, object : AppLovinSdk.SdkInitializationListener {
            override fun onSdkInitialized(configuration: AppLovinSdkConfiguration) {
                // Success is reported whatever the returned configuration holds, and nothing is
                // reported when the listener is null.
                initListener?.onInitSuccess(creator.adPlatformId)
            }
        })
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = initWith(activity)

    override fun onActivityResumed(activity: Activity) = initWith(activity)

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
