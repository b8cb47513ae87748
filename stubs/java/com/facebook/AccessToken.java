/* Stand-in for the Facebook SDK's AccessToken: nobody is ever logged in here (see README). */
package com.facebook;

import java.util.Collections;
import java.util.Set;

/** The sign-in token. There never is one, so callers always take their logged-out path. */
public final class AccessToken {
    private AccessToken() {}

    /** Always null: nobody is logged in. */
    public static AccessToken getCurrentAccessToken() {
        return null;
    }

    public Set<String> getPermissions() {
        return Collections.emptySet();
    }
}
