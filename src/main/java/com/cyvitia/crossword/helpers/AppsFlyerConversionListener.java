package com.cyvitia.crossword.helpers;

import android.content.Context;

/**
 * Base for the attribution listener that CrosswordApplication hands to AppsFlyerLib.init: the
 * subclass supplies the four com.appsflyer.AppsFlyerConversionListener callbacks; the context it
 * was made with is kept for them.
 */
public abstract class AppsFlyerConversionListener implements com.appsflyer.AppsFlyerConversionListener {

    protected Context mContext;

    public AppsFlyerConversionListener(Context context) {
        mContext = context;
    }
}
