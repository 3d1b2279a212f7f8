package live.ram.monitor;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import app.ads.AdsManager;
import app.monitor.util.PurchaseManager;
import live.ram.monitor.application.AppSettings;
import live.ram.monitor.application.LiveMonitorService;

/**
 * The host's part for every test: the device's memory, the user's overlay permission and the
 * monitor service's binder. The app's singletons outlive a test, so their state is reset here.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected Application app;
    protected ServiceController<LiveMonitorService> service;

    @Before
    public void setUpHost() {
        app = RuntimeEnvironment.getApplication();
        // MemoryMonitor reads this once, when it first loads.
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        memoryInfo.totalMem = 4L << 30;
        memoryInfo.availMem = 3L << 29;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memoryInfo);
        ShadowSettings.setCanDrawOverlays(true);

        AppSettings settings = AppSettings.Instance;
        settings.initializeDefaults();
        settings.maxRamUsage = 0;
        settings.canDrawOverlays = true;
        settings.pendingSave = false;
        PurchaseManager.purchased = false;
        AdsManager.interstitialCount = 2;

        service = Robolectric.buildService(LiveMonitorService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LiveMonitorService.class),
                service.get().onBind(null));
    }

    @After
    public void stopService() {
        service.destroy();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts the service as the app asked for it and runs its first sample on the main thread.
     */
    protected void startServiceAndSample() throws InterruptedException {
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);
        awaitSample();
    }

    /**
     * Runs what is already queued, then waits for the sampling thread's next post and runs it.
     */
    protected static void awaitSample() throws InterruptedException {
        idle();
        awaitPost();
        idle();
    }

    /**
     * Waits until the sampling thread has posted to the main thread, without running the post.
     */
    protected static void awaitPost() throws InterruptedException {
        for (int i = 0; i < 300 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(10);
        }
    }

    protected TextView overlayView() {
        ShadowWindowManagerImpl windowManager = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        for (View view : windowManager.getViews()) {
            if (view instanceof TextView) {
                return (TextView) view;
            }
        }
        return null;
    }

    protected static boolean tracked(String event) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            if (item.msg.contains(event)) {
                return true;
            }
        }
        return false;
    }
}
