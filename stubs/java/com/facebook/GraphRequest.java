/* Stand-in for the Facebook SDK's GraphRequest: nothing is sent, the answer carries no data (see README). */
package com.facebook;

import android.os.Bundle;

/**
 * A graph call that is never sent. executeAsync answers on the main looper with a response whose
 * JSON body is null, which every caller treats as "no data" (views keep their guest picture/name).
 */
public class GraphRequest {
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod,
                        Callback callback) {
        this.callback = callback;
    }

    public void setParameters(Bundle parameters) {}

    /** Posts the empty answer to the main looper; cancelling the returned task drops it. */
    public GraphRequestAsyncTask executeAsync() {
        return new GraphRequestAsyncTask(() -> callback.onCompleted(new GraphResponse()));
    }

    public interface Callback {
        void onCompleted(GraphResponse response);
    }
}
