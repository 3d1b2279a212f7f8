// Stand-in for the Admob SDK's AdSize: only the banner size (field m, 50 dp high).
package com.google.android.gms.ads;

public class AdSize {
    /** The standard banner, 320x50 dp. */
    public static final AdSize m = new AdSize(50);

    final int heightDp;

    AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
