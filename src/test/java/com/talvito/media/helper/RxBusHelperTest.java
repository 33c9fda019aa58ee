package com.talvito.media.helper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dzm.liblibrary.http.rx.RxBusCallback;
import com.dzm.liblibrary.http.rx.RxBusInit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RxBusHelperTest {

    private final Object owner = new Object();

    @Test
    public void postedEventReachesSubscriber() {
        final List<Integer> received = new ArrayList<>();
        new RxBusInit<>(Integer.class, owner, new RxBusCallback<Integer>() {
            @Override
            public void onEvent(Integer event) {
                received.add(event);
            }
        });

        RxBusHelper.post(4);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, received.size());
        assertEquals(4, (int) received.get(0));
    }
}
