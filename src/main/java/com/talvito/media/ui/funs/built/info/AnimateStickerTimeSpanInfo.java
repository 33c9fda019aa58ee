package com.talvito.media.ui.funs.built.info;

import com.meicam.sdk.NvsTimelineAnimatedSticker;
import com.nv.sdk.widget.NvsTimelineTimeSpan;

/**
 * An animated sticker and its span on the timeline editor.
 */
public class AnimateStickerTimeSpanInfo extends TimeSpanInfo<NvsTimelineAnimatedSticker> {

    public AnimateStickerTimeSpanInfo(NvsTimelineAnimatedSticker target, NvsTimelineTimeSpan timeSpan) {
        this.target = target;
        this.timeSpan = timeSpan;
    }
}
