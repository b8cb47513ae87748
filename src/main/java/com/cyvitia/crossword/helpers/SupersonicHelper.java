package com.cyvitia.crossword.helpers;

import android.app.Activity;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.OfferwallListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.cyvitia.crossword.utils.Const;
import com.cyvitia.crossword.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Static bridge between the IronSource SDK and the game: one listener per ad type forwards SDK
 * events to a single replaceable callback and posts a "videoWatched" analytics event for rewarded,
 * offerwall and interstitial ads.
 */
public class SupersonicHelper {
    /**
     * Set only by init(); reinit, reinitOffer, pause, resume and every listener use it, so init
     * must run first.
     */
    public static Activity mActivity;


    public static void init(Activity activity) {
        mActivity = activity;
        ALog.print("!!! ad setRewardedVideoListener(mRewardedVideoListener) 1_0_0 ");

        // The user id is the player id and the first start time joined by "_", e.g. "p42" and
        // 1500000000 give "p42_1500000000". It is set before IronSource.init is called.
        IronSource.setUserId(Utils.getPlayerId(activity) + "_" + SaveDataHelper.getFirstStartTime(activity));

        String appKey = Const.SUPERSONIC_KEY;
        // Any exception is swallowed. If init throws, the rewarded listener is never registered
        // and onResume is skipped, with no error reported.
        try {
            ALog.print("!!! ad setRewardedVideoListener(mRewardedVideoListener) 1_0 ");
            IronSource.init(mActivity, appKey, IronSource.AD_UNIT.REWARDED_VIDEO);
            IronSource.setAdaptersDebug(false);
            ALog.print("!!! ad setRewardedVideoListener(mRewardedVideoListener) 1 ");
            IronSource.setRewardedVideoListener(mRewardedVideoListener);
            // Tells the SDK the activity is in the foreground right after setup.
            resume();
        } catch (Exception e) {

        }

    }

    /**
     * Repeats init() on the stored activity, so mActivity must already be set.
     */
    public static void reinit() {
        ALog.print("!!! ad setRewardedVideoListener(mRewardedVideoListener) 2_0_1 ");
        IronSource.setUserId(Utils.getPlayerId(mActivity) + "_" + SaveDataHelper.getFirstStartTime(mActivity));

        String appKey = Const.SUPERSONIC_KEY;
        try {
            ALog.print("!!! ad setRewardedVideoListener(mRewardedVideoListener) 2_0 ");
            IronSource.init(mActivity, appKey, IronSource.AD_UNIT.REWARDED_VIDEO);
            IronSource.setAdaptersDebug(false);
            ALog.print("!!! ad setRewardedVideoListener(mRewardedVideoListener) 2 ");
            IronSource.setRewardedVideoListener(mRewardedVideoListener);
            resume();
        } catch (Exception e) {

        }


    }

    /**
     * Forwards the activity pause to the SDK. Exceptions are ignored.
     */
    public static void pause() {
        try {
            IronSource.onPause(mActivity);
        } catch (Exception e) {

        }
    }

    public static void resume() {
        try {
            IronSource.onResume(mActivity);
        } catch (Exception e) {

        }
    }

    /**
     * The offerwall listener is registered before the offerwall is initialised and outside the
     * try, so it stays set even when init throws.
     */
    public static void reinitOffer(){
        IronSource.setOfferwallListener(mOfferwallListener);

        try {
            Utils.getPlayerId(mActivity);
            SaveDataHelper.getFirstStartTime(mActivity);
            String appKey = Const.SUPERSONIC_KEY;

            IronSource.init(mActivity, appKey, IronSource.AD_UNIT.OFFERWALL);

        } catch (Exception e) {

        }

    }

