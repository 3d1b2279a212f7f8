// Stand-in for the Admob SDK's MobileAds: no ad network here, so b(Context) (initialize) has
// nothing to set up.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /** initialize */
    public static void b(Context context) {
    }
}
