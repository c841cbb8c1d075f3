package com.dorroto.sdk.amberadsdk.ad.listener.core.extra;

/**
 * Marks an ad that holds a reference to a network resource until it is destroyed.
 */
public interface IResourceReference {
}
