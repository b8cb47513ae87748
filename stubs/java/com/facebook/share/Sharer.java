/* Stand-in for the Facebook SDK's Sharer (see README). */
package com.facebook.share;

/** Holds the share result type; nothing is ever shared, so no Result exists. */
public interface Sharer {
    final class Result {
        private Result() {}
    }
}
