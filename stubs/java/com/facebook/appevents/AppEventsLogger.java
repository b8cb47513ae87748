/* Stand-in for the Facebook SDK's AppEventsLogger: logs nothing (see README). */
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.math.BigDecimal;
import java.util.Currency;

/** Analytics logger; every call is a no-op. */
public class AppEventsLogger {
    private AppEventsLogger() {}

    public static void activateApp(Application application) {}

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {}

    public void logEvent(String eventName, Bundle parameters) {}

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {}

    public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {}
}
