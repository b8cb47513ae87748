/* Stand-in for the AppsFlyer SDK's AppsFlyerConversionListener: never called (see README). */
package com.appsflyer;

import java.util.Map;

/** Attribution results; the stand-in tracks nothing, so none arrives. */
public interface AppsFlyerConversionListener {
    void onConversionDataSuccess(Map<String, Object> conversionData);

    void onConversionDataFail(String errorMessage);

    void onAppOpenAttribution(Map<String, String> attributionData);

    void onAttributionFailure(String errorMessage);
}
