/*
 * Lets a caller swap the parallel adapter's decision rule for another IAdMatcher.
 */
package com.dorroto.sdk.amberadsdk.ad.adapter.parallel.matcher;

/**
 * A parallel adapter whose matcher can be replaced before loading starts.
 */
public interface IAdMatcherSetter {
    void setAdMatcher(IAdMatcher adMatcher);
}
