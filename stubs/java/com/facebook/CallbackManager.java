/* Stand-in for the Facebook SDK's CallbackManager: no sign-in or share result ever arrives (see README). */
package com.facebook;

import android.content.Intent;

/** Receives activity results meant for sign-in and share; none is ever handled here. */
public interface CallbackManager {
    /** Returns false: the result was not one of ours. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