    /**
     * Only one receiver at a time: assigning a new callback replaces the previous one, and null
     * silences forwarding.
     */
    public static CallbackRewarded mCallbackRewarded;
    /**
     * Every forward is wrapped in try/catch so an exception in game code never propagates back
     * into the SDK's callback thread.
     */
    static RewardedVideoListener mRewardedVideoListener = new RewardedVideoListener() {
        @Override
        public void onRewardedVideoAdOpened() {
            ALog.print("!!! ad onRewardedVideoAdOpened");

            // Analytics fire when the ad opens, not when the reward is granted, and whether or not
            // a callback is set.
            Map<String, String> events = new HashMap<>();
            events.put("videoType", "REWARDED");
            Utils.postDeltaDna(mActivity, "videoWatched", events, null, mActivity.getLocalClassName());

            if (mCallbackRewarded != null)
                try {mCallbackRewarded.onRewardedVideoAdOpened();} catch (Exception e) {};
        }

        /** Called when the Rewarded Video ad view has closed.
         */
        @Override
        public void onRewardedVideoAdClosed() {
            ALog.print("!!! ad onRewardedVideoAdClosed");
            if (mCallbackRewarded != null)
                try {mCallbackRewarded.onRewardedVideoAdClosed();} catch (Exception e) {};
        }

        /** Called when the value of isAdAvailable has changed.
         * @param available - states the value of isAdAvailable.
         *        if available equals true, it means that the ad is available
         *        and can be shown or played, if available equals false,
         *        it means that the current ad is not available.
         */
        @Override
        public void onRewardedVideoAvailabilityChanged(boolean available) {
            ALog.print("!!! ad onRewardedVideoAvailabilityChanged " + available);
            if (mCallbackRewarded != null)
                try {mCallbackRewarded.onVideoAvailabilityChanged(available);} catch (Exception e) {};
        }

        /** Called when the video has started playing.
         */
        @Override
        public void onRewardedVideoAdStarted() {
            ALog.print("!!! ad onRewardedVideoAdStarted ");
            if (mCallbackRewarded != null)
                try {mCallbackRewarded.onVideoStart();} catch (Exception e) {};
        }

        /** Called when the video has finished playing.
         */
        @Override
        public void onRewardedVideoAdEnded() {
            ALog.print("!!! ad onRewardedVideoAdEnded ");
            if (mCallbackRewarded != null)
                try {mCallbackRewarded.onVideoEnd();} catch (Exception e) {};
        }

        /** Called when the ad failed to show.
         * @param error - The reason why the ad failed to show.
         */
        @Override
        public void onRewardedVideoAdShowFailed(IronSourceError error) {
            // Show failures are only logged and are not forwarded to mCallbackRewarded.
            ALog.print("!!! ad onRewardedVideoAdShowFailed " + error.getErrorMessage());
        }

        /** Called when the user clicked on the Rewarded Video ad view.
         *  placement - represents the placement the user clicked on
         */
        @Override
        public void onRewardedVideoAdClicked(Placement placement) {
            ALog.print("!!! ad onRewardedVideoAdShowFailed ");
        }


        @Override
        public void onRewardedVideoAdRewarded(final Placement placement) {
            // Reward handling is left entirely to the callback. Nothing is granted here when no
            // callback is set.
            ALog.print("!!! ad onRewardedVideoAdRewarded ");

            if (mCallbackRewarded != null)
                try {mCallbackRewarded.onRewardedVideoAdRewarded(placement);} catch (Exception e) {};
        }
    };

    public static CallbackOffer mCallbackOffer;
    static OfferwallListener mOfferwallListener = new OfferwallListener() {

        /**
         Invoked when there is a change in the Offerwall availability status.
         @param - available - value will change to YES when Offerwall are available.
         You can then show the video by calling showOfferwall(). Value will change to NO when Offerwall isn't available.
         */
        @Override
        public void onOfferwallAvailable(boolean available) {
            if (mCallbackOffer != null)
                try {mCallbackOffer.onOfferwallAvailable(available);} catch (Exception e) {};
        }

        /**
         Invoked when the Offerwall successfully loads for the user, after calling the 'showOfferwall'
         method
         */
        @Override
        public void onOfferwallOpened() {
            if (mCallbackOffer != null)
                try {mCallbackOffer.onOfferwallOpened();} catch (Exception e) {};
        }

        /**
         Invoked when the method 'showOfferwall' is called and the OfferWall fails to load.
         @param error - A IronSourceError object which represents the reason of 'showOfferwall' failure.
         */
        @Override
        public void onOfferwallShowFailed(IronSourceError error) {
            if (mCallbackOffer != null)
                try {mCallbackOffer.onOfferwallShowFail(error);} catch (Exception e) {};
        }

        /**
         Invoked each time the user completes an Offerwall.
         Award the user with the credit amount corresponding to the value of the ‘credits’
         parameter.

         @param credits    - The number of credits the user has earned
         @param totalCredits - The total number of credits ever earned by the user.
         @param totalCreditsFlag - In some cases, we won’t be able to provide the exact
         amount of credits since the last event(specifically if multiple Offerwall were completed between 2 events and entitled the user to different amount of credits). In this case
         totalCreditsFlag will be true.

         @return boolean - true if you received the callback and rewarded the user,
         otherwise false.
         */

        @Override
        public boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag) {
            // Only credit events with a positive amount are counted as watched. Zero or negative
            // credits skip analytics but are still forwarded.
            if (credits > 0) {
                Map<String, String> events = new HashMap<>();
                events.put("videoType", "OFFERWALL");
                Utils.postDeltaDna(mActivity, "videoWatched", events, null, mActivity.getLocalClassName());
            }

            // The SDK is told the credit was handled (true) when no callback is set or the
            // callback throws. Otherwise the callback's own answer is returned.
            if (mCallbackOffer != null)
                try {return mCallbackOffer.onOfferwallAdCredited(credits, totalCredits, totalCreditsFlag);} catch (Exception e) {return true;};
            return true;
        }

