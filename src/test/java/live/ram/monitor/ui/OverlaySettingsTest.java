/*
 * Checks the overlay properties screen against a running overlay. Choosing a position moves the
 * overlay's window and stores the choice in both the settings and the provider's table. The
 * transparency and font size sliders and the two colour lists change the shown overlay at once,
 * and Up leads to the main screen. Each test starts the service and takes a sample first, so the
 * overlay exists before the screen opens.
 */
package live.ram.monitor.ui;

import static live.ram.monitor.ui.MainActivityTest.choose;
import static live.ram.monitor.ui.MainActivityTest.clickDialogButton;
import static live.ram.monitor.ui.MainActivityTest.preference;
import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.ListPreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import app.monitor.util.AppHelper;
import live.ram.monitor.AppTestCase;
import live.ram.monitor.application.AppSettings;
import live.ram.monitor.application.OverlayWindow;
import live.ram.monitor.application.SettingsProvider;

public class OverlaySettingsTest extends AppTestCase {

    private RAMOverlayPrefScreen openWithLiveOverlay() throws Exception {
        AppHelper.Instance.startMonitorService(app);
        startServiceAndSample();
        RAMOverlayPrefScreen screen = Robolectric.buildActivity(RAMOverlayPrefScreen.class).setup().get();
        idle();
        return screen;
    }

    /**
     * Searches the view tree depth first and returns the first SeekBar found, or null if there is
     * none; the dialog's slider sits somewhere inside its decor view.
     */
    private static SeekBar seekBar(View view) {
        if (view instanceof SeekBar) {
            return (SeekBar) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            SeekBar found = seekBar(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Sets the slider in the latest dialog as if it were dragged, then confirms with the positive
     * button.
     */
    private static void slideTo(int progress) {
        seekBar(ShadowDialog.getLatestDialog().getWindow().getDecorView()).setProgress(progress);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * Clicks a row of the latest list dialog by position, with no row view and the position as id,
     * then runs the looper so the choice reaches the overlay.
     */
    private static void pickColor(int position) {
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(null, position, position);
        idle();
    }

    @Test
    public void positionMovesTheLiveOverlayAndIsSaved() throws Exception {
        // With no stored choice the list starts at the current position, by its ordinal.
        PreferenceManager.getDefaultSharedPreferences(app).edit().remove("PREF_RAM_OVERLAY_POS").commit();
        // A non-default current position is set so the list's fallback can be seen to come from
        // it.
        AppSettings.Instance.overlayPosition = OverlayWindow.Position.SCREEN_CENTER;
        RAMOverlayPrefScreen screen = openWithLiveOverlay();
        ListPreference position = preference(screen, "PREF_RAM_OVERLAY_POS");
        assertEquals("SCREEN_CENTER", position.getValue());
        assertEquals("Floating Overlay Properties", screen.getSupportActionBar().getTitle().toString());

        // BOTTOM_RIGHT maps to the window gravity BOTTOM | RIGHT, and the choice is also written
        // to the SettingsProvider table.
        choose(position, "BOTTOM_RIGHT");

        assertEquals(Gravity.BOTTOM | Gravity.RIGHT, ((WindowManager.LayoutParams) overlayView().getLayoutParams()).gravity);
        assertEquals(OverlayWindow.Position.BOTTOM_RIGHT, AppSettings.Instance.getOverlayPosition());
        Cursor row = new SettingsProvider.SettingsDbHelper(app).querySettings("OverlayPosition");
        row.moveToFirst();
        assertEquals("BOTTOM_RIGHT", row.getString(row.getColumnIndex("setting_value")));

        // Up goes to the manifest parent.
        assertEquals(MainActivity.class.getName(), screen.getSupportParentActivityIntent().getComponent().getClassName());
    }

    @Test
    public void transparencyAndFontSizeDialogsChangeTheLiveOverlay() throws Exception {
        RAMOverlayPrefScreen screen = openWithLiveOverlay();

        preference(screen, "PREF_OVERLAY_TRANSPARENCY").performClick();
        // The transparency is stored as given and used directly as the background's alpha, 200 out
        // of 255.
        slideTo(200);
        assertEquals(200, AppSettings.Instance.getOverlayTransparency());
        assertEquals(200, overlayView().getBackground().getAlpha());

        preference(screen, "PREF_RAM_OVERLAY_FONT_SIZE").performClick();
        // The font slider's progress is offset: 20 becomes a size of 25, applied in scaled pixels.
        slideTo(20);
        assertEquals(25, AppSettings.Instance.getOverlayFontSize());
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 25, app.getResources().getDisplayMetrics()),
                overlayView().getTextSize(), 0.01);
    }

    @Test
    public void colourPickersChangeTheLiveOverlay() throws Exception {
        RAMOverlayPrefScreen screen = openWithLiveOverlay();

        preference(screen, "PREF_RAM_OVERLAY_TEXT_COLOR").performClick();
        // Row 1 of the text colour list is red, and row 2 of the background list is blue.
        pickColor(1);
        assertEquals(Color.RED, AppSettings.Instance.getOverlayTextColor());
        TextView overlay = overlayView();
        assertEquals(Color.RED, overlay.getCurrentTextColor());

        preference(screen, "PREF_OVERLAY_BACKGROUND_COLOR").performClick();
        pickColor(2);
        assertEquals(Color.BLUE, AppSettings.Instance.getOverlayBackgroundColor());
        int background = ((ColorDrawable) overlay.getBackground()).getColor();
        // Only the colour channels are compared, because the background's alpha comes from the
        // overlay transparency, not from the pick.
        assertEquals(Color.BLUE & 0xFFFFFF, background & 0xFFFFFF);
        assertEquals(AppSettings.Instance.overlayTransparency, Color.alpha(background));
    }
}
