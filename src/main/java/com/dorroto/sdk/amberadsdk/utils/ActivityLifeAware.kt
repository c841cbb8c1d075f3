/*
 * Tracks the app's Activities through the platform lifecycle callbacks and the process lifecycle.
 * Created Activities join a list and a live count. The latest created, started or resumed Activity
 * becomes current. resumingActivity holds an Activity only from its resume until a later create or
 * start, or a pause, stop or destroy of the current Activity, clears it. Process start and stop
 * set isForeground on their own track.
 */
package com.dorroto.sdk.amberadsdk.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner

object ActivityLifeAware : Application.ActivityLifecycleCallbacks {

    /**
     * Returns a copy made with toList, so later callbacks don't change a list already handed out.
     */
    val activityList: List<Activity>
        get() = mActivityList.toList()

    val resumingActivity: Activity?
        get() = mResumingActivity

    private val mActivityList: MutableList<Activity> = mutableListOf()

    private var mAliveActivityCount: Int = 0
    private var mCurrentActivity: Activity? = null
    private var mResumingActivity: Activity? = null

    fun getCurrentActivity(): Activity? = mCurrentActivity

    /**
     * True while more Activities have been created than destroyed.
     */
    fun hasAliveActivity(): Boolean = mAliveActivityCount > 0

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        mActivityList.add(activity)
        mCurrentActivity = activity
        mAliveActivityCount++
        mResumingActivity = null
    }

    override fun onActivityDestroyed(activity: Activity) {
        mActivityList.remove(activity)
        mAliveActivityCount--
        if (mCurrentActivity == activity) {
            mCurrentActivity = null
            mResumingActivity = null
        }
    }

    override fun onActivityPaused(activity: Activity) {
        // Only a pause of the current Activity clears it. If A is resumed and then B starts,
        // current becomes B and resuming becomes null. A's pause then changes nothing, and B's
        // resume sets resumingActivity to B.
        if (mCurrentActivity == activity) {
            mResumingActivity = null
        }
    }

    override fun onActivityResumed(activity: Activity) {
        mCurrentActivity = activity
        mResumingActivity = activity
    }

    override fun onActivityStarted(activity: Activity) {
        mCurrentActivity = activity
        mResumingActivity = null
    }

    override fun onActivityStopped(activity: Activity) {
        if (mCurrentActivity == activity) {
            mResumingActivity = null
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    var isForeground = false
        private set


    init {
        // Registered once, when the object is first used. isForeground stays false until the
        // process lifecycle delivers ON_START.
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            private fun onAppForeground() {
                isForeground = true
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            private fun onAppBackground() {
                isForeground = false
            }
        })
    }
}
