package com.dorroto.sdk.amberadsdk;

/**
 * What a network creator offers the other networks (MoPub mediation).
 */
public interface IExtension {
}
