// Stand-in for the Audience Network SDK's AdSize: only BANNER_HEIGHT_50 (full width, 50 dp high).
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);

    final int heightDp;

    AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
