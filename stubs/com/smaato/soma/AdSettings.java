/*
 * Stand-in for the Smaato SOMA SDK, which can't be had: called members only, by its obfuscated
 * names; nothing goes to a network. A load with both ids set (publisher, adspace; any number, 0 is
 * the test id) reports the ad, one without the SDK's error.
 */
package com.smaato.soma;

/** The ids and size of a request: k() the publisher id, h() the adspace id, i() the size. */
public class AdSettings {
    long publisherId = -1;
    long adspaceId = -1;
    AdDimension dimension = AdDimension.DEFAULT;

    public void k(long publisherId) {
        this.publisherId = publisherId;
    }

    public void h(long adspaceId) {
        this.adspaceId = adspaceId;
    }

    public void i(AdDimension dimension) {
        this.dimension = dimension;
    }

    /** Both ids set: 0 (the test ids) counts, the unset -1 does not. */
    public boolean isValid() {
        return publisherId >= 0 && adspaceId >= 0;
    }
}
