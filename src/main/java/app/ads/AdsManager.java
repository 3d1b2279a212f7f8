/*
 * Routes ad requests to the Facebook or Admob loader based on an ad type kept in preferences,
 * which applyRemoteConfig refreshes from Firebase Remote Config. Every request passes two gates:
 * AppSettings.Instance.pendingSave must be true and isAdsPaused must be false. Interstitials are
 * further thinned by a shared counter, and the untyped object a loader returns is later passed to
 * showInterstitialAd, which checks its concrete type to display it.
 */
package app.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.facebook.ads.InterstitialAd;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import app.monitor.util.AnalyticsManager;
import app.monitor.util.Logger;
import app.monitor.util.PreferenceStore;
import live.ram.monitor.application.AppSettings;

public enum AdsManager {
        Instance;
        /**
         * With the start value 2, the first gated request sees 2 and is skipped, the second sees 3
         * and loads, then 4 and 5 are skipped and 6 loads, so after the first skip one request in
         * three loads.
         */
        public static int interstitialCount = 2;

        /**
         * Returns null when nothing is stored under PREF_AD_TYPE; the callers then fall back to
         * Admob.
         */
        private String getAdType(){
             return PreferenceStore.Instance.retrieveValue(String.class,
                    "user_settings", "PREF_AD_TYPE", null);
        }

        public Object showBannerAd(Activity activity, ViewGroup bannerParent)
        {
            if(AppSettings.Instance.pendingSave) {
                if(!isAdsPaused()) {
                    String adType = getAdType();
                    // Matching ignores case, so "facebook" also selects Facebook, while null or
                    // any other value goes to Admob.
                    if (adType != null && adType.equalsIgnoreCase("Facebook")) {
                        return FacebookAds.Instance.loadBannerAd(activity, bannerParent);
                    } else {
                        return AdmobAds.Instance.loadBannerAd(activity, bannerParent);
                    }
                }
            }
            Logger.debug("AdsManager","showBannerAd() : ads are disabled");
            return null;
        }

        public void applyRemoteConfig(final Activity activity) {
            if (activity == null) {
                Logger.error("AdsManager", "manageFirebaseAdsParameter() : activity = " + activity);
                return;
            }
            try {
                final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.e();
                FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                        .build();
                remoteConfig.a(configSettings);
                Task<Boolean> task = remoteConfig.c();
                // Passing the activity scopes the listener to it, so the Tasks API drops the
                // callback once the activity stops.
                task.addOnCompleteListener(activity, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Task<Boolean> task) {
                        // Nothing is stored unless task.isSuccessful() holds, so earlier values stay in
                        // place.
                        if (task.isSuccessful()) {
                            // The string returned for "AdsType" is stored as PREF_AD_TYPE, which
                            // getAdType reads back on the next ad request.
                            String adType = remoteConfig.a("AdsType");
                            Logger.debug("AdsManager", "manageFireBaseAdsParameter() : adType = " + adType);
                            PreferenceStore.Instance.storeValue(String.class, "user_settings",
                                    "PREF_AD_TYPE", adType);
                            String rewardAdId = remoteConfig.a("AdmobRewardAdId");
                            Logger.debug("AdsManager", "manageFireBaseAdsParameter() : rewardAdId = " + rewardAdId);
                            PreferenceStore.Instance.storeValue(String.class, "user_settings",
                                    "PREF_REWARD_AD_ID", rewardAdId);
                        }
                    }
                });
            } catch (Exception e) {
                // A failure while configuring or starting the request is only printed, and stored
                // preferences keep their earlier values.
                e.printStackTrace();
            }
        }

        public boolean isAdsPaused()
        {
            // Ads are paused while the stored PREF_DISABLE_ADS_UNTIL time in milliseconds lies
            // strictly in the future, and the default 0 means not paused. Example: a stored value
            // of now plus 3,600,000 pauses ads for one hour, while a value equal to now counts as
            // not paused.
            long now=System.currentTimeMillis();
            long lastTime=PreferenceStore.Instance.retrieveValue(Long.class,"user_settings",
                    "PREF_DISABLE_ADS_UNTIL",0l);
            if(lastTime>now){
                return true;
            }
            return false;
        }

        public Object loadInterstitialAd(Activity activity)
        {
            if(AppSettings.Instance.pendingSave) {
                if(!isAdsPaused()) {
                    // The counter only advances when both gates pass, so paused periods use up no
                    // turns.
                    if (interstitialCount++%3 == 0) {
                        String adType = getAdType();
                        if (adType != null && adType.equalsIgnoreCase("Facebook")) {
                            return FacebookAds.Instance.loadInterstitialAd(activity);
                        }
                        else {
                            return AdmobAds.Instance.loadInterstitialAd(activity);
                        }

                    }
                }
            }
            Logger.debug("AdsManager","loadInterstitialAd() : ads are disabled");
            return null;
        }


        /**
         * Returns false for a null ad, a missing or finishing activity, an ad that is not ready,
         * an unknown type or an exception; otherwise the ad is handed to its SDK for display and
         * true is returned.
         */
        public boolean showInterstitialAd(Activity activity, Object ad) {
            if (!(activity == null || activity.isFinishing() || ad == null)) {
                try {
                    // Facebook's class is imported by its short name while Admob's is written out
                    // in full, so the two types can be told apart here.
                    if (ad instanceof InterstitialAd) {
                        if (!((InterstitialAd) ad).isAdLoaded()) return false;
                        boolean result = ((InterstitialAd) ad).show();
                        // The label reads Success or Fail depending on show(); FacebookAds also
                        // tracks a display event of its own when the ad appears.
                        AnalyticsManager.Instance.trackCategory("FAN InterstitialAd Display "+(result?" Success":"Fail")+" in "+activity.getClass().getSimpleName());
                    }
                    else if(ad instanceof com.google.android.gms.ads.InterstitialAd)
                    {
                        if (!((com.google.android.gms.ads.InterstitialAd) ad).b()) return false;
                        ((com.google.android.gms.ads.InterstitialAd) ad).c();
                        AnalyticsManager.Instance.trackCategory("Admob InterstitialAd Display Success in "+activity.getClass().getSimpleName());
                    }
                    else return false;

                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return false;
        }

        public String getRewardAdId()
        {
            String rewardAdId= PreferenceStore.Instance.retrieveValue(String.class,"user_settings",
                    "PREF_REWARD_AD_ID",null);
            // Empty strings come back as null, so callers need only one check.
            if(!TextUtils.isEmpty(rewardAdId)) return rewardAdId;
            return null;
        }

}
