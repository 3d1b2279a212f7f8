/*
 * Exercises the main screen under the host. It covers the settings list, the service, notification
 * and overlay switches with the permission request, the format and unit lists, the peak memory
 * entry and its reset dialog, the full reset, the entries that open other screens, the row
 * dividers and the menu. The static helpers, shared with the overlay settings tests, find a
 * preference, press a dialog button and mimic a list pick.
 */
package live.ram.monitor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import app.monitor.util.MemoryMonitor;
import live.ram.monitor.AppTestCase;
import live.ram.monitor.R;
import live.ram.monitor.application.AppSettings;
import live.ram.monitor.application.LiveMonitorService;
import live.ram.monitor.ui.settings.MainSettingsFragment;

public class MainActivityTest extends AppTestCase {

    /**
     * Finds the fragment held in settings_container and looks the key up in its preference tree;
     * the caller's variable type decides the cast.
     */
    static <T extends Preference> T preference(BaseActivity activity, String key) {
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat)
                activity.getSupportFragmentManager().findFragmentById(R.id.settings_container);
        return fragment.findPreference(key);
    }

    /**
     * Presses a button of the latest alert dialog, then runs the main looper so work posted by the
     * click has happened before the caller checks.
     */
    static void clickDialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle();
    }

    /**
     * What the list's dialog does with the user's pick.
     */
    static void choose(ListPreference list, String value) {
        // A pick is kept only when the change listener accepts it; a refused value leaves the
        // stored one unchanged.
        if (list.callChangeListener(value)) {
            list.setValue(value);
        }
    }

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void startShowsTheMainSettingsAndBindsTheService() {
        MainActivity activity = start();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.settings_container) instanceof MainSettingsFragment);
        assertEquals(10, ((PreferenceFragmentCompat) activity.getSupportFragmentManager()
                .findFragmentById(R.id.settings_container)).getPreferenceScreen().getPreferenceCount());
        assertEquals(MemoryMonitor.Instance.getTitle(), activity.getTitle().toString());
        // Launching starts the service and binds to the binder the host registered, so the
        // activity holds the very service the host created.
        assertEquals(LiveMonitorService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertSame(service.get(), activity.monitorService);
    }

    @Test
    public void serviceSwitchStopsAndRestartsTheMonitor() {
        MainActivity activity = start();
        // Clearing the starts made by launching leaves the queue for the start the switch makes
        // later.
        shadowOf(app).clearStartedServices();
        CheckBoxPreference serviceState = preference(activity, "PREF_RAM_MONITOR_SERVICE_STATE");

        serviceState.performClick();
        assertFalse(AppSettings.Instance.monitorServiceEnabled);
        assertNull(activity.monitorService);
        assertEquals(LiveMonitorService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // With the service off, the title falls back to the plain app name instead of
        // MemoryMonitor's title.
        assertEquals("RAM Monitor", activity.getTitle().toString());

        serviceState.performClick();
        idle();
        assertTrue(AppSettings.Instance.monitorServiceEnabled);
        assertNotNull(shadowOf(app).getNextStartedService());
        assertSame(service.get(), activity.monitorService);
        assertEquals(MemoryMonitor.Instance.getTitle(), activity.getTitle().toString());
    }

    @Test
    public void notificationSwitchRemovesTheNotificationAtOnce() throws Exception {
        MainActivity activity = start();
        startServiceAndSample();
        NotificationManager notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // One sample posted exactly one notification; switching notifications off cancels it
        // without waiting for another sample.
        assertEquals(1, shadowOf(notificationManager).size());

        ((CheckBoxPreference) preference(activity, "PREF_RAM_NOTIFICATION")).performClick();

        assertFalse(AppSettings.Instance.notificationEnabled);
        assertEquals(0, shadowOf(notificationManager).size());
    }

    @Test
    public void overlaySwitchAsksForThePermissionWhenMissing() {
        // Withdrawing the permission before launch makes the activity send the user to the overlay
        // permission screen as soon as it starts.
        ShadowSettings.setCanDrawOverlays(false);
        MainActivity activity = start();
        // Starting with the overlay on already asked once.
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.getAction());
        CheckBoxPreference overlay = preference(activity, "PREF_RAM_OVERLAY");

        // The first click only switches the overlay off; switching it back on, still without
        // permission, asks again.
        overlay.performClick();
        assertFalse(AppSettings.Instance.overlayEnabled);
        overlay.performClick();
        asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.getAction());

        // The user refuses, then grants.
        shadowOf(activity).receiveResult(asked, Activity.RESULT_CANCELED, null);
        // A cancelled result leaves both the box and the setting off. An OK result, given after
        // the permission is granted, turns both on along with canDrawOverlays.
        assertFalse(overlay.isChecked());
        assertFalse(AppSettings.Instance.overlayEnabled);
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, null);
        assertTrue(overlay.isChecked());
        assertTrue(AppSettings.Instance.overlayEnabled && AppSettings.Instance.canDrawOverlays);
    }

    @Test
    public void formatAndUnitListsChangeTheOverlayText() throws Exception {
        MainActivity activity = start();
        startServiceAndSample();
        ListPreference format = preference(activity, "PREF_RAM_OVERLAY_FORMAT");
        ListPreference unit = preference(activity, "PREF_RAM_USAGE_UNIT");

        // Format 3 shows only the used share: 2560 of 4096 MB is 62.5%, shown as 63%. The list's
        // summary shows the chosen format's pattern.
        choose(format, "3");
        awaitSample();
        assertEquals("63%", overlayView().getText().toString());
        assertEquals("XX% Used", format.getSummary().toString());

        // Format 6 with unit 3 shows free memory in kilobytes: 1536 MB times 1024 is 1572864 KB.
        choose(format, "6");
        choose(unit, "3");
        awaitSample();
        assertEquals("1572864 KB", overlayView().getText().toString());
    }

    @Test
    public void maxRamSummaryFollowsThePeakAndItsResetDialog() throws Exception {
        MainActivity activity = start();
        Preference maxRam = preference(activity, "PREF_MAX_RAM_USED");
        assertEquals("", maxRam.getSummary().toString());

        startServiceAndSample();
        // The host zeroed the peak, which left the summary empty. After one sample the peak is
        // 2560 MiB, which is 2.68 GB of 4.29 GB in decimal units. The 62.5% used share shows as
        // 62% here, not rounded up as in the notification.
        assertEquals("2.68 GB of RAM used, out of the 4.29 GB (62% Used)", maxRam.getSummary().toString());

        maxRam.performClick();
        // Cancelling keeps the peak at the sampled used memory; confirming sets it to zero and
        // empties the summary.
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(MemoryMonitor.Instance.getUsedMemory(), AppSettings.Instance.getMaxRamUsage());
        maxRam.performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, AppSettings.Instance.getMaxRamUsage());
        assertEquals("", maxRam.getSummary().toString());
    }

    @Test
    public void resetAppDialogRestoresAFreshApp() {
        MainActivity activity = start();
        choose(preference(activity, "PREF_RAM_OVERLAY_FORMAT"), "3");
        choose(preference(activity, "PREF_RAM_USAGE_UNIT"), "4");
        CheckBoxPreference notification = preference(activity, "PREF_RAM_NOTIFICATION");
        notification.performClick();
        shadowOf(app).clearStartedServices();

        preference(activity, "reset_default").performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);

        // The reset brings back format 0, unit 1 and the notification. It also sets the peak to
        // the current used memory, then restarts and rebinds the service.
        assertTrue(notification.isChecked() && AppSettings.Instance.notificationEnabled);
        assertEquals("0", ((ListPreference) preference(activity, "PREF_RAM_OVERLAY_FORMAT")).getValue());
        assertEquals("1", ((ListPreference) preference(activity, "PREF_RAM_USAGE_UNIT")).getValue());
        assertEquals(MemoryMonitor.Instance.getUsedMemory(), AppSettings.Instance.maxRamUsage);
        assertNotNull(shadowOf(app).getNextStartedService());
        assertSame(service.get(), activity.monitorService);
    }

    @Test
    public void overlayPropertiesAndGraphOpenFromTheirEntries() {
        MainActivity activity = start();

        preference(activity, "PREF_RAM_FLOATING_OVERLAY_PROPERTIES").performClick();
        assertEquals(RAMOverlayPrefScreen.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        preference(activity, "PREF_RAM_USAGE_GRAPH").performClick();
        assertEquals(RAMGraphActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rowDividersAreInsetAndSkipTheLastRow() {
        MainActivity activity = start();
        // The canvas records a copy of each rectangle instead of painting, so the last item
        // decoration's dividers can be counted and measured. Its onDraw gets no RecyclerView
        // state.
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        final List<RectF> dividers = new ArrayList<>();
        Canvas canvas = new Canvas() {
            @Override
            public void drawRect(RectF rect, Paint paint) {
                dividers.add(new RectF(rect));
            }
        };

        list.getItemDecorationAt(list.getItemDecorationCount() - 1).onDraw(canvas, list, null);

        assertTrue(list.getChildCount() > 1);
        // There is one divider for each row except the last. The first lies along the first row's
        // bottom edge, is 1 pixel high and is inset 16 pixels from each side.
        assertEquals(list.getChildCount() - 1, dividers.size());
        assertEquals(new RectF(16, list.getChildAt(0).getBottom(), list.getWidth() - 16, list.getChildAt(0).getBottom() + 1),
                dividers.get(0));
    }

    @Test
    public void menuRatesSharesAndOpensOtherApps() {
        MainActivity activity = start();

        // Rate opens the store page for this package. Share wraps a text intent in a chooser whose
        // inner intent carries the message. Other apps opens a store search for the publisher.
        shadowOf(activity).clickMenuItem(R.id.action_rate);
        assertEquals("https://play.google.com/store/apps/details?id=live.ram.monitor",
                shadowOf(activity).getNextStartedActivity().getDataString());
        shadowOf(activity).clickMenuItem(R.id.action_share);
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Checkout RAM Monitor for your phone"));
        shadowOf(activity).clickMenuItem(R.id.action_other_apps);
        assertEquals("market://search?q=pub:sampledev", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
