/* Stand-in for the billing library's IapConnector: nothing is ever paid for here (see README). */
package com.limerse.iap;

import android.app.Activity;
import android.content.Context;

import java.util.List;

/**
 * Billing connection that answers "unpaid": purchase and subscribe grant nothing, no price or
 * restore arrives at connect, and no listener is ever called.
 */
public class IapConnector {
    public IapConnector(Context context, List<String> nonConsumableKeys, List<String> consumableKeys,
                        List<String> subscriptionKeys, String key, boolean enableLogging) {
    }

    public void addPurchaseListener(PurchaseServiceListener listener) {}

    public void removePurchaseListener(PurchaseServiceListener listener) {}

    public void addSubscriptionListener(SubscriptionServiceListener listener) {}

    public void removeSubscriptionListener(SubscriptionServiceListener listener) {}

    /** Grants nothing: no store flow starts and no listener is called. */
    public void purchase(Activity activity, String sku) {}

    /** Grants nothing: no store flow starts and no listener is called. */
    public void subscribe(Activity activity, String sku) {}
}
