// Stand-in for the ad service's Ad type; no ad network is reached here.
package com.facebook.ads;

public interface Ad {
}
