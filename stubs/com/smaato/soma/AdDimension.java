/*
 * Stand-in for the Smaato SOMA SDK, which can't be had: called members only, by its obfuscated
 * names; nothing goes to a network. A load with both ids set (publisher, adspace; any number, 0 is
 * the test id) reports the ad, one without the SDK's error.
 */
package com.smaato.soma;

public enum AdDimension {
    NOT_SET(320, 50),
    DEFAULT(320, 50),
    MEDIUMRECTANGLE(300, 250);

    final int width;
    final int height;

    AdDimension(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
