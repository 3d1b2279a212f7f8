/*
 * Requests Admob banner and interstitial ads for an activity and returns each ad as an untyped
 * object, so AdsManager can choose a provider and later pass the object back for display. The SDK
 * is initialized on the first request through the shared initialized flag. Each request gets a
 * listener that logs outcomes to analytics and reports failures to the activity when it implements
 * AdFailureListener and is not finishing.
 */
package app.ads;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import app.monitor.util.AnalyticsManager;
import app.monitor.util.Logger;
import live.ram.monitor.R;
import live.ram.monitor.application.AppSettings;
import live.ram.monitor.application.MyApplication;

/**
 * enum AdmobAds - Loads Admob ads
 */

public enum AdmobAds {
    Instance;

    private final String tag=AdmobAds.class.getName();
    /**
     * Set only after the initialization call returns, so a call that throws leaves it false and
     * the next request tries again.
     */
    private boolean initialized=false;

    private void initialize()
    {
        if(initialized) return;
        MobileAds.b(MyApplication.getAppContext());
        initialized=true;
    }

    /**
     * Returns the AdView, or null when an argument is null or anything throws; the view is not
     * attached here but by AdmobBannerListener once d() runs while pendingSave is true.
     */
    public Object loadBannerAd(Activity activity, ViewGroup bannerParent)
    {
        if(activity==null || bannerParent==null)
        {
            Logger.warn(tag,"loadBannerAd() : activity = " + activity + ", bannerParent = " + bannerParent);
            return null;
        }
        try {
            initialize();
            final AdView adView = new AdView(activity);
            adView.setAdSize(AdSize.m);
            adView.setAdUnitId(activity.getString(R.string.admob_id_banner));
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            adView.setAdListener(new AdmobBannerListener(activity, adView, bannerParent));
            return adView;
        }
        catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    public Object loadInterstitialAd(final Activity activity)
    {
        if(activity==null){
            Logger.warn(tag,"loadInterstitialAd() : activity = " + activity);
            return null;
        }
        // No try block surrounds these steps, so an exception from initialization or the request
        // reaches the caller instead of becoming a null result.
        initialize();
        final InterstitialAd interstitialAd=new InterstitialAd(activity);
        interstitialAd.setAdUnitId(activity.getString(R.string.admob_id_interstitial));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                //Called when an ad request failed.
                super.onAdFailedToLoad(errorCode);
                AnalyticsManager.Instance.trackCategory("AdmobInterstitialAdFailed in" + activity.getClass().getSimpleName() + "="+errorCode);
                if(!activity.isFinishing() && activity instanceof AdFailureListener){
                    ((AdFailureListener)activity).onInterstitialFailed("Admob",errorCode);
                }

            }
            @Override
            public  void d(){
                super.d();
                // The success event is tracked only when pendingSave is true and b() on the ad is
                // also true.
                if(AppSettings.Instance.pendingSave)
                {
                    if(interstitialAd.b())
                    AnalyticsManager.Instance.trackCategory("Admob InterstitialAd Load Success in "+activity.getClass().getSimpleName());
                }
            }
        });
        return interstitialAd;
    }

    /**
     * Holds the activity, target container and view of one banner request, so its callbacks can
     * place the view and name the activity in analytics events.
     */
    class AdmobBannerListener extends AdListener {

        Activity activity;
        ViewGroup container;
        AdView adView;
        public AdmobBannerListener(Activity activity, AdView adView, ViewGroup container)
        {
            this.activity=activity;
            this.container=container;
            this.adView=adView;
        }


        @Override
        public void onAdFailedToLoad(int errorCode) {
            AnalyticsManager.Instance.trackCategory("Admob Banner Failed in "+activity.getClass().getSimpleName() + "="+errorCode);
            if(!activity.isFinishing() && activity instanceof AdFailureListener){
                ((AdFailureListener)activity).onBannerFailed("Admob",errorCode);
            }
        }

        @Override
        public void d() {
            // Clearing the container first leaves it holding only this banner, in place of
            // whatever views it held before.
            if(AppSettings.Instance.pendingSave) {
                container.removeAllViews();
                container.addView(adView);
            }
            super.d();
            AnalyticsManager.Instance.trackCategory("Admob Banner Success in "+activity.getClass().getSimpleName());
        }

    }
}
