/*
 * Main settings screen that copies each preference change into the shared AppSettings singleton
 * and drives the monitor service and overlay through the hosting MainActivity. onCreatePreferences
 * inflates pref_main, caches the activity, looks each preference up by key and attaches listeners.
 * Every change listener returns true, so the library then stores the new value. While the fragment
 * is resumed, a broadcast receiver refreshes the max-RAM summary on
 * MemoryMonitor.maxRamBroadcastAction. The reset dialog clears stored preferences and reloads
 * defaults, then resetAppState writes the fresh-install values back onto the cached preference
 * objects and restarts and rebinds the service.
 */
package live.ram.monitor.ui.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;

import app.monitor.util.AnalyticsManager;
import app.monitor.util.AppHelper;
import app.monitor.util.Logger;
import app.monitor.util.MemoryMonitor;
import app.monitor.util.PurchaseManager;
import live.ram.monitor.R;
import live.ram.monitor.application.AppSettings;
import live.ram.monitor.application.LiveMonitorService;
import live.ram.monitor.application.MyApplication;
import live.ram.monitor.ui.MainActivity;
import live.ram.monitor.ui.RAMGraphActivity;
import live.ram.monitor.ui.RAMOverlayPrefScreen;

public class MainSettingsFragment extends BasePreferenceFragment{

    private static final String TAG = MainSettingsFragment.class.getName();

    /**
     * Preference keys
     */
    private static final String PREF_RAM_MONITOR_SERVICE_STATE = "PREF_RAM_MONITOR_SERVICE_STATE";
    /**
     * Each key must match an android:key in R.xml.pref_main; findPreference returns null for a key
     * that is not there.
     */
    private static final String PREF_RAM_NOTIFICATION = "PREF_RAM_NOTIFICATION";
    private static final String PREF_RAM_OVERLAY_FORMAT = "PREF_RAM_OVERLAY_FORMAT";
    private static final String PREF_RAM_USAGE_UNIT = "PREF_RAM_USAGE_UNIT";
    private static final String PREF_RAM_OVERLAY = "PREF_RAM_OVERLAY";
    private static final String PREF_RAM_FLOATING_OVERLAY_PROPERTIES = "PREF_RAM_FLOATING_OVERLAY_PROPERTIES";
    private static final String PREF_RAM_USAGE_GRAPH = "PREF_RAM_USAGE_GRAPH";
    private static final String PREF_MAX_RAM_USED = "PREF_MAX_RAM_USED";
    /**
     * These two keys are lowercase, unlike the rest, and must be spelled exactly this way in the
     * XML.
     */
    private static final String PREF_RESET_DEFAULT = "reset_default";
    private static final String PREF_GO_PRO = "pro_version";

    /**
     * Preference objects.
     */
    private CheckBoxPreference serviceStatePref;
    /**
     * Cached in onCreatePreferences and left null when a key is absent, which is why most helpers
     * check for null before using them.
     */
    private CheckBoxPreference notificationPref;
    private CheckBoxPreference overlayVisiblePref;
    private ListPreference usageUnitPref;
    private ListPreference overlayFormatPref;
    private Preference usageGraphPref;
    private Preference maxRamPref;
    private Preference proVersionPref;

    /**
     * Cast from getActivity() in onCreatePreferences, so this fragment can only be hosted by a
     * MainActivity; the receiver registration, listeners and dialogs all go through it.
     */
    MainActivity activity;

