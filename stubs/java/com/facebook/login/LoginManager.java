/* Stand-in for the Facebook SDK's LoginManager: login does nothing (see README). */
package com.facebook.login;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

/** Starts sign-in. Nothing happens and no callback is ever called. */
public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    private LoginManager() {}

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {}

    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {}
}
