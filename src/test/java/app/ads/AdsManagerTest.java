package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.monitor.util.PreferenceStore;
import live.ram.monitor.AppTestCase;
import live.ram.monitor.R;
import live.ram.monitor.application.AppSettings;
import live.ram.monitor.ui.MainActivity;
import live.ram.monitor.ui.RAMGraphActivity;

public class AdsManagerTest extends AppTestCase {

    private RAMGraphActivity startGraph() {
        RAMGraphActivity activity = Robolectric.buildActivity(RAMGraphActivity.class).setup().get();
        idle();
        return activity;
    }

    private static View banner(RAMGraphActivity activity) {
        return ((ViewGroup) activity.findViewById(R.id.ad_container)).getChildAt(0);
    }

    @Test
    public void bannerIsAdmobUntilRemoteConfigSaysFacebook() {
        System.setProperty("remoteconfig.AdsType", "Facebook");
        System.setProperty("remoteconfig.AdmobRewardAdId", "reward-unit");
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            idle();
            assertTrue(((ViewGroup) main.findViewById(R.id.ad_container)).getChildAt(0) instanceof com.google.android.gms.ads.AdView);
            assertEquals("reward-unit", AdsManager.Instance.getRewardAdId());

            assertTrue(banner(startGraph()) instanceof com.facebook.ads.AdView);
        } finally {
            System.clearProperty("remoteconfig.AdsType");
            System.clearProperty("remoteconfig.AdmobRewardAdId");
        }
        // Config without the values stores them empty: Admob again, and no reward unit.
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        assertNull(AdsManager.Instance.getRewardAdId());
        assertTrue(banner(startGraph()) instanceof com.google.android.gms.ads.AdView);
    }

    @Test
    public void interstitialLoadsEveryThirdTimeAndShowsOnBack() {
        AppSettings.Instance.pendingSave = true;
        RAMGraphActivity first = startGraph();
        RAMGraphActivity second = startGraph();

        first.onBackPressed();
        assertFalse(tracked("InterstitialAd Display"));
        second.onBackPressed();
        assertTrue(tracked("Admob InterstitialAd Display Success in RAMGraphActivity"));

        assertNull(AdsManager.Instance.loadInterstitialAd(second));
        assertNull(AdsManager.Instance.loadInterstitialAd(second));
        assertNotNull(AdsManager.Instance.loadInterstitialAd(second));
    }

    @Test
    public void noAdsWhilePausedOrUnknownToBeUnpaid() {
        RAMGraphActivity activity = startGraph();
        ViewGroup container = activity.findViewById(R.id.ad_container);
        AdsManager.interstitialCount = 3;
        assertNull(AdsManager.Instance.showBannerAd(activity, container));
        assertNull(AdsManager.Instance.loadInterstitialAd(activity));

        AppSettings.Instance.pendingSave = true;
        PreferenceStore.Instance.storeValue(Long.class, "user_settings", "PREF_DISABLE_ADS_UNTIL", System.currentTimeMillis() + 60000);
        assertTrue(AdsManager.Instance.isAdsPaused());
        assertNull(AdsManager.Instance.showBannerAd(activity, container));
        assertNull(AdsManager.Instance.loadInterstitialAd(activity));

        PreferenceStore.Instance.storeValue(Long.class, "user_settings", "PREF_DISABLE_ADS_UNTIL", System.currentTimeMillis() - 1);
        assertFalse(AdsManager.Instance.isAdsPaused());
        assertNotNull(AdsManager.Instance.showBannerAd(activity, container));
        // Calls turned away above did not advance the every-third counter.
        assertNotNull(AdsManager.Instance.loadInterstitialAd(activity));
    }

    @Test
    public void adFailuresReachTheActivity() {
        AppSettings.Instance.pendingSave = true;
        AdsManager.interstitialCount = 3;
        RAMGraphActivity activity = startGraph();
        ViewGroup container = activity.findViewById(R.id.ad_container);

        AdmobAds.Instance.new AdmobBannerListener(activity, new com.google.android.gms.ads.AdView(activity), container)
                .onAdFailedToLoad(3);
        assertEquals(View.GONE, container.getVisibility());
        assertTrue(tracked("Admob Banner Failed in RAMGraphActivity=3"));

        activity.onInterstitialFailed("Admob", 3);
        activity.onBackPressed();
        assertFalse(tracked("InterstitialAd Display"));
    }
}
