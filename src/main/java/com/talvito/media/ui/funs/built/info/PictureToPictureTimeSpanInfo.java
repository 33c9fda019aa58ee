package com.talvito.media.ui.funs.built.info;

import com.meicam.sdk.NvsVideoClip;

/**
 * A video clip shown over or under another (picture in picture, background) and its span on the
 * timeline editor.
 */
public class PictureToPictureTimeSpanInfo extends TimeSpanInfo<NvsVideoClip> {
}
