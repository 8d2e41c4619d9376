// Stand-in for the ad service's error type; no ad network is reached here.
package com.facebook.ads;

public class AdError {

    /** The answer to every load here: there is no ad to show. */
    public static final AdError NO_FILL = new AdError();
}
