/* Stand-in for the billing library's PurchaseServiceListener (see README). */
package com.limerse.iap;

import java.util.Map;

/** Receives in-app product events; the stand-in never calls it. */
public interface PurchaseServiceListener {
    void onPricesUpdated(Map<String, DataWrappers.SkuDetails> iapKeyPrices);

    void onProductPurchased(DataWrappers.PurchaseInfo purchaseInfo);

    void onProductRestored(DataWrappers.PurchaseInfo purchaseInfo);
}
