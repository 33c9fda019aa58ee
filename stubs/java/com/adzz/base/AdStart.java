// Stand-in for the ads library (com.adzz): which networks a request may use.
package com.adzz.base;

/**
 * Networks a rewarded-video request may use, as the callers name them.
 */
public enum AdStart {
    ONEY_CSJ
}
