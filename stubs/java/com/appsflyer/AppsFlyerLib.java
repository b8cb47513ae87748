/* Stand-in for the AppsFlyer SDK's AppsFlyerLib: tracks nothing (see README). */
package com.appsflyer;

import android.app.Application;
import android.content.Context;

import java.util.Map;

/** Attribution and event tracking; every call is a no-op. */
public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private AppsFlyerLib() {}

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        return this;
    }

    public void startTracking(Application application) {}

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {}
}
