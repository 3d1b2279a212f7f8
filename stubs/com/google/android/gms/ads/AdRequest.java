// Stand-in for the Admob SDK's AdRequest: an empty request made by new AdRequest.Builder().build().
package com.google.android.gms.ads;

public class AdRequest {
    AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
