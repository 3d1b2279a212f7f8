// Stand-in for the Admob SDK's AdSize: only the banner size (field m, 320x50 dp).
package com.google.android.gms.ads;

public class AdSize {
    /** The standard banner, 320x50 dp. */
    public static final AdSize m = new AdSize(320, 50);

    final int widthDp;
    final int heightDp;

    AdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }
}
