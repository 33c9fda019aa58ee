package com.nv.sdk.dataInfo;

/**
 * A picture-in-picture clip: a clip laid over the main track on a track of its own.
 */
public class PictureToPictureClipInfo extends ClipInfo {
}
