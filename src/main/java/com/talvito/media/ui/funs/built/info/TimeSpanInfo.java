package com.talvito.media.ui.funs.built.info;

import com.nv.sdk.widget.NvsTimelineTimeSpan;

/**
 * One object being edited (caption, sticker, clip, effect) together with the span widget that
 * shows its time range on the timeline editor.
 */
public abstract class TimeSpanInfo<T> {
    public T target;
    public NvsTimelineTimeSpan timeSpan;
}
