/*
 * Stores the in-app purchase flag in the "user_settings" preferences and mirrors it in static
 * fields and in AppSettings.
 */
package app.monitor.util;

import android.content.Intent;

import live.ram.monitor.application.AppSettings;
import live.ram.monitor.application.MyApplication;

public class PurchaseManager {
  public final static String purchaseAction = MyApplication.getAppContext().getPackageName() + ".intent.action.PURCHASE";

  public static boolean purchased;
  public static boolean purchaseUnavailable;
  /**
   * The flag is persisted first, then pendingSave is set to its inverse. purchaseAction is
   * broadcast only when the flag is true.
   */
  public static void setPurchased(boolean inAppPurchased) {
    PreferenceStore.Instance.storeValue(Boolean.class,"user_settings", "PREF_KEY_CHK_INAPP", inAppPurchased);
    purchased = inAppPurchased;
    AppSettings.Instance.pendingSave = !inAppPurchased;

    if(inAppPurchased)
      MyApplication.getAppContext().sendBroadcast(new Intent(purchaseAction));
  }

  /**
   * Reads the stored flag rather than the static field, and returns false when none was saved.
   */
  public static boolean isPurchased() {
    return PreferenceStore.Instance.retrieveValue(Boolean.class,"user_settings", "PREF_KEY_CHK_INAPP", false);
  }
}
