/* Stand-in for the Facebook SDK's ShareHashtag (see README). */
package com.facebook.share.model;

/** A share hashtag. Nothing is ever shared, so the builder keeps no values. */
public class ShareHashtag {
    private ShareHashtag() {}

    public static class Builder {
        public Builder setHashtag(String hashtag) {
            return this;
        }

        public ShareHashtag build() {
            return new ShareHashtag();
        }
    }
}
