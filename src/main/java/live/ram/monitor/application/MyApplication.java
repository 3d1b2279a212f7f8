/*
 * Sets up the application process: installs multidex, keeps the application Context in a static
 * field for code that has none, loads every setting, and initialises analytics.
 */
package live.ram.monitor.application;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import app.monitor.util.AnalyticsManager;

public class MyApplication extends MultiDexApplication {

    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    public void loadSettings() {
        AppSettings.Instance.loadAllSettings();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this); // Enable multi dex support
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Set before loadSettings because loading reads getAppContext.
        appContext = getApplicationContext();

        loadSettings();

        AnalyticsManager.Instance.init(this);
    }
}
