/*
 * Keeps one shared snapshot of system memory from ActivityManager and turns it into display
 * strings, percentages and summaries. The snapshot is filled once at class load and afterwards
 * only by refresh, so every getter reports values as of the last refresh. refresh also pushes the
 * used amount into the usage history in AppSettings. When a new peak appears, it passes the peak
 * to setMaxRamUsage and broadcasts maxRamBroadcastAction. Sizes follow the unit chosen in
 * AppSettings.
 */
package app.monitor.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import live.ram.monitor.application.AppSettings;
import live.ram.monitor.application.MyApplication;

@SuppressWarnings("ALL")
public enum MemoryMonitor {
    Instance;

    /**
     * Action string sent by notifyIfMaxExceeded, prefixed with the app's package name.
     */
    public final static String maxRamBroadcastAction = MyApplication.getAppContext().getPackageName() + ".MAX_RAM_USED_BROADCAST";
    private static final String tag = MemoryMonitor.class.getName();

    private static ActivityManager activityManager = (ActivityManager) MyApplication.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
    private static ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
    /**
     * Total RAM is read once in the static block and then treated as fixed; every percentage
     * divides by it.
     */
    private static long totalMemory = -1;


    static {
        activityManager.getMemoryInfo(memoryInfo);
        totalMemory = memoryInfo.totalMem;
    }

    private MemoryMonitor() {
    }

