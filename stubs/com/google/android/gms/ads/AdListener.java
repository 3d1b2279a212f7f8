// Stand-in for the Admob SDK's AdListener: callbacks with empty bodies, overridden by callers.
package com.google.android.gms.ads;

public abstract class AdListener {
    /** The load failed; errorCode 1 means an invalid request (no ad unit id). */
    public void onAdFailedToLoad(int errorCode) {
    }

    /** The ad loaded. */
    public void d() {
    }
}
