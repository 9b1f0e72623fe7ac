// Stand-in for the Yandex Mobile Ads SDK (an ad service, not rebuilt here): only the members
// MainActivity calls. The stand-in loader never hands one out.
package com.yandex.mobile.ads.appopenad;

import android.app.Activity;

public interface AppOpenAd {
    void setAdEventListener(AppOpenAdEventListener listener);

    void show(Activity activity);
}
