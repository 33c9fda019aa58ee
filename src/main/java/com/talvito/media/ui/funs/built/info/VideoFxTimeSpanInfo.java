package com.talvito.media.ui.funs.built.info;

import com.meicam.sdk.NvsVideoFx;

/**
 * A clip effect and its span on the timeline editor.
 */
public class VideoFxTimeSpanInfo extends TimeSpanInfo<NvsVideoFx> {
}