        /**
         Invoked when using 'getOfferwallCredits' method and it fails to retrieve
         the user's credit balance info.
         @param error - A IronSourceError object which represents the reason of
         'getOfferwallCredits' failure.
         */
        @Override
        public void onGetOfferwallCreditsFailed(IronSourceError error) {
        }

        /**
         * Invoked when the user is about to return to the application after closing
         the Offerwall.
         */
        @Override
        public void onOfferwallClosed() {
            if (mCallbackOffer != null)
                try {mCallbackOffer.onOfferwallClosed();} catch (Exception e) {};
        }


    };



    public static CallbackInterstitial mCallbackInterstitial;
    static InterstitialListener mInterstitialListener = new InterstitialListener() {
        public void onInterstitialAdInitSuccess() {

            if (mCallbackInterstitial != null)
                try {mCallbackInterstitial.onInterstitialAdInitSuccess();} catch (Exception e) {};
        }

        public void onInterstitialAdInitFailed(IronSourceError error) {
            if (mCallbackInterstitial != null)
                try {mCallbackInterstitial.onInterstitialAdInitFailed(error);} catch (Exception e) {};
        }

        @Override
        public void onInterstitialAdReady() {
            if (mCallbackInterstitial != null)
                try {mCallbackInterstitial.onInterstitialAdReady();} catch (Exception e) {};
        }

        @Override
        public void onInterstitialAdLoadFailed(IronSourceError error) {
            if (mCallbackInterstitial != null)
                try {mCallbackInterstitial.onInterstitialAdLoadFailed(error);} catch (Exception e) {};
        }

        @Override
        public void onInterstitialAdOpened() {
            if (mCallbackInterstitial != null)
                try {mCallbackInterstitial.onInterstitialAdOpened();} catch (Exception e) {};
        }

        @Override
        public void onInterstitialAdShowSucceeded() {
            // Unlike the rewarded and offerwall paths, the interstitial analytics event is posted
            // only when a callback is set.
            if (mCallbackInterstitial != null) {

                Map<String, String> events = new HashMap<>();
                events.put("videoType", "INTERSTITIAL");
                Utils.postDeltaDna(mActivity, "videoWatched", events, null, mActivity.getLocalClassName());

                try {mCallbackInterstitial.onInterstitialAdShowSucceeded();} catch (Exception e) {};
            }
        }

        @Override
        public void onInterstitialAdShowFailed(IronSourceError error) {
            if (mCallbackInterstitial != null)
                try {mCallbackInterstitial.onInterstitialAdShowFailed(error);} catch (Exception e) {};
        }

        @Override
        public void onInterstitialAdClicked() {
            if (mCallbackInterstitial != null)
                try {mCallbackInterstitial.onInterstitialAdClicked();} catch (Exception e) {};
        }

        @Override
        public void onInterstitialAdClosed() {
            if (mCallbackInterstitial != null)
                try {mCallbackInterstitial.onInterstitialAdClosed();} catch (Exception e) {};
        }

    };
}
