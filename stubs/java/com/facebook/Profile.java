/* Stand-in for the Facebook SDK's Profile: nobody is ever logged in here (see README). */
package com.facebook;

import android.net.Uri;

/**
 * The signed-in user's profile. There never is one: getCurrentProfile is always null and no
 * instance exists; the getters are here only because callers name them.
 */
public final class Profile {
    private Profile() {}

    public static Profile getCurrentProfile() {
        return null;
    }

    public String getId() {
        return null;
    }

    public String getFirstName() {
        return null;
    }

    public String getLastName() {
        return null;
    }

    public Uri getProfilePictureUri(int width, int height) {
        return null;
    }
}
