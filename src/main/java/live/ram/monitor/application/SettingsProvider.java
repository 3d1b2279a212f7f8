/*
 * Serves this app's settings table through a read-only content provider, and holds the SQLite
 * helper AppSettings uses to save and delete the overlay position. A query on the settings path
 * returns every row, and a query on settings/<key> returns the rows with exactly that key. Insert,
 * update and delete through the provider change nothing. saveSetting updates a row whose key
 * matches exactly, or inserts one when none does, so repeated saves keep one row per key.
 */
package live.ram.monitor.application;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import app.monitor.util.Logger;

public class SettingsProvider extends ContentProvider {

    private static final Uri CONTENT_URI = Uri.parse("content://live.ram.monitor.SettingsProvider/settings");
    private static final String CONTENT_TYPE = "vnd.android.cursor.item/vnd.live.ram.monitor.settings";

    /**
     * Code 1 is the whole table and code 2 a single key taken from the second path segment; any
     * other URI gives NO_MATCH.
     */
    private static final UriMatcher URI_MATCHER = buildUriMatcher();

    private SettingsDbHelper dbHelper;

    private static UriMatcher buildUriMatcher() {
        UriMatcher matcher =  new UriMatcher(UriMatcher.NO_MATCH);
        matcher.addURI("live.ram.monitor.SettingsProvider", "settings", 1);
        matcher.addURI("live.ram.monitor.SettingsProvider", "settings/*", 2);
        return matcher;
    }

    @Override
    public boolean onCreate() {
        Context context = getContext();

        // SQLiteOpenHelper opens the database only on the first read or write, not here.
        dbHelper = new SettingsDbHelper(context);

        return true;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return SettingsProvider.CONTENT_TYPE;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        String settingKey = null;

        int uriType = URI_MATCHER.match(uri);

        // Only code 2 sets a key. For example, settings/OverlayPosition has segments [settings,
        // OverlayPosition], which gives the key OverlayPosition. Other URIs leave the key null,
        // which returns every row; projection, selection, selectionArgs and sortOrder are ignored.
        switch (uriType) {
            case 2: // passing uri with setting key value
                settingKey = uri.getPathSegments().get(1);
        }

        return dbHelper.querySettings(settingKey);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }


    public static class SettingsDbHelper extends SQLiteOpenHelper {

        private final static String TABLE_CREATE = " CREATE TABLE settings (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                " setting_key TEXT NOT NULL, " +
                " setting_value TEXT NOT NULL);";

        public SettingsDbHelper(Context context) {
            // Raising the version from 1 runs onUpgrade, which drops and recreates the table and
            // loses all stored rows.
            super(context, "Settings_DB", null, 1);
        }

        /**
         * Returns the new row id after an insert, where -1 means the insert failed, or the number
         * of rows updated when the key already exists.
         */
        public long saveSetting (ContentValues value) throws SQLException {

            long value_id = -1;
            String localKey = value.getAsString("setting_key");
            // Only a row with exactly this key counts as existing.
            String dbKey = getExistingKey(localKey);

            if (dbKey != null) {
                value_id = updateSetting(dbKey, value);
            } else {
                value_id = this.getWritableDatabase().insert("settings", "", value);
                if (value_id <= 0)
                    Logger.error("DatabaseHelper","Failed to add setting value");
            }

            return value_id;
        }

        /**
         * Returns the key as stored, or null when no row matches or the query failed; the cursor
         * is closed on each path.
         */
        public String getExistingKey (String settingKey) {

            String dbKey = null;

            Cursor cursor = querySettings(settingKey);

            if (cursor == null || cursor.getCount() <= 0) {
                if (cursor != null) cursor.close();
                return dbKey;
            }

            cursor.moveToFirst();
            dbKey = cursor.getString(cursor.getColumnIndex("setting_key"));
            cursor.close();

            return dbKey;
        }

        /**
         * A null key returns all rows. The key is quoted as a string literal and matches only the
         * row with exactly that key. Returns null if the query throws.
         */
        public Cursor querySettings(String settingKey) {

            Cursor cursor = null;
            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            builder.setTables("settings");

            if (settingKey != null) {
                builder.appendWhere("setting_key = ");
                builder.appendWhereEscapeString(settingKey);
            }

            try {
                cursor = builder.query(getReadableDatabase(), null,
                        null, null, null, null, null);

            } catch (Exception e) {
                e.printStackTrace();
            }

            return cursor;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(TABLE_CREATE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS settings");
            onCreate(db);
        }

        public int updateSetting(String settingKey, ContentValues value) {

            // A null key updates every row.
            if (settingKey == null)
                return this.getWritableDatabase().update("settings", value, null, null);
            else
                return this.getWritableDatabase().update("settings", value, "setting_key = ?", new String[]{settingKey});
        }

        public int deleteSetting(String settingKey) {
            // LIKE with % on both sides removes each row whose key contains settingKey, and any %
            // or _ inside settingKey also acts as a wildcard. Returns the number of rows removed.
            return this.getWritableDatabase().delete("settings", "setting_key like ?", new String[]{"%" + settingKey + "%"});
        }

    }

}
