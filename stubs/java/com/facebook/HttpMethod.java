/* Stand-in for the Facebook SDK's HttpMethod (see README). */
package com.facebook;

/** The verbs a GraphRequest is built with. */
public enum HttpMethod {
    GET, POST
}
