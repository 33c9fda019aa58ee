package com.nv.sdk.utils;

import android.graphics.PointF;

import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsVideoResolution;

import java.util.Comparator;

/**
 * Picture sizes for the make ratios and point orderings for the overlay editors.
 */
public class Util {
    /**
     * Short side of the picture while editing.
     */
    private static final int EDIT_SHORT_SIDE = 720;

    /**
     * The picture size for editing in the given make ratio.
     */
    public static NvsVideoResolution getVideoEditResolution(int makeRatio) {
        return resolutionFor(makeRatio, EDIT_SHORT_SIDE);
    }

    /**
     * The picture size for exporting in the given make ratio, at the chosen compile resolution.
     */
    public static NvsVideoResolution getVideoResolution(int makeRatio) {
        return resolutionFor(makeRatio, ParameterSettingValues.instance().getCompileVideoRes());
    }

    /**
     * Make ratios: 1 = 16:9, 2 = 1:1, 4 = 9:16, 8 = 3:4, 16 = 4:3, 32 = 2:3, 100 = the default size
     * (1280x720 while it is not known); any other value is 16:9. The short side gets shortSide
     * pixels; the width is rounded down to a multiple of 4 and the height to a multiple of 2.
     */
    private static NvsVideoResolution resolutionFor(int makeRatio, int shortSide) {
        int ratioWidth;
        int ratioHeight;
        switch (makeRatio) {
            case 2:
                ratioWidth = 1;
                ratioHeight = 1;
                break;
            case 4:
                ratioWidth = 9;
                ratioHeight = 16;
                break;
            case 8:
                ratioWidth = 3;
                ratioHeight = 4;
                break;
            case 16:
                ratioWidth = 4;
                ratioHeight = 3;
                break;
            case 32:
                ratioWidth = 2;
                ratioHeight = 3;
                break;
            case 100:
                ratioWidth = ParameterSettingValues.instance().getDefultWidth();
                ratioHeight = ParameterSettingValues.instance().getDefultHeight();
                if (ratioWidth == 0 || ratioHeight == 0) {
                    ratioWidth = 1280;
                    ratioHeight = 720;
                }
                break;
            default:
                ratioWidth = 16;
                ratioHeight = 9;
                break;
        }
        NvsVideoResolution resolution = new NvsVideoResolution();
        if (ratioWidth >= ratioHeight) {
            resolution.imageHeight = shortSide;
            resolution.imageWidth = shortSide * ratioWidth / ratioHeight;
        } else {
            resolution.imageWidth = shortSide;
            resolution.imageHeight = shortSide * ratioHeight / ratioWidth;
        }
        resolution.imageWidth -= resolution.imageWidth % 4;
        resolution.imageHeight -= resolution.imageHeight % 2;
        resolution.imagePAR = new NvsRational(1, 1);
        return resolution;
    }

    /**
     * Orders points by x, smallest first.
     */
    public static class PointXComparator implements Comparator<PointF> {
        @Override
        public int compare(PointF p1, PointF p2) {
            return Float.compare(p1.x, p2.x);
        }
    }

    /**
     * Orders points by y, smallest first.
     */
    public static class PointYComparator implements Comparator<PointF> {
        @Override
        public int compare(PointF p1, PointF p2) {
            return Float.compare(p1.y, p2.y);
        }
    }
}
