/*
 * Handles a broadcast whose data is a package URI. It records an analytics category when the named
 * package is this app, then starts the monitor service if the in-memory setting enables it.
 */
package live.ram.monitor.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.monitor.util.AnalyticsManager;
import app.monitor.util.AppHelper;
import app.monitor.util.Logger;

public class AppUpdateReceiver extends BroadcastReceiver {

    private static final String TAG = AppUpdateReceiver.class.getName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // Read from the fields that MyApplication.onCreate loads before any receiver runs in the
        // process.
        boolean isServiceEnabled = AppSettings.Instance.monitorServiceEnabled;
        Logger.debug(TAG, "onReceive() : AppUpdateReceiver. " +
                "isServiceEnabled = " + isServiceEnabled);



        // A null getData throws here; the exception is printed and the service start below still
        // runs.
        try {
            Logger.debug(TAG, "onReceive(): intent.getAction() = " + intent.getAction());
            Logger.debug(TAG, "onReceive(): intent(getSchemeSpecificPart) = " + intent.getData().getSchemeSpecificPart());
            Logger.debug(TAG, "onReceive(): intent.getDataString() = " + intent.getDataString());

            // For a package: URI the scheme-specific part is the package name.
            if (intent.getData().getSchemeSpecificPart().equals( context.getPackageName() )) {
              AnalyticsManager.Instance.trackCategory("MyAppUpdateReceiver");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }



        if (isServiceEnabled)
            AppHelper.Instance.startMonitorService(context);
    }
}
