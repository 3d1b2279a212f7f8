package live.ram.monitor.ui;

import static live.ram.monitor.ui.MainActivityTest.clickDialogButton;
import static live.ram.monitor.ui.MainActivityTest.preference;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import app.ads.AdsManager;
import app.monitor.util.PurchaseManager;
import live.ram.monitor.AppTestCase;
import live.ram.monitor.R;
import live.ram.monitor.application.AppSettings;

public class RemoveAdsTest extends AppTestCase {

    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /**
     * Opens the remove-ads dialog from the options menu, lets pending work run so the dialog is
     * showing, then presses the given button.
     */
    private void openRemoveAdsDialogAndClick(MainActivity activity, int button) {
        shadowOf(activity).clickMenuItem(R.id.action_remove_ads);
        idle();
        clickDialogButton(button);
    }

    @Test
    public void unpaidInventoryTurnsAdsOnAndEveryPurchaseFails() {
        MainActivity activity = start();
        assertFalse(PurchaseManager.isPurchased());
        assertTrue(AppSettings.Instance.pendingSave);

        preference(activity, "pro_version").performClick();
        assertTrue(tracked("Purchase Failed"));
        assertFalse(PurchaseManager.isPurchased());

        // Drops the log captured so far, so the earlier Purchase Failed entry cannot satisfy the
        // next check.
        ShadowLog.clear();
        openRemoveAdsDialogAndClick(activity, DialogInterface.BUTTON_POSITIVE);
        assertTrue(tracked("Purchase Failed"));
        openRemoveAdsDialogAndClick(activity, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(tracked("No Thanks Clicked"));
        openRemoveAdsDialogAndClick(activity, DialogInterface.BUTTON_NEUTRAL);
        assertTrue(tracked("Later Clicked"));
        assertNotNull(preference(activity, "pro_version"));
    }

    @Test
    public void ownedRemoveAdsEndsGoProAndAds() {
        MainActivity activity = start();
        ViewGroup container = activity.findViewById(R.id.ad_container);
        // Before any purchase the start adds exactly one banner to the container.
        assertEquals(1, container.getChildCount());

        // Must come before the click: launchPurchaseFlow succeeds only for an SKU already in the
        // owned set.
        activity.iabHelper.ownForTest("remove_ads");
        preference(activity, "pro_version").performClick();
        idle();

        assertTrue(PurchaseManager.isPurchased());
        assertTrue(tracked("Purchase Success"));
        assertNull(preference(activity, "pro_version"));
        assertEquals(View.GONE, container.getVisibility());
        // Once purchased, asking for a banner gives null instead of a view.
        assertNull(AdsManager.Instance.showBannerAd(activity, container));

        // The next start skips billing and shows neither Go Pro nor a banner.
        MainActivity next = start();
        assertNull(preference(next, "pro_version"));
        // An empty container means the fresh start added no banner at all.
        assertEquals(0, ((ViewGroup) next.findViewById(R.id.ad_container)).getChildCount());
    }
}
