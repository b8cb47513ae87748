/* Stand-in for the Facebook SDK's FacebookCallback: nothing here ever calls it (see README). */
package com.facebook;

/** Outcome of a sign-in or share; with the stand-in no outcome is ever delivered. */
public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
