package com.cyvitia.crossword.data;

import org.json.JSONObject;

/**
 * A server answer together with a tag: the string is the request's method name (or URL), which
 * onPostExecute handlers compare to pick the parser; the JSON is the parsed body, null when the
 * request failed.
 */
public class JSONAndString {
    private String string;
    private JSONObject json;

    public String getString() {
        return string;
    }

    public void setString(String string) {
        this.string = string;
    }

    public JSONObject getJson() {
        return json;
    }

    public void setJson(JSONObject json) {
        this.json = json;
    }
}
