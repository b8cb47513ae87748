/* Stand-in for the IronSource SDK's IronSourceError (see README). */
package com.ironsource.mediationsdk.logger;

/** An ad error; callers only read its message. */
public class IronSourceError {
    private final String errorMessage;

    public IronSourceError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
