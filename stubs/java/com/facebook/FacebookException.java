/* Stand-in for the Facebook SDK's FacebookException (see README). */
package com.facebook;

/** Error type named by FacebookCallback.onError; never thrown here. */
public class FacebookException extends RuntimeException {
}
