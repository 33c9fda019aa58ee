/*
 * Drives LiveWindow with synthetic two-finger touch sequences and records, as strings, each
 * callback it makes to its OnScaleGesture listener. The same six-event gesture is played twice:
 * first with scaling off, where no callback may arrive, then after setCanScale(true), where the
 * calls list must hold a scale, a rotate, a combined rotate-and-scale and an end, in that order.
 */
package com.nv.sdk;

import android.app.Application;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveWindowTest {
    private final List<String> calls = new ArrayList<>();

    /**
     * Spreading scales by the change over the view's diagonal (here 500); a turn past the
     * threshold switches the gesture to rotating; nothing is reported while scaling is off.
     */
    @Test
    public void twoFingerGestureScalesThenRotates() {
        LiveWindow liveWindow = new LiveWindow(RuntimeEnvironment.getApplication());
        liveWindow.setOnScaleGesture(new Recorder());
        gesture(liveWindow);
        // The calls list is shared by both runs, so the indices checked below only line up because
        // this first run recorded nothing.
        assertEquals(0, calls.size());

        liveWindow.setCanScale(true);
        gesture(liveWindow);

        // The first move spreads the fingers from 100 to 150 apart; with the 500 diagonal that
        // gives 1 + 50 / 500 = 1.1.
        assertEquals("scale 1.1", calls.get(0));
        // The second finger swings from (150, 0) to (0, 150) around the first finger at the
        // origin, a quarter turn.
        assertEquals("rotate 90.0", calls.get(1));
        // After the turn the fingers go from 150 to 300 apart along the same line, so there is no
        // further angle and the scale is 1 + 150 / 500 = 1.3.
        assertEquals("rotateScale 0.0 1.3", calls.get(2));
        assertEquals("end", calls.get(3));
    }

    private static void gesture(LiveWindow liveWindow) {
        liveWindow.onTouchEvent(event(MotionEvent.ACTION_DOWN, 0, 0));
        // The pointer index 1 shifted into the action marks the second finger as the one going
        // down; the POINTER_UP at the end lifts the same finger.
        liveWindow.onTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 0));
        liveWindow.onTouchEvent(event(MotionEvent.ACTION_MOVE, 150, 0));
        liveWindow.onTouchEvent(event(MotionEvent.ACTION_MOVE, 0, 150));
        liveWindow.onTouchEvent(event(MotionEvent.ACTION_MOVE, 0, 300));
        liveWindow.onTouchEvent(event(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 300));
    }

    /**
     * The first finger stays at (0, 0); the second is at (x, y).
     */
    private static MotionEvent event(int action, float x, float y) {
        // ACTION_DOWN is the only action built with one pointer; every other event carries both
        // fingers.
        int count = action == MotionEvent.ACTION_DOWN ? 1 : 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
        }
        if (count == 2) {
            coords[1].x = x;
            coords[1].y = y;
        }
        return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private class Recorder implements LiveWindow.OnScaleGesture {
        @Override
        public int getViewWidth() {
            return 300;
        }

        @Override
        public int getViewHeight() {
            return 400;
        }

        @Override
        public void onGestureEnd() {
            calls.add("end");
        }

        @Override
        public void onScale(float scale) {
            // Scales are rounded to two decimals so float error does not break the string
            // comparisons.
            calls.add("scale " + Math.round(scale * 100) / 100f);
        }

        @Override
        public void onRotateScale(float theta, float scale) {
            calls.add("rotateScale " + Math.round(theta) + ".0 " + Math.round(scale * 100) / 100f);
        }

        @Override
        public void onRotate(float theta) {
            // Angles are rounded to whole degrees and a literal ".0" is appended, so the expected
            // strings always end in ".0".
            calls.add("rotate " + Math.round(theta) + ".0");
        }
    }
}
