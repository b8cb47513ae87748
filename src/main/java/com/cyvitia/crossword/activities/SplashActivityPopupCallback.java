/*
 * Splash-screen popup callback. Every choice hides the dialog, and only the positive one also sets
 * mInLogin, before calling the splash activity's login.
 */
package com.cyvitia.crossword.activities;

import com.cyvitia.crossword.helpers.CallbackFromPopup;

class SplashActivityPopupCallback implements CallbackFromPopup {

    final SplashActivity splashActivity;

    SplashActivityPopupCallback(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public void callbackPositive() {
        splashActivity.mInLogin = true;
        splashActivity.setDialogShowing(false);
        splashActivity.login();
    }

    @Override
    public void callbackNegative() {
        splashActivity.setDialogShowing(false);
    }

    @Override
    public void callbackCancel() {
        splashActivity.setDialogShowing(false);
    }

}
