/*
 * Sends "select_item" analytics events through Firebase Analytics and echoes each one to the debug
 * log. init must run before any tracking call, because the tracker stays null until then.
 */
package app.monitor.util;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

@SuppressWarnings("all")
public enum AnalyticsManager {
    Instance;

    private FirebaseAnalytics tracker;

    public synchronized void init(Context context) {
        tracker = FirebaseAnalytics.getInstance(context);
    }

    /**
     * Category is always put in the bundle, while a null action or label is left out of it
     * entirely.
     */
    public void trackItem(String category, String action, String label) {
        Bundle bundle = new Bundle();
        bundle.putString("Category", category);
        if (action != null) {
            bundle.putString("Action", action);
        }
        if (label != null) {
            bundle.putString("Label", label);
        }
        tracker.logEvent("select_item", bundle);

        Logger.debug("AnalyticsManager", String.format("Google Analytics Category[%s] Action[%s] Label[%s]", category, action, label));
    }

    public void trackCategory(String category) {
        trackItem(category, null, null);
    }

}
