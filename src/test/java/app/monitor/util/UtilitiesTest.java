package app.monitor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Environment;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import live.ram.monitor.AppTestCase;
import live.ram.monitor.application.AppSettings;

public class UtilitiesTest extends AppTestCase {

    @Test
    public void formatDurationKeepsDaysHoursAndMinutes() {
        assertEquals("1 Day 1 Hour 1 Minute ", AppHelper.Instance.formatDuration(90_061_000L));
        assertEquals("2 Days 3 Hours 5 Minutes ", AppHelper.Instance.formatDuration(((2 * 24 + 3) * 60 + 5) * 60_000L + 59_000L));
        assertEquals("", AppHelper.Instance.formatDuration(59_999L));
        assertNull(AppHelper.Instance.formatDuration(-1));
        assertTrue(tracked("Ads Disabled For=1 Day 1 Hour 1 Minute"));
    }

    @Test
    public void formatRamFollowsTheChosenUnit() {
        MemoryMonitor monitor = MemoryMonitor.Instance;
        AppSettings.Instance.usageUnit = 2;
        assertEquals("1500 B", monitor.formatRam(1500));
        AppSettings.Instance.usageUnit = 3;
        assertEquals("1.0 KB", monitor.formatRam(1500));
        AppSettings.Instance.usageUnit = 4;
        assertEquals("0.00 MB", monitor.formatRam(512));
        assertEquals("1.5 MB", monitor.formatRam(1_572_864));
        assertEquals("50 MB", monitor.formatRam(50L << 20));
        AppSettings.Instance.usageUnit = 5;
        assertEquals("4.0 GB", monitor.formatRam(4L << 30));
        AppSettings.Instance.usageUnit = 1;
        assertEquals("1.57 MB", monitor.formatRam(1_572_864));
    }

    @Test
    public void preferenceStoreKeepsEachTypeAndFileApart() {
        PreferenceStore store = PreferenceStore.Instance;
        assertTrue(store.storeValue(String.class, null, "key", "text"));
        assertTrue(store.storeValue(Integer.class, "user_settings", "key", 7));
        store.storeValue(Long.class, "user_settings", "long", 1L << 40);
        store.storeValue(Boolean.class, "user_settings", "flag", true);

        assertEquals("text", store.retrieveValue(String.class, "", "key", null));
        assertEquals(Integer.valueOf(7), store.retrieveValue(Integer.class, "user_settings", "key", null));
        assertEquals(Long.valueOf(1L << 40), store.retrieveValue(Long.class, "user_settings", "long", null));
        assertTrue(store.retrieveValue(Boolean.class, "user_settings", "flag", null));
        assertEquals(Integer.valueOf(0), store.retrieveValue(Integer.class, "user_settings", "missing", null));
        assertNull(store.retrieveValue(String.class, "user_settings", "missing", null));

        Map<String, Double> unsupported = new HashMap<>();
        unsupported.put("double", 1.0);
        try {
            store.storeMap(Double.class, null, unsupported);
            fail();
        } catch (IllegalArgumentException expected) {
            assertFalse(android.preference.PreferenceManager.getDefaultSharedPreferences(app).contains("double"));
        }
    }

    @Test
    public void loggerPassesOnlyItsLevelAndWritesTheFileLog() throws Exception {
        Logger logger = Logger.getInstance();
        Field level = Logger.class.getDeclaredField("level");
        level.setAccessible(true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File log = new File(Environment.getExternalStorageDirectory(), "RAMMonitor.html");
        try (RandomAccessFile old = new RandomAccessFile(log, "rw")) {
            old.setLength(1024 * 1024);
        }
        try {
            logger.logToConsole = true;
            level.setInt(logger, 3);
            Logger.debug("LoggerTest", "debug");
            Logger.warn("LoggerTest", "warn");
            Logger.error("LoggerTest", "error");
            assertEquals(1, ShadowLog.getLogsForTag("LoggerTest").size());
            assertEquals("warn", ShadowLog.getLogsForTag("LoggerTest").get(0).msg);

            // A log of 1 MB is moved to the backup before the new launch is written.
            logger.logToFile = true;
            level.setInt(logger, 0);
            logger.init();
            Logger.error("LoggerTest", "to file");
            assertEquals(1024 * 1024, new File(log.getPath() + ".backup").length());
            String written = new String(Files.readAllBytes(log.toPath()));
            assertTrue(written, written.contains("New Launch of Application"));
            assertTrue(written, written.contains(" [ERROR] LoggerTest.to file</br>"));
        } finally {
            logger.logToConsole = false;
            logger.logToFile = false;
            level.setInt(logger, 0);
        }
    }

    @Test
    public void analyticsEventsCarryOnlyTheGivenFields() {
        AnalyticsManager.Instance.trackItem("Category", "Action", null);
        ShadowLog.LogItem event = ShadowLog.getLogsForTag("FirebaseAnalytics").get(0);
        assertTrue(event.msg, event.msg.startsWith("select_item"));
        assertTrue(event.msg, event.msg.contains("Category=Category") && event.msg.contains("Action=Action"));
        assertFalse(event.msg, event.msg.contains("Label"));
    }
}
