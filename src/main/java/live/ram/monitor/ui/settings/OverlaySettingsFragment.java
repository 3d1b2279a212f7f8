/*
 * Overlay appearance screen hosted by RAMOverlayPrefScreen, which onCreate takes from the
 * activity, also setting up its action bar. A position change is written to AppSettings, pushed to
 * the running LiveMonitorService and then saved. The transparency, font-size and color entries
 * open a SeekBarDialog seeded from the current AppSettings value and pass this fragment as its
 * MonitorLifecycle callback. The apply hooks forward each change to the host's monitorService.
 */
package live.ram.monitor.ui.settings;

import android.os.Bundle;

import androidx.preference.ListPreference;
import androidx.preference.Preference;

import app.monitor.util.AnalyticsManager;
import live.ram.monitor.R;
import live.ram.monitor.application.AppSettings;
import live.ram.monitor.application.LiveMonitorService;
import live.ram.monitor.application.MonitorLifecycle;
import live.ram.monitor.application.OverlayWindow;
import live.ram.monitor.application.SeekBarDialog;
import live.ram.monitor.ui.RAMOverlayPrefScreen;

public class OverlaySettingsFragment extends BasePreferenceFragment implements MonitorLifecycle {
    /**
     * Preference keys
     */
    private static final String PREF_RAM_OVERLAY_POS = "PREF_RAM_OVERLAY_POS";
    private final static String PREF_RAM_OVERLAY_FONT_SIZE = "PREF_RAM_OVERLAY_FONT_SIZE";
    private final static String PREF_RAM_OVERLAY_TEXT_COLOR = "PREF_RAM_OVERLAY_TEXT_COLOR";
    private final static String PREF_OVERLAY_TRANSPARENCY = "PREF_OVERLAY_TRANSPARENCY";
    private final static String PREF_OVERLAY_BACKGROUND_COLOR = "PREF_OVERLAY_BACKGROUND_COLOR";

    /**
     * Preference objects.
     */
    private ListPreference overlayPosPref;
    private Preference fontSizePref;
    private Preference textColorPref;
    private Preference backgroundColorPref;
    private Preference transparencyPref;

    /**
     * Assigned in onCreate(); the click handlers and apply hooks read it from there.
     */
    RAMOverlayPrefScreen prefScreen;

