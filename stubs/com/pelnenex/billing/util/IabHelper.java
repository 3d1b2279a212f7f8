// Stand-in for the in-app billing helper: no Play Store billing service here. Calls answer at
// once, unpaid: setup succeeds, the inventory holds no purchase, a purchase attempt fails with
// response 6. Only a test's own call to ownForTest makes an item owned.
package com.pelnenex.billing.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

public class IabHelper {
    private static final String TAG = "IabHelper";
    private final Set<String> ownedSkus = new HashSet<>();

    public boolean setupDone = false;
    public boolean disposed = false;
    /** Calls answer at once, so no operation is ever left in progress. */
    public boolean asyncInProgress = false;

    private boolean debugLog = false;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public IabHelper(Context context) {
    }

    /**
     * TEST ONLY: a test's own stand-in for buying sku. From then on this helper's inventory holds
     * a Purchase for it and launchPurchaseFlow for it succeeds. The app never calls this.
     */
    public void ownForTest(String sku) {
        ownedSkus.add(sku);
    }

    public void enableDebugLogging(boolean enable) {
        debugLog = enable;
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        setupDone = true;
        log("startSetup() : setup done");
        listener.onIabSetupFinished(new IabResult(0, "Setup successful."));
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        Inventory inventory = new Inventory();
        for (String sku : ownedSkus) {
            inventory.addPurchase(ownedPurchase("inapp", sku));
        }
        log("queryInventoryAsync() : owned = " + ownedSkus);
        listener.onQueryInventoryFinished(new IabResult(0, "Inventory refresh successful."), inventory);
    }

    public void launchPurchaseFlow(Activity activity, String sku, String itemType, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        log("launchPurchaseFlow() : sku = " + sku);
        if (ownedSkus.contains(sku)) {
            listener.onIabPurchaseFinished(new IabResult(0, "Success"), ownedPurchase(itemType, sku));
        } else {
            listener.onIabPurchaseFinished(new IabResult(6, "Purchase failed: no billing service here"), null);
        }
    }

    private static Purchase ownedPurchase(String itemType, String sku) {
        try {
            String json = new JSONObject().put("productId", sku).put("purchaseState", 0).toString();
            return new Purchase(itemType, json, "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void log(String message) {
        if (debugLog) Log.d(TAG, message);
    }
}
