package com.talvito.media.ui.funs.built;

import com.meicam.sdk.NvsVideoClip;
import com.nv.sdk.dataInfo.PictureToPictureClipInfo;
import com.talvito.media.ui.funs.built.info.PictureToPictureTimeSpanInfo;

/**
 * Builder of a picture-in-picture clip (a clip shown over the main one, described by a
 * PictureToPictureClipInfo); the host wires it like every builder.
 */
public class BuiltPictureToPicture extends BaseBuilt<NvsVideoClip, PictureToPictureTimeSpanInfo, PictureToPictureClipInfo> {
}
