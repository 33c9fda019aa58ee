package com.nv.sdk.utils;

/**
 * Output settings of the edit: the compile resolution (the short side of the exported picture:
 * 480, 720 or 1080) and the default size, the picture size of the edit's first clip that the
 * "original" make ratio keeps (0 = not known).
 */
public class ParameterSettingValues {
    private static final ParameterSettingValues INSTANCE = new ParameterSettingValues();

    private int compileVideoRes = 720;
    private int defultWidth;
    private int defultHeight;

    public static ParameterSettingValues instance() {
        return INSTANCE;
    }

    public int getCompileVideoRes() {
        return compileVideoRes;
    }

    public void setCompileVideoRes(int compileVideoRes) {
        this.compileVideoRes = compileVideoRes;
    }

    public int getDefultWidth() {
        return defultWidth;
    }

    public void setDefultWidth(int defultWidth) {
        this.defultWidth = defultWidth;
    }

    public int getDefultHeight() {
        return defultHeight;
    }

    public void setDefultHeight(int defultHeight) {
        this.defultHeight = defultHeight;
    }
}
