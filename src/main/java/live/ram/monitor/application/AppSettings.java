/*
 * Holds the RAM monitor's settings in one enum instance whose public fields the service and
 * receivers read directly. Each load method copies a stored value into its field. The get and read
 * methods look the value up in PreferenceStore and use the field's current value as the fallback,
 * so an unset key keeps the default. Setters write the field and the store together. The overlay
 * position is also written to this app's SettingsProvider table, and loadInstalledPositions reads
 * the positions other monitor apps publish through their own providers so this overlay can take a
 * free spot.
 */
package live.ram.monitor.application;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.preference.PreferenceManager;

import app.monitor.util.AnalyticsManager;
import app.monitor.util.AppHelper;
import app.monitor.util.Logger;
import app.monitor.util.PreferenceStore;

import java.util.ArrayList;

public enum  AppSettings {

    Instance;

    private static final String TAG = AppSettings.class.getName();

    /**
     * Set only in loadAllSettings, from AppHelper. LiveMonitorService shows the overlay only while
     * this and overlayEnabled are both true.
     */
    public boolean canDrawOverlays = false;

    /**
     * 0 means not yet resolved. ensureScreenWidth replaces it and then sizes usageHistory from it,
     * for example 72 slots when no width was ever stored.
     */
    public int screenWidth = 0;
    public boolean pendingSave = false;

    public boolean monitorServiceEnabled = true;
    public boolean notificationEnabled = true;
    public boolean overlayEnabled = true;

    public int overlayFormat = 0;
    public int usageUnit = 1;

    /**
     * Static list rebuilt by each loadInstalledPositions call, with one entry per probed app that
     * returned a parsable position, so it holds at most three.
     */
    private static ArrayList<OverlayWindow.Position> installedPositions = new ArrayList<>(3);

    public OverlayWindow.Position overlayPosition = OverlayWindow.Position.TOP_LEFT;

    /**
     * These defaults match the ones initializeDefaults restores. Until a key is stored, the
     * getters return them unchanged.
     */
    public int overlayTransparency = 140;
    public int overlayFontSize = 14;
    public int overlayTextColor = Color.GREEN;
    public int overlayBackgroundColor = Color.BLACK;
    public long maxRamUsage = 0;
    public double[] usageHistory = null;



    /**
     * readOverlayPref only returns the stored flag, so this assignment is what updates the field.
     */
    public void loadOverlayEnabled() {
        overlayEnabled = readOverlayPref();
    }

    public void loadMonitorServiceEnabled() {
        monitorServiceEnabled = readMonitorServicePref();
    }

    public void loadOverlayFontSize() {
        overlayFontSize = getOverlayFontSize();
    }

    public void loadOverlayTextColor() {
        overlayTextColor = getOverlayTextColor();
    }

    public void loadOverlayFormat() {
        overlayFormat = getOverlayFormat();
    }

    public void loadUsageUnit() {
        usageUnit = getUsageUnit();
    }

    /**
     * Resets fields to their declared defaults in memory only, apart from the position, which
     * loadInstalledPositions picks, puts in PreferenceStore and saves to the settings table. The
     * other stored preferences are left as they were, and screenWidth and maxRamUsage are not
     * reset.
     */
    public void initializeDefaults() {

        try {
            // If opening the database or deleting fails, the error is printed and the reset
            // continues.
            SettingsProvider.SettingsDbHelper dbUtils = new SettingsProvider.SettingsDbHelper(MyApplication.getAppContext());

            // The delete matches with LIKE on %OverlayPosition%, so it removes any key containing
            // that text; count is the number of rows removed.
            int count = dbUtils.deleteSetting("OverlayPosition");
            Logger.debug(TAG, "initializeVariablesToDefault, deleted id = " + count);

        } catch (Exception e) {
            e.printStackTrace();
        }

        monitorServiceEnabled = true;
        notificationEnabled = true;

        overlayEnabled = true;

        overlayFormat = 0;
        usageUnit = 1;

        loadInstalledPositions();

        overlayTransparency = 140;

        overlayFontSize = 14;

        overlayTextColor = Color.GREEN;

        overlayBackgroundColor = Color.BLACK;
    }



