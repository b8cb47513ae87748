/* Stand-in for the billing library's SubscriptionServiceListener (see README). */
package com.limerse.iap;

import java.util.Map;

/** Receives subscription events; the stand-in never calls it. */
public interface SubscriptionServiceListener {
    void onPricesUpdated(Map<String, DataWrappers.SkuDetails> iapKeyPrices);

    void onSubscriptionPurchased(DataWrappers.PurchaseInfo purchaseInfo);

    void onSubscriptionRestored(DataWrappers.PurchaseInfo purchaseInfo);
}