    @Override
    public void onCreatePreferences(Bundle saveInstanceState, String rootKey) {
        // Load preferences from the resource file.
        addPreferencesFromResource(R.xml.overlay_settings);

        overlayPosPref = findPreference(PREF_RAM_OVERLAY_POS);
        if(overlayPosPref != null) {
            // Entries and values are parallel arrays, so entry i is the label shown for value i.
            String[] entries = new String[]{
                    "Top Left",
                    "Top Center",
                    "Top Right",
                    "Screen Left",
                    "Screen Center",
                    "Screen Right",
                    "Bottom Left",
                    "Bottom Center",
                    "Bottom Right"
            };
            String[] values = new String[] {
                    OverlayWindow.Position.TOP_LEFT.toString(),
                    OverlayWindow.Position.TOP_CENTER.toString(),
                    OverlayWindow.Position.TOP_RIGHT.toString(),
                    OverlayWindow.Position.SCREEN_LEFT.toString(),
                    OverlayWindow.Position.SCREEN_CENTER.toString(),
                    OverlayWindow.Position.SCREEN_RIGHT.toString(),
                    OverlayWindow.Position.BOTTOM_LEFT.toString(),
                    OverlayWindow.Position.BOTTOM_CENTER.toString(),
                    OverlayWindow.Position.BOTTOM_RIGHT.toString()
            };

            overlayPosPref.setEntries(entries);
            overlayPosPref.setEntryValues(values);

            if (overlayPosPref.getValue() == null) {
                // Only used when nothing is stored yet. The enum ordinal is taken as an array
                // index, which selects the right entry only while Position declares its constants
                // in the order listed above; for example, SCREEN_CENTER must have ordinal 4 to
                // pick "Screen Center".
                overlayPosPref.setValueIndex(AppSettings.Instance.overlayPosition.ordinal());
            }

            overlayPosPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // valueOf matches enum names, so this works because the values above were
                    // built with toString(), which for an enum returns its name unless overridden.
                    AppSettings.Instance.overlayPosition = OverlayWindow.Position.valueOf(newValue.toString());
                    // AppSettings already holds the new position when the service is told to
                    // update, and it is saved only after that.
                    notifyMonitorUpdate();
                    AppSettings.Instance.saveOverlayPosition();

                    AnalyticsManager.Instance.trackCategory("Floating Overlay Position="+ AppSettings.Instance.overlayPosition);

                    return true;
                }
            });
        }

        transparencyPref = findPreference(PREF_OVERLAY_TRANSPARENCY);
        if(transparencyPref != null) {
            transparencyPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    SeekBarDialog dialog = new SeekBarDialog(prefScreen,  "Transparency of Floating Overlay Text Box", SeekBarDialog.SettingType.TRANSPARENCY, OverlaySettingsFragment.this);
                    // The slider runs from 0 to 255, the full range of an alpha byte, starting at
                    // the stored transparency.
                    dialog.showSeekBar(0, 255, AppSettings.Instance.overlayTransparency);
                    return true;
                }
            });
        }

        fontSizePref = findPreference(PREF_RAM_OVERLAY_FONT_SIZE);
        if(fontSizePref != null) {
            fontSizePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    SeekBarDialog dialog = new SeekBarDialog(prefScreen, "Font size of RAM monitor Floating Overlay Text Box", SeekBarDialog.SettingType.FONT_SIZE, OverlaySettingsFragment.this);
                    // The font size is limited to 5 to 50 on the slider.
                    dialog.showSeekBar(5, 50, AppSettings.Instance.overlayFontSize);
                    return true;
                }
            });
        }

        textColorPref = findPreference(PREF_RAM_OVERLAY_TEXT_COLOR);
        if(textColorPref != null) {
            textColorPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    SeekBarDialog dialog = new SeekBarDialog(prefScreen, "RAM monitor floating overlay Text Color", SeekBarDialog.SettingType.TEXT_COLOR, OverlaySettingsFragment.this);
                    // The color entries use the color picker instead of a slider, seeded with the
                    // stored color; the host activity is passed as the context.
                    dialog.showColorPicker(prefScreen, AppSettings.Instance.overlayTextColor);
                    return true;
                }
            });
        }

        backgroundColorPref = findPreference(PREF_OVERLAY_BACKGROUND_COLOR);
        if (backgroundColorPref != null) {
            backgroundColorPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    SeekBarDialog dialog = new SeekBarDialog(prefScreen, "Background Color", SeekBarDialog.SettingType.BACKGROUND_COLOR, OverlaySettingsFragment.this);
                    dialog.showColorPicker(prefScreen, AppSettings.Instance.overlayBackgroundColor);
                    return true;
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // PreferenceFragmentCompat calls onCreatePreferences from within super.onCreate, so
        // prefScreen is still null while the preferences are built; only the click handlers and
        // hooks, which run later, read it.
        prefScreen = (RAMOverlayPrefScreen) getActivity();

        // getSupportActionBar() is used without a null check, so the host activity must have an
        // action bar.
        prefScreen.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        prefScreen.getSupportActionBar().setTitle(R.string.ram_overlay_fragment_title);
    }

    @Override
    public void applyAlpha() {
        // Each apply hook does nothing while prefScreen.monitorService is null.
        LiveMonitorService monitorService = prefScreen.monitorService;
        if(monitorService != null) {
            monitorService.applyAlpha();
        }
    }

    @Override
    public void applyTextSize() {
        LiveMonitorService monitorService = prefScreen.monitorService;
        if(monitorService != null) {
            monitorService.applyTextSize();
        }
    }

    @Override
    public void applyTextColor() {
        LiveMonitorService monitorService = prefScreen.monitorService;
        if(monitorService != null) {
            monitorService.applyTextColor();
        }
    }

    @Override
    public void applyBackgroundColor() {
        LiveMonitorService monitorService = prefScreen.monitorService;
        if(monitorService != null) {
            monitorService.applyBackgroundColor();
        }
    }

    /**
     * Not one of the apply hooks; the position listener calls it after AppSettings.overlayPosition
     * is set. It does nothing while the service is unbound.
     */
    public void notifyMonitorUpdate() {
        LiveMonitorService monitorService = prefScreen.monitorService;
        if(monitorService != null)  {
            monitorService.updateOverlayPosition();
        }
    }
}