    /**
     * Treats the history as a fixed-size array with the newest value at index 0. arraycopy shifts
     * every entry one slot right, discarding the last one, so adding 6 to [5, 4, 3] gives [6, 5,
     * 4]. A null or empty array, or a negative value, only logs a warning.
     */
    private synchronized void addToUsageHistory(long usedMemory) {
        try {
            AppSettings settings = AppSettings.Instance;
            if (settings.usageHistory == null
                    || settings.usageHistory.length <= 0
                    || usedMemory < 0) {
                Logger.warn(tag, "addToRAMUsageArr() : ramUsageArray = " + ((settings.usageHistory == null) ? settings.usageHistory : settings.usageHistory.length));
                return;
            }

            // Shift all elements 1 place to the right
            System.arraycopy(settings.usageHistory, 0, settings.usageHistory, 1, settings.usageHistory.length - 1);

            settings.usageHistory[0] = usedMemory;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Units 3 to 5 divide by 1024 per step, with the first division done in long arithmetic, then
     * choose decimals by size. For unit 4 and 3,221,225,472 bytes: 3,145,728 KB, then 3072.0,
     * shown as "3072 MB". For unit 5 and 536,870,912 bytes, 0.5 shows as "0.50 GB". Unit 1 and any
     * unknown unit use the platform's automatic file-size formatter.
     */
    public synchronized String formatRam(long bytes) {
        String str = "";
        String unitStr = null;
        float num = -1;
        int unit = AppSettings.Instance.usageUnit;
        switch (unit) {
            case 1: // Automatic
                str = android.text.format.Formatter.formatFileSize(MyApplication.getAppContext(), bytes);
                break;
            case 2: // Bytes
                str = bytes + " B";
                break;
            case 3: // Kilobytes
                num = (bytes / 1024);
                unitStr = " KB";
                break;
            case 4: // Megabytes
                num = (float) (bytes / 1024) / 1024;
                unitStr = " MB";
                break;
            case 5: // Gigabytes
                num = (float) (bytes / 1024) / 1024 / 1024;
                unitStr = " GB";
                break;

            default:
                str = android.text.format.Formatter.formatFileSize(MyApplication.getAppContext(), bytes);
                break;
        }

        // Values under 1 keep two decimals, values under 10 keep one, and values of 10 or more
        // keep none.
        if (unitStr != null) {
            if (num < 1) {
                str = String.format("%.2f", num);
            } else if (num < 10) {
                str = String.format("%.1f", num);
            } else if (num < 100) {
                str = String.format("%.0f", num);
            } else {
                str = String.format("%.0f", num);
            }
            str += unitStr;
        }

        return str;
    }

    public synchronized String getDisplayText() {
        String displayStr = "";

        // Every overlay format is built from the same cached snapshot; an unknown format falls
        // back to free memory alone.
        switch (AppSettings.Instance.overlayFormat) {
            case 0: //  XXMB Realtime Free
                displayStr = formatRam(getAvailableMemory()) + "(" + getFreePercent() + "%) Free";
                break;

            case 1: //  XXMB Used / XXGB Total (XX%)
                displayStr = formatRam(getUsedMemory()) + "/" + formatRam(totalMemory) + " (" + getUsedPercent() + "%)";
                break;
            case 2: // XXMB Free / XXGB Total (XX%)
                displayStr = formatRam(getAvailableMemory()) + "/" + formatRam(totalMemory) + " (" + getFreePercent() + "%)";
                break;
            case 3: //  XX%
                displayStr = (getUsedPercent()) + "%";
                break;
            case 4: // FreeRAM XX%
                displayStr = (getFreePercent()) + "%";
                break;
            case 5: //  XXGB
                displayStr = formatRam(getUsedMemory());
                break;
            case 6: //  XXGB
                displayStr = formatRam(getAvailableMemory());
                break;
            case 7: //  XXGB/XXgb
                displayStr = formatRam(getAvailableMemory()) + "/" + formatRam(getUsedMemory());
                break;
            default: //  XXMB
                displayStr = formatRam(getAvailableMemory());
        }

        return displayStr;
    }

    public long getAvailableMemory() {
        return memoryInfo.availMem;
    }

    /**
     * Rounded to the nearest whole percent: 1,000,000,000 free of 4,000,000,000 gives "25".
     */
    public String getFreePercent() {
        return String.valueOf(Math.round(getAvailableMemory() * 100.0 / totalMemory));
    }

    public String getUsageSummary() {

        long highestUsage = AppSettings.Instance.maxRamUsage;

        // A stored peak of 0 means none has been recorded yet, so the summary is empty.
        if (highestUsage == 0) {
            return "";
        }


        // Long division truncates, so 2,990,000,000 of 4,000,000,000 reports 74 rather than 75.
        long usagePercent = 100 * highestUsage / totalMemory;
        String summary = formatRam(highestUsage) + " of RAM used, out of the " + formatRam(totalMemory);
        summary += " (" + usagePercent + "% Used)";
        return summary;
    }

    public synchronized String getSummary() {
        String summary = "";

        summary += "Total: " + formatRam(getTotalMemory());
        summary += ", Used: " + formatRam(getUsedMemory());
        summary += ", Free: " + formatRam(getAvailableMemory());

        return summary;
    }

    public synchronized String getTitle() {
        String title = "RAM Monitor(" + getUsedPercent() + "% Used)";
        return title;
    }

    public long getTotalMemory() {
        return totalMemory;
    }

    public long getUsedMemory() {
        return totalMemory - memoryInfo.availMem;
    }

    public String getUsedPercent() {
        return String.valueOf(Math.round(getUsedMemory() * 100.0 / totalMemory));
    }

    /**
     * Order matters here: the snapshot is updated first so that both the history and the peak
     * check see the new used amount.
     */
    public synchronized void refresh() {
        activityManager.getMemoryInfo(memoryInfo);
        addToUsageHistory(getUsedMemory());
        notifyIfMaxExceeded();
    }

    public synchronized boolean notifyIfMaxExceeded() {
        boolean isMax = false;
        // The test is strictly greater, so an equal reading neither records nor broadcasts. The
        // new peak is handed to AppSettings before the broadcast goes out.
        if (getUsedMemory() > AppSettings.Instance.maxRamUsage) {
            AppSettings.Instance.setMaxRamUsage(getUsedMemory());
            MyApplication.getAppContext().sendBroadcast(new Intent(maxRamBroadcastAction));
            isMax = true;
        }
        return isMax;
    }
}
