package com.talvito.media.helper;

import com.dzm.liblibrary.http.rx.RxBusInit;

/**
 * Posts the app's integer events on the base library's bus: 1 work saved, 2 draft saved,
 * 3 / 4 / 6 works / drafts / music list changed, 5 music saved.
 */
public class RxBusHelper {

    public static void post(int code) {
        RxBusInit.post(code);
    }
}
