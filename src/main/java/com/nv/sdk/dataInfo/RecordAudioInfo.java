/*
 * Reports a recording's audio type and copies it through the inherited clone.
 */
package com.nv.sdk.dataInfo;

import com.dzm.liblibrary.utils.media.BaseInfo;

/**
 * A voice recording placed on the timeline.
 */
public class RecordAudioInfo extends BaseInfo implements Cloneable {

    @Override
    public int getAudioType() {
        return AUDIO_TYPE_RECORD;
    }

    @Override
    public RecordAudioInfo clone() {
        // The checked exception becomes an AssertionError, so callers of clone need no try block.
        try {
            return (RecordAudioInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
