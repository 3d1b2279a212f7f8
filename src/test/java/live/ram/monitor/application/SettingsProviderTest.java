/*
 * Checks the settings table the app exposes through its content provider. The saved overlay
 * position is one row that a second save replaces, and rows are looked up by their exact key.
 * Choosing defaults reads sibling monitor apps' providers, so the default position avoids the ones
 * they have taken. The host's setup leaves one position row in the table before each test.
 */
package live.ram.monitor.application;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.Robolectric;

import live.ram.monitor.AppTestCase;

public class SettingsProviderTest extends AppTestCase {

    /**
     * Queries the whole settings table; with no key after the path, every row comes back.
     */
    private Cursor querySettings() {
        return app.getContentResolver().query(Uri.parse("content://live.ram.monitor.SettingsProvider/settings"),
                null, null, null, null);
    }

    @Test
    public void anotherAppReadsTheStoredOverlayPosition() {
        AppSettings.Instance.setOverlayPosition(OverlayWindow.Position.BOTTOM_CENTER);
        AppSettings.Instance.saveOverlayPosition();

        Cursor cursor = querySettings();
        // Saving again updates the row instead of adding one.
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("OverlayPosition", cursor.getString(cursor.getColumnIndex("setting_key")));
        assertEquals("BOTTOM_CENTER", cursor.getString(cursor.getColumnIndex("setting_value")));
    }

    @Test
    public void aShorterKeyIsSavedAndReadOnItsOwn() {
        ContentValues overlay = new ContentValues();
        overlay.put("setting_key", "Overlay");
        overlay.put("setting_value", "1");
        // Written straight through the database helper, it becomes a second row beside the
        // position row left by setup.
        new SettingsProvider.SettingsDbHelper(app).saveSetting(overlay);

        assertEquals(2, querySettings().getCount());
        // Asking for OverlayPosition must not also match the Overlay row, and the answer is still
        // the position the defaults chose.
        Cursor cursor = app.getContentResolver().query(
                Uri.parse("content://live.ram.monitor.SettingsProvider/settings/OverlayPosition"), null, null, null, null);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals(AppSettings.Instance.overlayPosition.toString(), cursor.getString(cursor.getColumnIndex("setting_value")));
    }

    @Test
    public void defaultsPickAPositionThatSiblingAppsLeaveFree() {
        // The first sibling has taken TOP_RIGHT, so the defaults settle on TOP_LEFT. Once a second
        // sibling holds TOP_LEFT and the first still answers TOP_RIGHT, the next free choice is
        // TOP_CENTER, which is also written to this app's table.
        SiblingProvider.position = "TOP_RIGHT";
        Robolectric.setupContentProvider(SiblingProvider.class, "com.net.monitor.SettingsProvider");
        AppSettings.Instance.initializeDefaults();
        assertEquals(OverlayWindow.Position.TOP_LEFT, AppSettings.Instance.getOverlayPosition());

        SiblingProvider.position = "TOP_LEFT";
        Robolectric.setupContentProvider(SiblingProvider.class, "live.cpu.monitor.SettingsProvider");
        AppSettings.Instance.initializeDefaults();
        assertEquals(OverlayWindow.Position.TOP_CENTER, AppSettings.Instance.overlayPosition);

        Cursor cursor = querySettings();
        cursor.moveToFirst();
        assertEquals("TOP_CENTER", cursor.getString(cursor.getColumnIndex("setting_value")));
    }

    /**
     * A sibling monitor app's provider, answering with the position it took when it was set up.
     */
    public static class SiblingProvider extends ContentProvider {
        static String position;
        /**
         * Read once at construction, so each registered provider keeps the position set before it
         * was created, even after the static field changes for the next one.
         */
        private final String taken = position;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"setting_key", "setting_value"});
            cursor.addRow(new Object[]{"OverlayPosition", taken});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
