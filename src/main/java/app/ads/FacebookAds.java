/*
 * Requests Facebook Audience Network banner and interstitial ads for an activity and returns each
 * ad as an untyped object for AdsManager. The SDK is initialized on the first request through a
 * shared flag. Banner callbacks go to FacebookBannerListener, which puts the loaded view in the
 * given container only while AppSettings.Instance.pendingSave is true. Interstitial callbacks go
 * to an anonymous listener that only logs to analytics, apart from errors. On an error, either
 * listener reports the code to the activity when it implements AdFailureListener and is not
 * finishing.
 */
package app.ads;

import android.app.Activity;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import app.monitor.util.AnalyticsManager;
import app.monitor.util.Logger;
import live.ram.monitor.R;
import live.ram.monitor.application.AppSettings;
import live.ram.monitor.application.MyApplication;

/**
 * enum FacebookAds - Loads Facebook ads
 */

public enum FacebookAds  {
    Instance;

    private final String tag=FacebookAds.class.getName();
    private boolean initialized=false;

    private void initialize()
    {
        if(initialized) return;
        // The flag is set before the SDK call, so if that call throws it is not tried again on
        // later requests.
        initialized=true;
        AudienceNetworkAds.initialize(MyApplication.getAppContext());
    }

    /**
     * Returns the AdView at once, before loading finishes, or null when an argument is null or
     * construction throws; onAdLoaded attaches the view to bannerParent later.
     */
    public Object loadBannerAd(Activity activity, ViewGroup bannerParent)
    {
        if(activity==null|| bannerParent==null) {
            Logger.warn(tag,"loadBannerAd() : activity = " + activity + ", bannerParent = " + bannerParent);
            return null;
        }
        try {

            initialize();
            AdView adView;

            // Uses the fixed banner size that is 50 dp high.
            adView = new AdView(activity, activity.getString(R.string.facebook_banner_ads), AdSize.BANNER_HEIGHT_50);

            AdListener adListener=new FacebookBannerListener(activity,adView,bannerParent);
            // The listener is passed in through the load config, so every callback for this
            // request reaches FacebookBannerListener.
            adView.loadAd(adView.buildLoadAdConfig().withAdListener(adListener).build());
            Logger.debug(tag,"loadBannerAd() : Facebook Banner Ad load request");
            return adView;
        }
        catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    class  FacebookBannerListener implements AdListener{
        Activity activity;
        ViewGroup container;
        AdView adView;
        public FacebookBannerListener(Activity activity, AdView adView, ViewGroup container)
        {
            this.activity=activity;
            this.container=container;
            this.adView=adView;
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            // A null AdError is reported as code -1.
            int errorCode = -1;
            if (adError != null) {
                errorCode = adError.getErrorCode();
            }
            AnalyticsManager.Instance.trackCategory("FAN Banner Failed="+errorCode+activity.getClass().getSimpleName());
            if(!activity.isFinishing() && activity instanceof AdFailureListener){
                ((AdFailureListener)activity).onBannerFailed("Facebook", errorCode);
            }
        }

        @Override
        public void onAdLoaded(Ad ad) {
            // Checked at load time, so a banner that arrives while pendingSave is false is not
            // shown.
            if(AppSettings.Instance.pendingSave)
            {
                container.removeAllViews();
                container.addView(adView);
            }
            AnalyticsManager.Instance.trackCategory("FAN Banner Success in"+activity.getClass().getSimpleName());
        }

        @Override
        public void onAdClicked(Ad ad) {
            AnalyticsManager.Instance.trackCategory("FAN Banner Clicked in "+activity.getClass().getSimpleName());
        }

        @Override
        public void onLoggingImpression(Ad ad) {

        }
    }

    public Object loadInterstitialAd(final Activity activity)
    {
        if(activity==null) {
            Logger.warn(tag,"loadInterstitialAd() : activity = " + activity);
            return null;
        }
        // Called outside the try block, so an exception from SDK initialization reaches the
        // caller.
        initialize();
        try {
            InterstitialAd interstitialAd = new InterstitialAd(activity, activity.getString(R.string.facebook_interstitial_ads));
            InterstitialAdListener adListener=new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Tracked when the ad appears; AdsManager.showInterstitialAd tracks its own
                    // display event as well.
                    AnalyticsManager.Instance.trackCategory("FAN InterstitialAd Display Success in "+activity.getClass().getSimpleName());
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    int errorCode=-1;
                    if(adError!=null) {
                        errorCode = adError.getErrorCode();
                    }
                    AnalyticsManager.Instance.trackCategory("FAN InterstitialAd Failed="+errorCode+" In "+activity.getClass().getSimpleName());
                    if(!activity.isFinishing() && activity instanceof AdFailureListener){
                        ((AdFailureListener)activity).onInterstitialFailed("Facebook",errorCode);
                    }

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Load success is tracked only while pendingSave is true, and nothing is shown
                    // here because display happens through AdsManager.showInterstitialAd.
                    if(AppSettings.Instance.pendingSave) {
                        AnalyticsManager.Instance.trackCategory("FAN InterstitialAd Load Success in "+activity.getClass().getSimpleName());
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                    AnalyticsManager.Instance.trackCategory("FAN InterstitialAd Clicked in "+activity.getClass().getSimpleName());
                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            };
            interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(adListener).build());
            interstitialAd.loadAd();
            Logger.debug(tag,"loadInterstitialAd() : Facebook Interstitial Ad load request");
            // The caller keeps this object and passes it to AdsManager.showInterstitialAd, which
            // shows it only once isAdLoaded is true.
            return interstitialAd;
        }
        catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }
}
