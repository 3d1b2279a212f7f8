package live.ram.monitor.application;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

/**
 * Asks for one overlay setting, stores it in AppSettings and calls the hook that makes
 * the monitor apply it.
 */
public class SeekBarDialog {

    public enum SettingType {
        TRANSPARENCY, FONT_SIZE, TEXT_COLOR, BACKGROUND_COLOR
    }

    private static final String[] COLOR_NAMES = new String[]{"Green", "Red", "Blue", "Yellow", "White", "Black"};
    private static final int[] COLORS = new int[]{Color.GREEN, Color.RED, Color.BLUE, Color.YELLOW, Color.WHITE, Color.BLACK};

    private final Activity activity;
    private final String title;
    private final SettingType settingType;
    private final MonitorLifecycle monitorLifecycle;

    public SeekBarDialog(Activity activity, String title, SettingType settingType, MonitorLifecycle monitorLifecycle) {
        this.activity = activity;
        this.title = title;
        this.settingType = settingType;
        this.monitorLifecycle = monitorLifecycle;
    }

    public void showSeekBar(final int min, int max, int current) {
        final TextView valueView = new TextView(activity);
        valueView.setText(String.valueOf(current));

        final SeekBar seekBar = new SeekBar(activity);
        seekBar.setMax(max - min);
        seekBar.setProgress(current - min);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                valueView.setText(String.valueOf(progress + min));
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(valueView);
        layout.addView(seekBar);

        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(layout)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        store(seekBar.getProgress() + min);
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    public void showColorPicker(Activity activity, int color) {
        int checked = -1;
        for (int i = 0; i < COLORS.length; i++) {
            if (COLORS[i] == color) {
                checked = i;
            }
        }

        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setSingleChoiceItems(COLOR_NAMES, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        store(COLORS[which]);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * The hooks lead through OverlaySettingsFragment and LiveMonitorService to the matching
     * OverlayWindow apply call.
     */
    private void store(int value) {
        AppSettings settings = AppSettings.Instance;
        switch (settingType) {
            case TRANSPARENCY:
                settings.setOverlayTransparency(value);
                monitorLifecycle.applyAlpha();
                break;
            case FONT_SIZE:
                settings.setOverlayFontSize(value);
                monitorLifecycle.applyTextSize();
                break;
            case TEXT_COLOR:
                settings.setOverlayTextColor(value);
                monitorLifecycle.applyTextColor();
                break;
            case BACKGROUND_COLOR:
                settings.setOverlayBackgroundColor(value);
                monitorLifecycle.applyBackgroundColor();
                break;
        }
    }
}
