/*
 * Starts the monitor service when a broadcast arrives and monitorServiceEnabled, as loaded at
 * application start, is true. The intent itself is only logged.
 */
package live.ram.monitor.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.monitor.util.AppHelper;
import app.monitor.util.Logger;

public class BootUpReceiver extends BroadcastReceiver {

    private static final String TAG = BootUpReceiver.class.getName();

    @Override
    public void onReceive(Context context, Intent intent) {

        if(AppSettings.Instance.monitorServiceEnabled)
            AppHelper.Instance.startMonitorService(context);

        Logger.debug(TAG, "onReceive() : BootUpReceiver, intent = " + intent);
        Logger.debug(TAG, "onReceive() : BootUpReceiver, isRamMonitorEnabled = " + AppSettings.Instance.monitorServiceEnabled);
    }
}
