package com.talvito.media.ui.funs.built.info;

import com.meicam.sdk.NvsTimelineCaption;

/**
 * A caption and its span on the timeline editor.
 */
public class CaptionTimeSpanInfo extends TimeSpanInfo<NvsTimelineCaption> {
}
