// Stand-in for the Firebase Remote Config SDK's FirebaseRemoteConfigSettings: empty settings made
// by new FirebaseRemoteConfigSettings.Builder().build().
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
    FirebaseRemoteConfigSettings() {
    }

    public static class Builder {
        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
