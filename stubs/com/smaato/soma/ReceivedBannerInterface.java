/*
 * Stand-in for the Smaato SOMA SDK, which can't be had: called members only, by its obfuscated
 * names; nothing goes to a network. A load with both ids set (publisher, adspace; any number, 0 is
 * the test id) reports the ad, one without the SDK's error.
 */
package com.smaato.soma;

import com.smaato.soma.bannerutilities.constant.BannerStatus;

/** A banner answer: w() its status, p() its error code. */
public interface ReceivedBannerInterface {
    BannerStatus w();

    ErrorCode p();
}
