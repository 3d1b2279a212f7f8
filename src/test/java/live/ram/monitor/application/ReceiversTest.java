/*
 * Checks which broadcasts and settings lead the app to start the monitor service. Boot, user
 * unlock and package replacement start it only while the service setting is on. With the
 * notification off, the start call records nothing until battery optimization is ignored for the
 * app.
 */
package live.ram.monitor.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;

import org.junit.Test;

import app.monitor.util.AppHelper;
import live.ram.monitor.AppTestCase;

public class ReceiversTest extends AppTestCase {

    @Test
    public void bootUnlockAndUpdateStartTheServiceOnlyWhenEnabled() {
        assertStartsOnlyWhenEnabled(() -> app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED)));
        assertStartsOnlyWhenEnabled(() -> app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT)));
        // Robolectric keeps only the actions of a manifest receiver's filter, so this one, whose
        // filter has a data scheme, is handed its broadcast directly.
        assertStartsOnlyWhenEnabled(() -> new AppUpdateReceiver().onReceive(app,
                new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:live.ram.monitor"))));
    }

    /**
     * getNextStartedService takes each start off the recorded queue. So the null check after
     * switching the setting off sees only a start the second broadcast would have made.
     */
    private void assertStartsOnlyWhenEnabled(Runnable broadcast) {
        AppSettings.Instance.monitorServiceEnabled = true;
        broadcast.run();
        idle();
        assertEquals(LiveMonitorService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        AppSettings.Instance.monitorServiceEnabled = false;
        broadcast.run();
        idle();
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void withoutNotificationTheServiceStartsOnlyWhenBatteryOptimizationIsIgnored() {
        AppSettings.Instance.notificationEnabled = false;
        AppHelper.Instance.startMonitorService(app);
        assertNull(shadowOf(app).getNextStartedService());

        // Only after the power manager reports the app as exempt does the same call record a
        // start.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE))
                .setIgnoringBatteryOptimizations(app.getPackageName(), true);
        AppHelper.Instance.startMonitorService(app);
        assertEquals(LiveMonitorService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
