/* Stand-in for the Facebook SDK's FacebookSdk entry point: setup only sets a flag (see README). */
package com.facebook;

import android.content.Context;

/** Setup entry point; callers only ask whether it ran and run it once. */
public final class FacebookSdk {
    private static boolean initialized;

    private FacebookSdk() {}

    public static boolean isInitialized() {
        return initialized;
    }

    public static void sdkInitialize(Context context) {
        initialized = true;
    }

    public static void setClientToken(String clientToken) {}
}
