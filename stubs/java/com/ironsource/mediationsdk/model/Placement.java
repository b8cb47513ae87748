/* Stand-in for the IronSource SDK's Placement (see README). */
package com.ironsource.mediationsdk.model;

/** An ad placement; callers only pass it on. */
public class Placement {
}
