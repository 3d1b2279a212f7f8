/*
 * Drives the in-app purchase of the "remove_ads" item through an IabHelper owned by the calling
 * activity. startSetup starts billing setup, and on success queries the inventory; the inventory
 * listener then records ownership in PurchaseManager and sets inventoryLoaded. launchPurchaseFlow
 * refuses to start until that flag is set, and refuses when the item is already owned or setup
 * failed. The purchase result comes back through mPurchaseFinishedListener, which updates
 * PurchaseManager and reports analytics. The correct order is startSetup first, then
 * launchPurchaseFlow.
 */
package com.pelnenex.billing.util;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import app.monitor.util.AnalyticsManager;
import app.monitor.util.PurchaseManager;

public class PurchaseFlow {

    private final String tag = PurchaseFlow.class.getName();
    private Activity activity;

    private IabHelper helper;

    /**
     * Set only by the inventory listener after a successful query; until then launchPurchaseFlow
     * shows a wait message.
     */
    private boolean inventoryLoaded = false;

    /**
     * Set when setup fails, and mirrored into PurchaseManager.purchaseUnavailable for other code.
     */
    private boolean billingUnavailable = false;

    public PurchaseFlow(Activity activity, IabHelper helper) {

        this.activity = activity;
        this.helper = helper;
    }


    // Setup
    public void startSetup()
    {
        try {
            // An owner skips setup entirely, so inventoryLoaded stays false for this instance.
            if (PurchaseManager.isPurchased()) {
                return;
            }

            if (helper == null) {
                Log.w(tag, "purchase() : mHelper = " + helper);
                return;
            }

            helper.enableDebugLogging(true);

            // Setup completes asynchronously; all further work happens inside this callback.
            helper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                @Override
                public void onIabSetupFinished(IabResult result) {

                    if (!result.isSuccess()) {
                        // Both this flow's flag and the shared PurchaseManager flag are set, so
                        // launchPurchaseFlow and other code reading the shared flag both see that
                        // billing is unavailable.
                        billingUnavailable = PurchaseManager.purchaseUnavailable = true;
                        Log.w(tag, "onIabSetupFinished(): Problem setting up In-app Billing: " + result);
                        return;
                    }
                    Log.d(tag, "onIabSetupFinished() : " + result);
                    // Have we been disposed of in the meantime? If so, quit.
                    if (helper == null || helper.disposed || helper.asyncInProgress)
                        return;
                    // The inventory listener field is already assigned here, because field
                    // initializers run during construction, before startSetup can be called.
                    if (helper.setupDone)
                    {
                        try {
                            helper.queryInventoryAsync( mGotInventoryListener );
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch ( Exception e ) {
            e.printStackTrace();
            // Clearing the helper makes later launchPurchaseFlow calls and both listeners return
            // early.
            helper = null;
        }
    }

    // Listener that's called when the inventory query finishes
    private IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory)
        {
            Log.d(tag, "onIabSetupFinished() : Query inventory finished.");

            // Have we been disposed of in the meantime? If so, quit.
            if (helper == null) return;

            // Is it a failure?
            if (result.isFailure()) {
                Log.e(tag, "onIabSetupFinished() : Query inventory failure.");
                return;
            }


            Log.d(tag, "onIabSetupFinished() : Query inventory was successful.");

            // Do we have the premium upgrade?
            Purchase premiumPurchase = inventory.getPurchase("remove_ads");

            Log.d(tag, "onIabSetupFinished() : premiumPurchase = "
                    + premiumPurchase);

            // Ownership is rewritten on every successful query, so a missing purchase clears a
            // previously stored true.
            if (premiumPurchase != null) {
                PurchaseManager.setPurchased(true);
            } else {
                PurchaseManager.setPurchased(false);
            }

            // Set only on success; after a failed query launchPurchaseFlow keeps asking the user
            // to wait.
            inventoryLoaded = true;
        }
    };

    // launch purchase flow
    public void launchPurchaseFlow(int RC_REQUEST)
    {
        try {
            if (helper == null) {
                Log.w(tag, "launchPurchaseFlow() : mHelper = " + helper);
                return;
            }

            // The "not supported" toast is shown both when the item is already owned and when
            // setup failed.
            if ( PurchaseManager.purchased || billingUnavailable ) {
                Toast.makeText(activity, "Inapp purchase not supported on your device.", Toast.LENGTH_SHORT).show();
                return;
            }

            if ( !inventoryLoaded ) {
                Toast.makeText(activity, "Please wait, setting up inapp purchase is in progress...", Toast.LENGTH_SHORT).show();
                return;
            }

            // Requests the "inapp" item "remove_ads" with an empty developer payload; the caller's
            // request code identifies the result when it returns to the activity.
            helper.launchPurchaseFlow(activity, "remove_ads",
                    "inapp", RC_REQUEST,
                    mPurchaseFinishedListener, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* Listener that's called when the purchase flow finishes */
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d(tag, "onIabPurchaseFinished() : Purchase finished: " + result + ", purchase: "
                            + purchase);

            // if we were disposed of in the meantime, quit.
            if (helper == null) return;

            // A failed or cancelled purchase sets the purchased flag to false and sends the
            // helper's message to analytics.
            if (result.isFailure()) {
                PurchaseManager.setPurchased(false);
                AnalyticsManager.Instance.trackCategory("Purchase Failed = " + result.getMessage() );
            } else {
                Log.d(tag, "onIabPurchaseFinished() : Purchase successful.");

                // Only the "remove_ads" SKU sets the purchased flag; a success for any other SKU
                // changes nothing.
                if (purchase.getSku().equals("remove_ads")) {
                    Log.d(tag, "onIabPurchaseFinished() : Purchase success for remove_ads.");
                    PurchaseManager.setPurchased(true);

                    AnalyticsManager.Instance.trackCategory("Purchase Success");
                }
            }
        }
    };

}
