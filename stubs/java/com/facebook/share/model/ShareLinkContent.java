/* Stand-in for the Facebook SDK's ShareLinkContent (see README). */
package com.facebook.share.model;

import android.net.Uri;

/** A link to share. Nothing is ever shared, so the builder keeps no values. */
public class ShareLinkContent {
    private ShareLinkContent() {}

    public static class Builder {
        public Builder setQuote(String quote) {
            return this;
        }

        public Builder setContentUrl(Uri contentUrl) {
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent();
        }
    }
}
