// Plain stand-in for Google Mobile Ads' ad size, which cannot be had here: the standard banner.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    /**
     * The SDK's BANNER also has width 320 dp.
     */
    public static final AdSize BANNER = new AdSize(50);

    private final int mHeightDp;

    private AdSize(int heightDp) {
        mHeightDp = heightDp;
    }

    public int getHeightInPixels(Context context) {
        return Math.round(mHeightDp * context.getResources().getDisplayMetrics().density);
    }
}
