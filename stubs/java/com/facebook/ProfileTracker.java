/* Stand-in for the Facebook SDK's ProfileTracker: the profile never changes, so it never fires (see README). */
package com.facebook;

/** Watches for profile changes. Nobody ever logs in, so onCurrentProfileChanged is never called. */
public abstract class ProfileTracker {
    public ProfileTracker() {}

    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

    public void startTracking() {}

    public void stopTracking() {}
}
