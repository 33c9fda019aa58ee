/*
 * Checks the sizes Util picks for each make ratio, for editing and for export, reading its
 * settings from the ParameterSettingValues singleton; tearDown puts that singleton's compile
 * resolution and default size back so tests do not affect each other.
 */
package com.nv.sdk.utils;

import com.meicam.sdk.NvsVideoResolution;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UtilTest {

    @After
    public void tearDown() {
        ParameterSettingValues.instance().setCompileVideoRes(720);
        ParameterSettingValues.instance().setDefultWidth(0);
        ParameterSettingValues.instance().setDefultHeight(0);
    }

    @Test
    public void eachMakeRatioGivesItsEditResolution() {
        // Ratios 1, 2, 4, 8, 16 and 32 give 16:9, 1:1, 9:16, 3:4, 4:3 and 2:3, each with 720 as
        // the short side.
        assertSize(1280, 720, Util.getVideoEditResolution(1));
        assertSize(720, 720, Util.getVideoEditResolution(2));
        assertSize(720, 1280, Util.getVideoEditResolution(4));
        assertSize(720, 960, Util.getVideoEditResolution(8));
        assertSize(960, 720, Util.getVideoEditResolution(16));
        assertSize(720, 1080, Util.getVideoEditResolution(32));
        // Ratio 100 falls back to 16:9 while no default size is set, and follows the default's
        // portrait shape once one is: 1080x1920 scaled to 720x1280.
        assertSize(1280, 720, Util.getVideoEditResolution(100));
        ParameterSettingValues.instance().setDefultWidth(1080);
        ParameterSettingValues.instance().setDefultHeight(1920);
        assertSize(720, 1280, Util.getVideoEditResolution(100));
    }

    @Test
    public void exportResolutionFollowsTheCompileResolution() {
        ParameterSettingValues.instance().setCompileVideoRes(1080);
        // The compile resolution becomes the short side: 1080 gives 1920x1080 and, for 2:3,
        // 1080x1620.
        assertSize(1920, 1080, Util.getVideoResolution(1));
        assertSize(1080, 1620, Util.getVideoResolution(32));
        // 480 x 16 / 9 is 853.3.
        ParameterSettingValues.instance().setCompileVideoRes(480);
        // 853 wide is rounded down to a multiple of 4
        assertSize(852, 480, Util.getVideoResolution(1));
    }

    private static void assertSize(int width, int height, NvsVideoResolution resolution) {
        assertEquals(width, resolution.imageWidth);
        assertEquals(height, resolution.imageHeight);
    }
}
