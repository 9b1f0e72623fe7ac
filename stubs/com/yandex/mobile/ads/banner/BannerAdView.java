// Stand-in for the Yandex Mobile Ads SDK (an ad service, not rebuilt here): only the members
// MainActivity calls: a plain empty view that loads nothing.
package com.yandex.mobile.ads.banner;

import android.content.Context;
import android.view.View;

import com.yandex.mobile.ads.common.AdRequest;

public class BannerAdView extends View {
    public BannerAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(BannerAdSize adSize) {
    }

    public void setBannerAdEventListener(BannerAdEventListener listener) {
    }

    /** There is no ad server, so nothing is loaded and the view stays empty. */
    public void loadAd(AdRequest request) {
    }

    public void destroy() {
    }

    /** Nothing is loaded, so the view takes no room on the screen. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }
}
