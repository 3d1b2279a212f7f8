// Stand-in for the Admob SDK's InterstitialAd: no ad network here. A load reports later on the
// main looper: loaded when the ad unit id is not empty, else onAdFailedToLoad(1). b() (isLoaded);
// c() (show) works only once loaded and uses the ad up.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class InterstitialAd {
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        final boolean ok = !TextUtils.isEmpty(adUnitId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = ok;
                if (listener == null) return;
                if (ok) listener.d();
                else listener.onAdFailedToLoad(1);
            }
        });
    }

    /** isLoaded */
    public boolean b() {
        return loaded;
    }

    /** show: nothing to display here; a loaded ad is used up. */
    public void c() {
        loaded = false;
    }
}
