/*
 * Stores one callback of each of five listener types so that code registering a listener and code
 * fetching it later can meet through a shared helper instance. Nothing here invokes a callback.
 * Each setter overwrites the previous value, and each getter returns null until its setter has
 * run, so callers must check for null.
 */
package com.cyvitia.crossword.application;

import com.cyvitia.crossword.helpers.CallbackFromHintDialog;
import com.cyvitia.crossword.helpers.CallbackFromPlace;
import com.cyvitia.crossword.helpers.CallbackFromPrepearingImages;
import com.cyvitia.crossword.helpers.CallbackFromTimeGetting;
import com.cyvitia.crossword.helpers.CallbackFromUserUpdated;

public class CallbacksV5Helper {

    /**
     * Setter and getter names differ from the field names: setCallbackWeekly fills
     * mCallbackWeeklyCurrent, setBestTimes fills mCallbackWeeklyBestTimes, and
     * setCallbackUserPlace fills mCallbackFromPlace.
     */
    private CallbackFromHintDialog mCallbackAwards;

    private CallbackFromUserUpdated mCallbackWeeklyCurrent;

    private CallbackFromPrepearingImages mCallbackWeeklyBestTimes;

    private CallbackFromTimeGetting mCallbackTurnInterm;

    private CallbackFromPlace mCallbackFromPlace;

    public CallbackFromPlace getmCallbackFromPlace() {
        return mCallbackFromPlace;
    }

    public void setCallbackAwards(CallbackFromHintDialog callbackAwards) {
        mCallbackAwards = callbackAwards;
    }

    public void setCallbackWeekly(CallbackFromUserUpdated callback) {
        mCallbackWeeklyCurrent = callback;
    }

    public void setBestTimes(CallbackFromPrepearingImages callback) {
        mCallbackWeeklyBestTimes = callback;
    }

    public void setCallbackTpurnInterm(CallbackFromTimeGetting callback) {
        mCallbackTurnInterm = callback;
    }

    public CallbackFromHintDialog getmCallbackAwards() {
        return mCallbackAwards;
    }

    public CallbackFromUserUpdated getmCallbackWeeklyCurrent() {
        return mCallbackWeeklyCurrent;
    }

    public CallbackFromPrepearingImages getmCallbackWeeklyBestTimes() {
        return mCallbackWeeklyBestTimes;
    }

    public CallbackFromTimeGetting getmCallbackTpurnInterm() {
        return mCallbackTurnInterm;
    }

    public void setCallbackUserPlace(CallbackFromPlace callback) {
        mCallbackFromPlace = callback;
    }
}
