// Plain stand-in for Google Ad Manager's ad request, which cannot be had here: it only holds the
// custom targeting it was built with.
package com.google.android.gms.ads.admanager;

import java.util.HashMap;
import java.util.Map;

public class AdManagerAdRequest {
    private final Map<String, String> mCustomTargeting;

    private AdManagerAdRequest(Map<String, String> customTargeting) {
        mCustomTargeting = customTargeting;
    }

    public static class Builder {
        private final Map<String, String> mCustomTargeting = new HashMap<>();

        public Builder addCustomTargeting(String key, String value) {
            mCustomTargeting.put(key, value);
            return this;
        }

        public AdManagerAdRequest build() {
            return new AdManagerAdRequest(new HashMap<>(mCustomTargeting));
        }
    }
}