    /**
     * Ignores a null intent; the filter built in onResume admits only the max-RAM action, and that
     * is the only action handled here.
     */
    private BroadcastReceiver ramUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent == null) {
                return;
            }

            if(intent.getAction().equals(MemoryMonitor.maxRamBroadcastAction)) {
                updateMaxRamSummary();
            }
        }
    };

    /**
     * Reset all functionalities same as freshly installed app.
     */
    private void resetAppState() {
        // setChecked and setValue store the values but do not fire the change listeners, so the
        // AppSettings and service side effects those listeners would cause are repeated explicitly
        // below.
        serviceStatePref.setChecked(true);
        overlayVisiblePref.setChecked(true);
        notificationPref.setChecked(true);

        maxRamPref.setSummary("");
        overlayFormatPref.setValue("0");
        // setValue alone does not change the summary, so the summary for "0" is set by hand, as
        // the format listener would.
        updateOverlayFormatSummary("0");
        usageUnitPref.setValue("1");

        activity.showOverlay();

        // Zeroes the stored peak and, when the activity holds a bound service, the service's own
        // record as well.
        AppSettings.Instance.setMaxRamUsage(0L);
        LiveMonitorService monitorService = activity.monitorService;
        if(monitorService != null) {
            monitorService.resetMaxRamUsage();
        }

        // Start the service
        AppHelper.Instance.startMonitorService(MyApplication.getAppContext());

        // The service is started before it is bound, the same order the on/off listener uses.
        activity.bindMonitorService();
    }

    /**
     * The checkbox is updated only when it exists, but the AppSettings flag is always written, so
     * this can be called before onCreatePreferences has run; setChecked does not fire the
     * listener, hence the explicit flag write.
     */
    public void setOverlayVisible(boolean visible) {
        if(overlayVisiblePref != null) {
            overlayVisiblePref.setChecked(visible);
        }

        setOverlayFlag(visible);
    }

    private void setOverlayFlag(boolean enabled) {
        AppSettings.Instance.overlayEnabled = enabled;
    }

    /**
     * Precondition: value is not null. "0" gets a fixed descriptive summary; any other value sets
     * "%s", which ListPreference replaces with the text of the selected entry.
     */
    private void updateOverlayFormatSummary(String value){
        if(overlayFormatPref == null){
            return;
        }

        if(value.equals("0")){
            overlayFormatPref.setSummary("Format of RAM monitor on overlay text");
        }else{
            overlayFormatPref.setSummary("%s");
        }
    }

    /**
     * Called from onResume, the broadcast receiver, the usage-unit listener and the reset-max
     * dialog. The text comes from MemoryMonitor, so it must be rebuilt whenever the unit changes.
     */
    public void updateMaxRamSummary() {
        Logger.debug(TAG, "onMaxRAMUsageReached()");

        if(maxRamPref != null) {
            maxRamPref.setSummary(MemoryMonitor.Instance.getUsageSummary());
        }
    }

    private void removePreference(final Preference preference){
        if(preference != null){
            getPreferenceScreen().removePreference(preference);
        }
    }

    /**
     * Does nothing if the pro entry was never found or was already removed at creation.
     */
    public void hideProVersionPref(){
        removePreference(proVersionPref);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Must stay paired with the registerReceiver call in onResume(); both use the activity, not the
        // fragment context.
        activity.unregisterReceiver(ramUpdateReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshed before registering, because broadcasts sent while the fragment was paused were
        // not received.
        updateMaxRamSummary();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MemoryMonitor.maxRamBroadcastAction);
        // Registered each time onResume() runs and removed again in onPause(), so updates only arrive between
        // the two.
        activity.registerReceiver(ramUpdateReceiver, intentFilter);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreatePreferences(Bundle saveInstanceState, String rootKey) {
        // Load preferences from the resource file.
        addPreferencesFromResource(R.xml.pref_main);

        // Assigned before any listener is attached, because every listener and dialog below
        // dereferences it.
        activity = (MainActivity) getActivity();

        // Only starts the service here; no bind call is made, unlike the on/off listener below.
        if(AppSettings.Instance.monitorServiceEnabled) {
            // Start the service
            AppHelper.Instance.startMonitorService(MyApplication.getAppContext());
        }

        serviceStatePref = findPreference(PREF_RAM_MONITOR_SERVICE_STATE);
        if(serviceStatePref != null) {
            serviceStatePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    Logger.debug(TAG, "prefServiceState.onPreferenceChange() : RAM Monitor Service on/off preference is changed to " + newValue);
                    // For a checkbox, newValue is a Boolean, and parsing its string form gives
                    // true only for "true".
                    AppSettings.Instance.monitorServiceEnabled = Boolean.parseBoolean(newValue.toString());

                    if (AppSettings.Instance.monitorServiceEnabled == true) {
                        // Start the service
                        AppHelper.Instance.startMonitorService(MyApplication.getAppContext());
                        activity.bindMonitorService();
                    }else {
                        // Pause call first
                        activity.pauseMonitor();
                        // Stop the service.
                        activity.stopService(new Intent(activity.getApplicationContext(), LiveMonitorService.class));
                    }

                    // Runs after either branch, so the UI reflects the new on/off state.
                    activity.refreshUi();

                    AnalyticsManager.Instance.trackCategory("On/off = " + AppSettings.Instance.monitorServiceEnabled);

                    // Flag the state to be changed
                    return true;
                }
            });
        }

        notificationPref = findPreference(PREF_RAM_NOTIFICATION);
        if(notificationPref != null) {
            notificationPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    Logger.debug(TAG, "prefNotificationUpdateStatus.onPreferenceChange() : Notification update state is changed to " + newValue);
                    AppSettings.Instance.notificationEnabled = Boolean.parseBoolean(newValue.toString());
                    AnalyticsManager.Instance.trackCategory("Notification Monitor="+ AppSettings.Instance.notificationEnabled);

                    // Turning notifications on only sets the flag; only turning them off calls the
                    // activity.
                    if(AppSettings.Instance.notificationEnabled == false) {
                        // Remove the notification immediately
                        activity.removeNotification();
                    }

                    return true;
                }
            });
        }

        overlayFormatPref = findPreference(PREF_RAM_OVERLAY_FORMAT);
        if(overlayFormatPref != null){
            updateOverlayFormatSummary(overlayFormatPref.getValue());

            overlayFormatPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // List values are strings, so they are parsed to int; an entry value that is
                    // not numeric would throw NumberFormatException.
                    AppSettings.Instance.overlayFormat = Integer.parseInt(newValue.toString());
                    AnalyticsManager.Instance.trackCategory("Overlay Format="+ AppSettings.Instance.overlayFormat);
                    // newValue is used rather than getValue(), because the stored value only
                    // changes after this listener returns true.
                    updateOverlayFormatSummary(newValue.toString());
                    return true;
                }
            });
        }

        usageUnitPref = findPreference(PREF_RAM_USAGE_UNIT);
        if(usageUnitPref != null) {
            usageUnitPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    AppSettings.Instance.usageUnit = Integer.parseInt(newValue.toString());
                    // usageUnit is set on the line above first, so the summary is reformatted in
                    // the new unit.
                    updateMaxRamSummary();
                    AnalyticsManager.Instance.trackCategory("RAM Usage Unit"+ AppSettings.Instance.usageUnit);
                    return true;
                }
            });
        }

        overlayVisiblePref = findPreference(PREF_RAM_OVERLAY);
        if(overlayVisiblePref != null) {
            overlayVisiblePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    Logger.debug(TAG, "prefOverlayVisibleStatus.onPreferenceChange() : Textbox show/hide state is changed to " + newValue);
                    boolean checked = Boolean.parseBoolean(newValue.toString());
                    setOverlayFlag(checked);

                    // Only the checked case calls the activity; unchecking just clears the
                    // AppSettings flag.
                    if(checked == true){
                        activity.showOverlay();
                    }

                    AnalyticsManager.Instance.trackCategory("Overlay Text Box="+ checked);
                    return true;
                }
            });
        }

        // This line sits outside the null check above, so PREF_RAM_OVERLAY must exist in
        // pref_main; the overlay is shown at creation when the stored box is checked.
        if(overlayVisiblePref.isChecked() == true){
            activity.showOverlay();
        }

        Preference prefFloatingOverlayProperties = findPreference(PREF_RAM_FLOATING_OVERLAY_PROPERTIES);
        if(prefFloatingOverlayProperties != null) {
            prefFloatingOverlayProperties.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    MainSettingsFragment.this.startActivity(new Intent(activity, RAMOverlayPrefScreen.class));
                    return true;
                }
            });
        }

        Preference resetDefaultPref = findPreference(PREF_RESET_DEFAULT);
        if (resetDefaultPref != null) {
            resetDefaultPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    showResetAppDialog();
                    return true;
                }
            });
        }

        proVersionPref = findPreference(PREF_GO_PRO);
        if (proVersionPref != null) {
            // A buyer never sees the pro entry; otherwise a click on it starts the purchase flow.
            if (PurchaseManager.isPurchased()) {
                getPreferenceScreen().removePreference(proVersionPref);
            } else {
                proVersionPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        startPurchase();
                        AnalyticsManager.Instance.trackCategory("InApp Purchase Pref Clicked");
                        return true;
                    }
                });
            }
        }

        maxRamPref = findPreference(PREF_MAX_RAM_USED);
        // No null check, so PREF_MAX_RAM_USED must exist. Returning false, unlike the other
        // handlers, lets the preference go on with its default click handling.
        maxRamPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                showResetMaxRamDialog();
                return false;
            }
        });

        usageGraphPref = findPreference(PREF_RAM_USAGE_GRAPH);
        if (usageGraphPref != null) {
            usageGraphPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    MainSettingsFragment.this.startActivity(new Intent(activity, RAMGraphActivity.class));
                    return true;
                }
            });
        }
    }

    /**
     * Only OK changes state: stored preferences are cleared and defaults reinitialized before
     * resetAppState runs, so the values it writes land on a clean store, and the activity UI is
     * refreshed last. Cancel only records an analytics event.
     */
    private void showResetAppDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Reset App");
        builder.setMessage("Do you want to reset as a fresh app?");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppSettings.Instance.clearDefaultPreferences();
                AppSettings.Instance.initializeDefaults();

                resetAppState();

                AnalyticsManager.Instance.trackCategory("Reset App OK Clicked");

                // Reset UI
                activity.refreshUi();
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AnalyticsManager.Instance.trackCategory("Dialog Reset App Cancel Clicked");
            }
        });

        builder.show();
    }

    /**
     * Resets only the stored peak and the summary; unlike resetAppState, it leaves the bound
     * service's own record alone.
     */
    private void showResetMaxRamDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Reset Max RAM Usage");
        builder.setMessage("Do you want to reset max RAM usage?");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                AppSettings.Instance.setMaxRamUsage(0L);
                updateMaxRamSummary();

                AnalyticsManager.Instance.trackCategory("Reset Max RAM usage OK Clicked");
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AnalyticsManager.Instance.trackCategory("Reset Max RAM usage Cancel Clicked");
            }
        });

        builder.show();
    }

    private void startPurchase(){
        // When purchaseUnavailable is set, the user gets a short toast; otherwise the activity's
        // billing helper starts the flow with request code 10003.
        if(PurchaseManager.purchaseUnavailable){
            Toast.makeText(activity.getApplicationContext(),
                    "Inapp purchase not supported on your device or you have already purchased.",
                    Toast.LENGTH_SHORT).show();
        }else{
            activity.billingHelper.launchPurchaseFlow(10003);
        }
    }
}
