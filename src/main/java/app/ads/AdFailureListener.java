/*
 * Lets an activity hear which ad provider failed, with its error code.
 */
package app.ads;

public interface AdFailureListener {
    void onBannerFailed(String provider, int errorCode);
    void onInterstitialFailed(String provider, int errorCode);
}
