// Stand-in for the ads library (com.adzz): start-up of the ad networks.
package com.adzz.show;

import android.app.Application;

/**
 * Starts the ad networks. No network is used here, so there is nothing to start.
 */
public class AdShowInit {

    public static void initAd(Application application) {
    }
}
