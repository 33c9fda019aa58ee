/*
 * Checks DrawRect's hit test against the outline given to setDrawRect, and its mute button, which
 * consumes a tap only while shown and lets other touches go unconsumed. Both tests use a 100 by
 * 100 square at the origin as the outline.
 */
package com.nv.sdk.widget;

import android.app.Application;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DrawRectTest {
    /**
     * A field rather than a local because the anonymous listener increments it.
     */
    private int toggles;

    @Test
    public void hitTestFollowsTheOutline() {
        DrawRect drawRect = new DrawRect(RuntimeEnvironment.getApplication());
        // No outline has been set yet, so no point is inside.
        assertFalse(drawRect.containsPoint(50, 50));

        drawRect.setDrawRect(square(), 1);
        assertTrue(drawRect.containsPoint(50, 50));
        assertFalse(drawRect.containsPoint(150, 50));

        // Passing null removes the outline again.
        drawRect.setDrawRect(null, 1);
        assertFalse(drawRect.containsPoint(50, 50));
    }

    @Test
    public void muteButtonTogglesAndOtherTouchesPassThrough() {
        DrawRect drawRect = new DrawRect(RuntimeEnvironment.getApplication());
        drawRect.setStickerMuteListenser(new DrawRect.onStickerMuteListenser() {
            @Override
            public void toggleMute() {
                toggles++;
            }
        });
        drawRect.setDrawRect(square(), 1);
        // the button sits on the top-right corner, and only while mute is shown
        assertFalse(tap(drawRect, 100, 10));
        drawRect.setMuteVisible(true);
        assertTrue(tap(drawRect, 100, 10));
        // A tap inside the square but off the button is not consumed.
        assertFalse(tap(drawRect, 50, 50));
        // Only the consumed tap on the corner reached the listener.
        assertEquals(1, toggles);
    }

    private static boolean tap(DrawRect drawRect, float x, float y) {
        long now = SystemClock.uptimeMillis();
        boolean consumed = drawRect.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The UP is sent only after a consumed DOWN, since a view that declines the DOWN does not
        // receive the rest of the gesture.
        if (consumed) {
            drawRect.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        }
        return consumed;
    }

    private static java.util.List<PointF> square() {
        return Arrays.asList(new PointF(0, 0), new PointF(100, 0), new PointF(100, 100), new PointF(0, 100));
    }
}
