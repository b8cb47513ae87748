/* Stand-in for the billing library's DataWrappers: plain holders, only built by tests (see README). */
package com.limerse.iap;

/** Holders for billing data. The stand-in never fetches prices or purchases, so only tests build them. */
public final class DataWrappers {
    private DataWrappers() {}

    /** Store price details; only named as a map value type, never built. */
    public static final class SkuDetails {
        private SkuDetails() {}
    }

    /** One purchase as the listeners receive it. */
    public static final class PurchaseInfo {
        private final String sku;
        private final String orderId;
        private final String purchaseToken;
        private final long purchaseTime;
        private final int purchaseState;
        private final String originalJson;
        private final String signature;

        public PurchaseInfo(String sku, String orderId, String purchaseToken, long purchaseTime, int purchaseState,
                            String originalJson, String signature) {
            this.sku = sku;
            this.orderId = orderId;
            this.purchaseToken = purchaseToken;
            this.purchaseTime = purchaseTime;
            this.purchaseState = purchaseState;
            this.originalJson = originalJson;
            this.signature = signature;
        }

        public String getSku() {
            return sku;
        }

        public String getOrderId() {
            return orderId;
        }

        /** The purchase token; the code reads it under this positional accessor name. */
        public String component10() {
            return purchaseToken;
        }

        public long getPurchaseTime() {
            return purchaseTime;
        }

        public int getPurchaseState() {
            return purchaseState;
        }

        public String getOriginalJson() {
            return originalJson;
        }

        public String getSignature() {
            return signature;
        }
    }
}
