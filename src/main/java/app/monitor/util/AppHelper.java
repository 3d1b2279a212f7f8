/*
 * Groups app-level helpers: store and share intents, overlay and battery-optimization checks, a
 * duration formatter and the start of the monitoring service. After launching its intent, each
 * user action records an analytics category through AnalyticsManager. Several checks fall back to
 * a fixed answer on Android versions that lack the matching API.
 */
package app.monitor.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import java.util.concurrent.TimeUnit;

import live.ram.monitor.R;
import live.ram.monitor.application.AppSettings;
import live.ram.monitor.application.LiveMonitorService;
import live.ram.monitor.application.MyApplication;

@SuppressWarnings("ALL")
public enum AppHelper {
    Instance;
    private final String tag = AppHelper.class.getName();


    /**
     * Before Android M there is no runtime overlay check, so true is returned there.
     */
    public boolean canDrawOverlays(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            return Settings.canDrawOverlays(context);
        }
    }

    private AppHelper() {
    }

    /**
     * The rate event is tracked only when the store page actually opened. A null activity, or no
     * app able to handle the link, returns early without tracking.
     */
    public void rateApp(Activity activity) {
        if (activity == null) {
            Logger.error(tag, "rateApp() : Activity is null");
            return;
        }

        Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
        try {
            activity.startActivity(rateIntent);
        } catch (ActivityNotFoundException anfe) {
            Logger.error(tag, "rateApp() : No app opens the store link");
            return;
        }

        AnalyticsManager.Instance.trackCategory("Rate the App Clicked");
    }


    /**
     * The chooser lists apps that accept plain text. The subject and the body both embed the app's
     * display name, and the body ends with its store page.
     */
    public void shareApp(Activity activity) {
        if (activity == null) {
            Logger.error(tag, "shareIntent() : Activity is null");
            return;
        }

        String shareBody = "Checkout " + activity.getString(R.string.app_name) + " for your phone to monitor live RAM consumption. Download it from https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Checkout " + activity.getString(R.string.app_name) + " on Play Store");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        activity.startActivity(Intent.createChooser(sharingIntent, "Share this app via"));

        AnalyticsManager.Instance.trackCategory("Share App Clicked");
    }


    /**
     * Breaks a non-negative duration into whole days, hours and minutes, dropping seconds;
     * negative input returns null. For 90,061,000 ms, toDays gives 1, hours gives 25 - 24 = 1 and
     * minutes gives 1501 - 25 * 60 = 1, producing "1 Day 1 Hour 1 Minute " with a trailing space.
     * Anything under a minute yields an empty string, which is still tracked as an analytics
     * category.
     */
    public synchronized String formatDuration(long milliseconds) {
        if (milliseconds < 0) {
            return null;
        }

        int inDays = (int) TimeUnit.MILLISECONDS.toDays(milliseconds);
        long hours = TimeUnit.MILLISECONDS.toHours(milliseconds) - (inDays * 24);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(milliseconds) - (TimeUnit.MILLISECONDS.toHours(milliseconds) * 60);


        StringBuffer durationStr = new StringBuffer();
        if (inDays > 0) {
            durationStr.append((inDays > 1) ? inDays + " Days " : inDays + " Day ");
        }
        if (hours > 0) {
            durationStr.append((hours > 1) ? hours + " Hours " : hours + " Hour ");
        }
        if (minutes > 0) {
            durationStr.append((minutes > 1) ? minutes + " Minutes " : minutes + " Minute ");
        }

        AnalyticsManager.Instance.trackCategory("Ads Disabled For=" + durationStr.toString());
        Logger.debug(tag, "getDurationBreakdown() for milliseconds " + milliseconds + " is " + durationStr);
        return durationStr.toString();

    }


    /**
     * From Android O, a foreground start is used when notifications are enabled. Otherwise a plain
     * start happens only if battery optimization is ignored, and nothing starts when neither
     * condition holds. Older versions always use a plain start.
     */
    public void startMonitorService(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (AppSettings.Instance.notificationEnabled) {
                context.startForegroundService(new Intent(context, LiveMonitorService.class));
            } else if (isBatteryOptimizationIgnored()) {
                context.startService(new Intent(context, LiveMonitorService.class));
            }

        } else {
            context.startService(new Intent(context, LiveMonitorService.class));
        }
    }


    /**
     * Tries the store app's publisher search first. When no app handles the market scheme, it
     * falls back to the publisher page over http.
     */
    public void openOtherApps(Activity activity) {
        if (activity == null) {
            Logger.error(tag, "rateApp() : Activity is null");
            return;
        }

        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:sampledev")));
        } catch (ActivityNotFoundException anfe) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/developer?id=sampledev")));
        }

        AnalyticsManager.Instance.trackCategory("Our Other Apps Clicked");
    }

    /**
     * Defaults to true below Android M, which has no battery-optimization exemption. Otherwise it
     * asks PowerManager about this package.
     */
    public boolean isBatteryOptimizationIgnored(){
        boolean ignoringBatteryOpt = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String packageName = MyApplication.getAppContext().getPackageName();
            PowerManager pm = (PowerManager) MyApplication.getAppContext().getSystemService(Context.POWER_SERVICE);
            ignoringBatteryOpt = pm.isIgnoringBatteryOptimizations(packageName);
        }

        return ignoringBatteryOpt;
    }
}
