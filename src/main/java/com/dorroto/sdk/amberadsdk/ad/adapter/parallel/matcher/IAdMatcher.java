/*
 * The notify methods take each controller's load outcome as it arrives; match() and
 * isHighPriority() give the verdict built from them.
 */
package com.dorroto.sdk.amberadsdk.ad.adapter.parallel.matcher;

import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;

/**
 * Decides, from the load results of a parallel chain, whether the ad accepted so far may be
 * delivered.
 */
public interface IAdMatcher {
    boolean isHighPriority();

    boolean match();

    void notifyAdLoadSuccess(IAdController controller);

    void notifyAdLoadFailure(IAdController controller);

    void notifyAdLoadComplete(IAdController controller);
}
