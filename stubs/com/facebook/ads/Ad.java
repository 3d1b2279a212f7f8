// Stand-in for the Audience Network SDK's Ad: the ad handed back to listeners (no members called).
package com.facebook.ads;

public interface Ad {
}