    /**
     * Returns the stored flag, or notificationEnabled when the key is unset, without assigning the
     * field.
     */
    public boolean readNotificationPref() {
        return PreferenceStore.Instance.retrieveValue( Boolean.class, null,
                "PREF_RAM_NOTIFICATION", notificationEnabled);
    }

    public boolean readOverlayPref() {
        return PreferenceStore.Instance.retrieveValue( Boolean.class, null,
                "PREF_RAM_OVERLAY", overlayEnabled);
    }

    public boolean readMonitorServicePref() {
        return PreferenceStore.Instance.retrieveValue( Boolean.class, null,
                "PREF_RAM_MONITOR_SERVICE_STATE", monitorServiceEnabled);
    }

    /**
     * Saves the position's enum name under the key OverlayPosition in this app's settings table,
     * the table SettingsProvider.query returns. saveSetting updates a row with that exact key, or
     * inserts one if none exists. Errors are printed and dropped.
     */
    public void saveOverlayPosition() {

        try {
            ContentValues contentValues = new ContentValues();
            String pos = AppSettings.Instance.overlayPosition.toString();

            contentValues.put("setting_key", "OverlayPosition");
            contentValues.put("setting_value", pos);

            SettingsProvider.SettingsDbHelper dbUtils = new SettingsProvider.SettingsDbHelper(MyApplication.getAppContext());
            dbUtils.saveSetting(contentValues);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Reads the overlay positions used by the other installed monitor apps and picks a free one
    public void loadInstalledPositions() {

        String[] packages = new String[]{"com.net.monitor", "live.cpu.monitor", "live.system.monitor"};

        installedPositions.clear();

        int i = 0;
        String providerUri;
        Cursor cursor = null;

        while(i < packages.length) {
            try {
                providerUri = "content://" + packages[i] + ".SettingsProvider/settings";

                Uri settingsUri = Uri.parse(providerUri);
                ContentResolver contentResolver = MyApplication.getAppContext().getContentResolver();

                // This LIKE selection is sent to the other app's provider. This app's own
                // SettingsProvider.query ignores its selection argument.
                String selection = "setting_key like '%OverlayPosition%'";

                // ContentResolver.query returns null when no provider has that authority. A null
                // cursor, an empty cursor or any exception skips the package and the loop moves
                // on.
                cursor = contentResolver.query(settingsUri, null, selection, null, null);

                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();

                    String value = cursor.getString(cursor.getColumnIndex("setting_value"));
                    Logger.debug("ChkForMyOtherApps", "value = " + value);

                    // valueOf throws for a name that is not a Position constant, and the catch
                    // skips that package.
                    OverlayWindow.Position position = OverlayWindow.Position.valueOf(value);

                    installedPositions.add(position);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) cursor.close();
            }

            i++;
        }
        // With no other app found, the pick is TOP_RIGHT; otherwise pickFreePosition chooses. In
        // both cases the result replaces the position in PreferenceStore and in the settings
        // table.
        int size = installedPositions.size();

        if(size > 0) {
            AnalyticsManager.Instance.trackCategory("My Total Installed Apps ="+ size);
        }
        OverlayWindow.Position pos = OverlayWindow.Position.TOP_RIGHT;
        if(size > 0) {
            pos = pickFreePosition(installedPositions);
        }
        setOverlayPosition(pos);
        saveOverlayPosition();
    }


    public void setOverlayPosition(OverlayWindow.Position position) {
        overlayPosition = position;

        PreferenceStore.Instance.storeValue( String.class, null,
                "PREF_RAM_OVERLAY_POS", position.toString());
    }

    /**
     * Each setter persists under the same key its getter reads, so the next load returns the new
     * value.
     */
    public void setOverlayTransparency(int transparency) {
        overlayTransparency = transparency;

        PreferenceStore.Instance.storeValue( Integer.class, null,
                "PREF_OVERLAY_TRANSPARENCY", overlayTransparency);
    }

    public void setOverlayFontSize(int fontSize) {
        overlayFontSize = fontSize;

        PreferenceStore.Instance.storeValue( Integer.class, null,
                "PREF_RAM_OVERLAY_FONT_SIZE", overlayFontSize);
    }

    public void setOverlayTextColor(int color) {
        overlayTextColor = color;

        PreferenceStore.Instance.storeValue( Integer.class, null,
                "PREF_RAM_OVERLAY_TEXT_COLOR", overlayTextColor);
    }


    /**
     * Only the width is kept in the store named user_settings. getDisplayWidth reads that store
     * and returns -1 when nothing was saved.
     */
    public void setDisplayWidth(int width) {
        screenWidth = width;
        PreferenceStore.Instance.storeValue( Integer.class,
                "user_settings", "PREF_DEVICE_DISPLAY_WIDTH", screenWidth);
    }

    public int getDisplayWidth() {
        return PreferenceStore.Instance.retrieveValue( Integer.class,
                "user_settings", "PREF_DEVICE_DISPLAY_WIDTH", -1);
    }

    /**
     * Like the other getters, this assigns the field as well as returning it, so calling it
     * reloads the value.
     */
    public long getMaxRamUsage() {
        maxRamUsage = PreferenceStore.Instance.retrieveValue(Long.class, null,
                "PREF_MAX_RAM_USAGE", maxRamUsage);

        return maxRamUsage;
    }

    public int getOverlayBackgroundColor() {
        overlayBackgroundColor = PreferenceStore.Instance.retrieveValue( Integer.class, null,
                "PREF_OVERLAY_BACKGROUND_COLOR", overlayBackgroundColor );

        return overlayBackgroundColor;
    }

    /**
     * The fallback is the current position's name, so an unset key changes nothing. A stored name
     * that valueOf rejects is printed, and the field keeps its previous value.
     */
    public OverlayWindow.Position getOverlayPosition() {

        try {
            overlayPosition = OverlayWindow.Position.valueOf(PreferenceStore.Instance.retrieveValue( String.class, null,
                    "PREF_RAM_OVERLAY_POS", String.valueOf(overlayPosition) ));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return overlayPosition;
    }

    public int getOverlayTransparency() {

        overlayTransparency = PreferenceStore.Instance.retrieveValue( Integer.class, null,
                "PREF_OVERLAY_TRANSPARENCY", overlayTransparency );

        return overlayTransparency;
    }

    public int getOverlayFontSize() {

        overlayFontSize = PreferenceStore.Instance.retrieveValue( Integer.class, null,
                "PREF_RAM_OVERLAY_FONT_SIZE", overlayFontSize );

        return overlayFontSize;
    }

    public int getOverlayTextColor() {

        overlayTextColor = PreferenceStore.Instance.retrieveValue( Integer.class, null,
                "PREF_RAM_OVERLAY_TEXT_COLOR", overlayTextColor );

        return overlayTextColor;
    }

    /**
     * The format is stored as text and parsed with Integer.valueOf. A stored "2" gives 2, while
     * text that is not a number leaves overlayFormat as it was; getUsageUnit parses the same way.
     */
    public int getOverlayFormat() {

        try {
            overlayFormat = Integer.valueOf(PreferenceStore.Instance.retrieveValue( String.class, null,
                    "PREF_RAM_OVERLAY_FORMAT", String.valueOf(overlayFormat) ));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return overlayFormat;
    }

    public int getUsageUnit() {

        try {
            usageUnit = Integer.valueOf(PreferenceStore.Instance.retrieveValue( String.class, null,
                    "PREF_RAM_USAGE_UNIT", String.valueOf(usageUnit) ));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return usageUnit;
    }


    /**
     * Refreshes every field from storage and takes a new snapshot of the overlay permission.
     * MyApplication calls it after setting the app context that the last step needs.
     */
    public void loadAllSettings() {

        ensureScreenWidth();

        loadMonitorServiceEnabled();

        loadNotificationEnabled();
        loadOverlayEnabled();

        loadOverlayFormat();
        loadUsageUnit();

        loadOverlayPosition();

        loadOverlayTransparency();
        loadOverlayFontSize();
        loadOverlayTextColor();
        loadOverlayBackgroundColor();
        loadMaxRamUsage();

        Context context = MyApplication.getAppContext();
        canDrawOverlays = AppHelper.Instance.canDrawOverlays(context);
    }

    /**
     * Resolves the width in two steps. A width of 0 is replaced by the stored width, and -1
     * (nothing stored) becomes 72. So with nothing stored: 0, then -1, then 72.
     */
    public int ensureScreenWidth() {

        if (screenWidth == 0) {
            screenWidth = getDisplayWidth();
        }

        if (screenWidth == -1) {
            screenWidth = 72;
        }

        if (usageHistory == null || usageHistory.length == 0) {
            // The array is allocated only while null or empty, so a later width change does not
            // resize it.
            usageHistory = new double[AppSettings.Instance.screenWidth];
        }

        return screenWidth;
    }

    public void loadMaxRamUsage() {
        maxRamUsage = getMaxRamUsage();
    }

    public void loadNotificationEnabled() {
        notificationEnabled = readNotificationPref();
    }

    public void loadOverlayBackgroundColor() {
        overlayBackgroundColor = getOverlayBackgroundColor();
    }

    public void loadOverlayPosition() {
        overlayPosition = getOverlayPosition();
    }

    public void loadOverlayTransparency() {
        overlayTransparency = getOverlayTransparency();
    }


    public void setOverlayBackgroundColor(int color) {
        overlayBackgroundColor = color;

        PreferenceStore.Instance.storeValue( Integer.class, null,
                "PREF_OVERLAY_BACKGROUND_COLOR", overlayBackgroundColor);
    }
    public synchronized void setMaxRamUsage(long maxUsage) {
        maxRamUsage = maxUsage;

        PreferenceStore.Instance.storeValue( Long.class, null,
                "PREF_MAX_RAM_USAGE", maxRamUsage);
    }



    public void clearDefaultPreferences() {
        // Remove app default shared preferences
        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.getAppContext());
        // commit writes synchronously and returns whether the write succeeded.
        boolean isSuccess = defaultPrefs.edit().clear().commit();
        Logger.debug(TAG, "clearDefaultPreference() : isSuccess = " + isSuccess);
    }

    // Steps through the candidate positions until one is not taken by another app
    private OverlayWindow.Position pickFreePosition(ArrayList<OverlayWindow.Position> installedAppPositions){

        // Each check reads the static installedPositions, the same list loadInstalledPositions
        // passes in, and moves one step only when the current pick is taken. With TOP_RIGHT and
        // TOP_LEFT taken the result is TOP_CENTER; with all three taken it is BOTTOM_RIGHT.
        OverlayWindow.Position pickedPosition  = OverlayWindow.Position.TOP_RIGHT;

        if(installedAppPositions != null && installedAppPositions.size() > 0){

            if(installedPositions.contains(pickedPosition))
               pickedPosition  = OverlayWindow.Position.TOP_LEFT;
            if(installedPositions.contains(pickedPosition))
                pickedPosition  = OverlayWindow.Position.TOP_CENTER;
            if(installedPositions.contains(pickedPosition))
                pickedPosition  = OverlayWindow.Position.BOTTOM_RIGHT;
        }
        return pickedPosition ;
    }
}
