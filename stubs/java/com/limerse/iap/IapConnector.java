/* Stand-in for the billing library's IapConnector: nothing is ever paid for here (see README). */
package com.limerse.iap;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Billing connection that answers "unpaid": purchase and subscribe grant nothing, no price or
 * restore arrives at connect, and listeners hear only what a test delivers through
 * deliverPurchaseForTest.
 */
public class IapConnector {
    private final List<String> subscriptionKeys;
    private final List<PurchaseServiceListener> purchaseListeners = new ArrayList<>();
    private final List<SubscriptionServiceListener> subscriptionListeners = new ArrayList<>();

    public IapConnector(Context context, List<String> nonConsumableKeys, List<String> consumableKeys,
                        List<String> subscriptionKeys, String key, boolean enableLogging) {
        this.subscriptionKeys = subscriptionKeys;
    }

    public void addPurchaseListener(PurchaseServiceListener listener) {
        purchaseListeners.add(listener);
    }

    public void removePurchaseListener(PurchaseServiceListener listener) {
        purchaseListeners.remove(listener);
    }

    public void addSubscriptionListener(SubscriptionServiceListener listener) {
        subscriptionListeners.add(listener);
    }

    public void removeSubscriptionListener(SubscriptionServiceListener listener) {
        subscriptionListeners.remove(listener);
    }

    /** Grants nothing: no store flow starts and no listener is called. */
    public void purchase(Activity activity, String sku) {}

    /** Grants nothing: no store flow starts and no listener is called. */
    public void subscribe(Activity activity, String sku) {}

    /**
     * Test-only: hands a purchase to the registered listeners as if the store had completed it.
     * A subscription id goes to onSubscriptionPurchased, any other id to onProductPurchased.
     * Nothing in the app calls this.
     */
    public void deliverPurchaseForTest(DataWrappers.PurchaseInfo purchaseInfo) {
        if (subscriptionKeys.contains(purchaseInfo.getSku())) {
            for (SubscriptionServiceListener listener : new ArrayList<>(subscriptionListeners)) {
                listener.onSubscriptionPurchased(purchaseInfo);
            }
        } else {
            for (PurchaseServiceListener listener : new ArrayList<>(purchaseListeners)) {
                listener.onProductPurchased(purchaseInfo);
            }
        }
    }
}
