/*
 * Stand-in for the AdMixer SDK, which can't be had: called members only; nothing goes to a network.
 * A load with a placement id reports loaded, an empty one the SDK's error; an ad's price (its
 * bid) is the number after the placement id's last "_", in cents, else 0.
 */
package net.admixer.sdk;

/** A native ad's assets; the texts name the placement and the request's n-th ad, no image is served. */
public class NativeAdResponse {
    private final String mPlacementId;
    private final int mNumber;

    NativeAdResponse(String placementId, int number) {
        mPlacementId = placementId;
        mNumber = number;
    }

    public String getTitle() {
        return "AdMixer " + mPlacementId;
    }

    public String getDescription() {
        return "Native ad " + mNumber;
    }

    public String getCallToAction() {
        return "Open";
    }

    public String getImageUrl() {
        // Always null in this stub, unlike the SDK, which gives the address of the ad's image.
        return null;
    }

    public String getIconUrl() {
        return null;
    }
}
