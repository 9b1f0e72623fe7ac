// Stand-in for the Yandex Mobile Ads SDK (an ad service, not rebuilt here): only the members
// MainActivity calls.
package com.yandex.mobile.ads.banner;

import android.content.Context;

public final class BannerAdSize {
    private BannerAdSize() {
    }

    /** A banner as wide as the given width in dp. */
    public static BannerAdSize stickySize(Context context, int width) {
        return new BannerAdSize();
    }
}
