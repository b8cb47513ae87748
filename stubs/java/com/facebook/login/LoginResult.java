/* Stand-in for the Facebook SDK's LoginResult: never produced (see README). */
package com.facebook.login;

/** Result of a sign-in; since nobody logs in, no instance exists. */
public final class LoginResult {
    private LoginResult() {}
}
