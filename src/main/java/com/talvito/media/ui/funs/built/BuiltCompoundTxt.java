package com.talvito.media.ui.funs.built;

import com.meicam.sdk.NvsTimelineCaption;
import com.nv.sdk.dataInfo.CaptionInfo;
import com.talvito.media.ui.funs.built.info.CaptionTimeSpanInfo;

/**
 * Builder of compound captions (several captions edited as one); the host wires it like every
 * builder.
 */
public class BuiltCompoundTxt extends BaseBuilt<NvsTimelineCaption, CaptionTimeSpanInfo, CaptionInfo> {
}
