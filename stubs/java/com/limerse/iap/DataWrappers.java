/* Stand-in for the billing library's DataWrappers: plain holders, never built (see README). */
package com.limerse.iap;

/** Holders for billing data. The stand-in never fetches prices or purchases, so none is built. */
public final class DataWrappers {
    private DataWrappers() {}

    /** Store price details; only named as a map value type, never built. */
    public static final class SkuDetails {
        private SkuDetails() {}
    }

    /** One purchase as the listeners receive it. */
    public static final class PurchaseInfo {
        private String sku;
        private String orderId;
        private String purchaseToken;
        private long purchaseTime;
        private int purchaseState;
        private String originalJson;
        private String signature;

        private PurchaseInfo() {}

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
