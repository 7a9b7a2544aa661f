/* Stand-in for the Mobile Ads SDK's AdRequest (ads are not served here; nothing goes to a network). */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public Builder addKeyword(String keyword) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
