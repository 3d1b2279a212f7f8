// Stand-in for the Audience Network SDK's AudienceNetworkAds: no ad network here, so initialize
// has nothing to set up.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
