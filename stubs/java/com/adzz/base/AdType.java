// Stand-in for the ads library (com.adzz): the ad network that answered a request.
package com.adzz.base;

/**
 * The network an ad callback reports. No network serves ads here, so the only value is NONE.
 */
public enum AdType {
    NONE
}
