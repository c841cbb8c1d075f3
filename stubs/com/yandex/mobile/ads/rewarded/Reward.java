/*
 * Stand-in for Yandex Mobile Ads, which can't be had: called members only; nothing goes to a
 * network. A load with a block id reports loaded, an empty one the SDK's error.
 */
package com.yandex.mobile.ads.rewarded;

/** The reward a user earned. */
public class Reward {
}
