/*
 * Stand-in for AppLovin MAX, which can't be had: called members only; nothing goes to a
 * network. A load with an ad unit id reports loaded, an empty one the SDK's error.
 */
package com.applovin.mediation;

/** The reward a user earned. */
public interface MaxReward {
}
