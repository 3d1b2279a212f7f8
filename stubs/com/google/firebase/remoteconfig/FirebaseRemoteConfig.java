// Stand-in for the Firebase Remote Config SDK's FirebaseRemoteConfig: no server here. Values come
// from Java system properties "remoteconfig.<key>" ("" when missing); c() (fetchAndActivate)
// returns an already completed, successful Task.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

    private FirebaseRemoteConfigSettings settings;

    private FirebaseRemoteConfig() {
    }

    /** getInstance */
    public static synchronized FirebaseRemoteConfig e() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    /** setConfigSettings */
    public void a(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    /** fetchAndActivate */
    public Task<Boolean> c() {
        return Tasks.forResult(true);
    }

    /** getString */
    public String a(String key) {
        return System.getProperty("remoteconfig." + key, "");
    }
}
