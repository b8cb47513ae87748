/* Stand-in for the IronSource mediation SDK: no video or offer wall is ever available (see README). */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.sdk.OfferwallListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

/**
 * Ad mediation entry point. Setup calls do nothing; a listener, once set, is told on the main
 * looper that nothing is available, and is never called again.
 */
public final class IronSource {
    public enum AD_UNIT { REWARDED_VIDEO, OFFERWALL }

    private IronSource() {}

    public static void setUserId(String userId) {}

    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {}

    public static void setAdaptersDebug(boolean enabled) {}

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onRewardedVideoAvailabilityChanged(false));
    }

    public static void setOfferwallListener(OfferwallListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onOfferwallAvailable(false));
    }

    public static void onPause(Activity activity) {}

    public static void onResume(Activity activity) {}
}
