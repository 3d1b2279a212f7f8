/*
 * Starts the monitor service when a broadcast arrives and monitorServiceEnabled, as loaded at
 * application start, is true. The log ties this to unlocking the device, and the intent's action
 * is only logged.
 */
package live.ram.monitor.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.monitor.util.AppHelper;
import app.monitor.util.Logger;

public class LockOpenReceiver extends BroadcastReceiver {

    private static final String TAG = LockOpenReceiver.class.getName();

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isServiceEnabled = AppSettings.Instance.monitorServiceEnabled;
        Logger.debug(TAG, "onReceive() : Lock Screen Open/ Device Unlock. isServiceEnabled = " + isServiceEnabled);

        Logger.debug(TAG, "onReceive(): intent = " + intent.getAction());

        if (isServiceEnabled)
            AppHelper.Instance.startMonitorService(context);
    }
}
