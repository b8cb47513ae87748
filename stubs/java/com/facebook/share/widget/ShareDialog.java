/* Stand-in for the Facebook SDK's ShareDialog: it can never show (see README). */
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

/** Share dialog. canShow is always false, so callers skip sharing; the rest does nothing. */
public class ShareDialog {
    public ShareDialog(Activity activity) {}

    public static boolean canShow(Class<?> contentType) {
        return false;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {}

    public void show(ShareLinkContent content) {}
}
