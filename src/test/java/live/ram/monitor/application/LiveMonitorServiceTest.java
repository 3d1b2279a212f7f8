/*
 * Drives the monitor service through its sampling cycle against the host's fake device of 4096 MB
 * with 1536 MB available. It covers one sample's overlay and notification text and the history it
 * records. It also covers pausing on screen off, resuming on screen on, a post still queued when
 * the service is destroyed, and the restart alarm set when the task is removed.
 */
package live.ram.monitor.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.monitor.util.AppHelper;
import app.monitor.util.MemoryMonitor;
import live.ram.monitor.AppTestCase;

public class LiveMonitorServiceTest extends AppTestCase {

    @Test
    public void sampleShowsOverlayAndNotificationInChosenFormatAndUnit() throws Exception {
        // Format 2 with unit 4 shows free over total with the free share: 1536 of 4096 MB is
        // 37.5%, shown as 38%. The notification shows the used share instead: 2560 of 4096 MB is
        // 62.5%, shown as 63%.
        AppSettings.Instance.overlayFormat = 2;
        AppSettings.Instance.usageUnit = 4;
        AppHelper.Instance.startMonitorService(app);
        startServiceAndSample();

        assertEquals("1536 MB/4096 MB (38%)", overlayView().getText().toString());
        assertEquals((double) MemoryMonitor.Instance.getUsedMemory(), AppSettings.Instance.usageHistory[0], 0);
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals("RAM Monitor(63% Used)", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Total: 4096 MB, Used: 2560 MB, Free: 1536 MB",
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertSame(service.get(), ((LiveMonitorService.LocalBinder) service.get().onBind(null)).getService());
    }

    @Test
    public void screenOffStopsSamplingAndScreenOnResumes() throws Exception {
        AppHelper.Instance.startMonitorService(app);
        startServiceAndSample();
        assertNotNull(overlayView());

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertNull(overlayView());
        // Waiting more than a second and then running the queue checks that nothing posted while
        // the screen is off brings the overlay back.
        Thread.sleep(1200);
        idle();
        assertNull(overlayView());

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle();
        awaitSample();
        assertNotNull(overlayView());
    }

    @Test
    public void updateQueuedAtDestroyDoesNotBringTheOverlayBack() throws Exception {
        AppHelper.Instance.startMonitorService(app);
        startServiceAndSample();
        // The next sample's post is left queued so that destroying the service comes before it
        // runs.
        awaitPost();

        service.destroy();
        idle();
        assertNull(overlayView());
        // A fresh service is created so the teardown's destroy acts on a created service, not the
        // one just destroyed.
        service = Robolectric.buildService(LiveMonitorService.class).create();
    }

    @Test
    public void removedTaskSchedulesRestart() {
        service.get().onTaskRemoved(null);

        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        Intent restart = shadowOf(shadowOf(alarmManager).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(LiveMonitorService.class.getName(), restart.getComponent().getClassName());
    }
}
