/* Stand-in for the Facebook SDK's GraphResponse: always an answer without data (see README). */
package com.facebook;

import org.json.JSONObject;

/** Answer to a GraphRequest. Its JSON body is always null; every caller checks for that. */
public class GraphResponse {
    GraphResponse() {}

    public JSONObject getJSONObject() {
        return null;
    }
}
