// Stand-in for the AppMetrica analytics SDK (com.yandex.metrica): keeps the configuration and sends
// nothing. Only the members MainActivity calls.
package com.yandex.metrica;

import android.app.Application;
import android.content.Context;

public final class YandexMetrica {
    private static YandexMetricaConfig config;

    private YandexMetrica() {
    }

    public static void activate(Context context, YandexMetricaConfig config) {
        YandexMetrica.config = config;
    }

    public static void enableActivityAutoTracking(Application application) {
    }
}
