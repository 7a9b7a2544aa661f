/* Stand-in for the Mobile Ads SDK's AdRequest (ads are not served here; nothing goes to a network). */
package com.google.android.gms.ads;

import java.util.LinkedHashSet;
import java.util.Set;

public class AdRequest {
    final Set<String> mKeywords;

    private AdRequest(Set<String> keywords) {
        mKeywords = keywords;
    }

    public static class Builder {
        private final Set<String> mKeywords = new LinkedHashSet<>();

        public Builder addKeyword(String keyword) {
            mKeywords.add(keyword);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(mKeywords);
        }
    }
}
