/*
 * Reads and writes typed values in SharedPreferences, supporting only String, Integer, Long and
 * Boolean. A single value is written by wrapping it in a one-entry map for storeMap, and reads go
 * through the same type dispatch. An empty or null file name selects the app's default
 * preferences.
 */
package app.monitor.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import live.ram.monitor.application.MyApplication;

public enum PreferenceStore {
    Instance;

    /**
     * All entries go into one editor and are written by a single synchronous commit, whose result
     * is returned. An unsupported type throws on the first key before commit, so nothing from that
     * call is saved. With an empty map no type check runs at all.
     */
    public <T> boolean storeMap(Class<T> valueType, String preferenceName, Map<String, T> keyValueMap) {
        SharedPreferences preferences = getPreferences(preferenceName);
        SharedPreferences.Editor editor = preferences.edit();
        for (String key : keyValueMap.keySet()) {
            if (valueType == String.class) {
                editor.putString(key, (String) keyValueMap.get(key));
            } else if (valueType == Integer.class) {
                editor.putInt(key, (Integer) keyValueMap.get(key));
            } else if (valueType == Long.class) {
                editor.putLong(key, (Long) keyValueMap.get(key));
            } else if (valueType == Boolean.class) {
                editor.putBoolean(key, (Boolean) keyValueMap.get(key));
            } else {
                throw new IllegalArgumentException("Unsupported class type passed to storeKeyValueList");
            }
        }
        return editor.commit();
    }

    public <T> boolean storeValue(Class<T> valueType, String preferenceName, String key, T value) {
        Map<String, T> map = new HashMap<>();
        map.put(key, value);
        return storeMap(valueType, preferenceName, map);
    }

    public <T> T retrieveValue(Class<T> valueType, String prefName, String key, T defaultValue) {
        SharedPreferences preferences = getPreferences(prefName);
        return retrieveValueFrom(valueType, preferences, prefName, key, defaultValue);
    }

    /**
     * Null defaults become 0, 0L or false for the numeric and boolean types, because those getters
     * take primitives. A String default may stay null.
     */
    private <T> T retrieveValueFrom(Class<T> valueType, SharedPreferences preferences, String prefName, String key, T defaultValue) {
        if (valueType == String.class) {
            return (T) preferences.getString(key, (String) defaultValue);
        } else if (valueType == Integer.class) {
            if (defaultValue == null) {
                defaultValue = (T) Integer.valueOf(0);
            }
            return (T) Integer.valueOf(preferences.getInt(key, (Integer) defaultValue));
        } else if (valueType == Long.class) {
            if (defaultValue == null) {
                defaultValue = (T) Long.valueOf(0L);
            }
            return (T) Long.valueOf(preferences.getLong(key, (Long) defaultValue));
        } else if (valueType == Boolean.class) {
            if (defaultValue == null) {
                defaultValue = (T) Boolean.valueOf(false);
            }
            return (T) Boolean.valueOf(preferences.getBoolean(key, (Boolean) defaultValue));
        } else {
            throw new IllegalArgumentException("Unsupported class type passed to retrieveValue");
        }
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, sending either one to the default
     * preferences file. Any other name opens a private file with that name.
     */
    private SharedPreferences getPreferences(String prefName) {
        SharedPreferences sp = null;
        if (TextUtils.isEmpty(prefName)) {
            sp = PreferenceManager.getDefaultSharedPreferences(MyApplication.getAppContext());
        } else {
            sp = MyApplication.getAppContext().getApplicationContext().getSharedPreferences(prefName, Context.MODE_PRIVATE);
        }
        return sp;
    }
}
