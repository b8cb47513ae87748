/* Stand-in for the billing library's PurchaseServiceListener (see README). */
package com.limerse.iap;

import java.util.Map;

/** Receives in-app product events; with the stand-in only a test's delivered purchase arrives. */
public interface PurchaseServiceListener {
    void onPricesUpdated(Map<String, DataWrappers.SkuDetails> iapKeyPrices);

    void onProductPurchased(DataWrappers.PurchaseInfo purchaseInfo);

    void onProductRestored(DataWrappers.PurchaseInfo purchaseInfo);
}
