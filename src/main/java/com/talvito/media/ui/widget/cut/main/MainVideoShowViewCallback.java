package com.talvito.media.ui.widget.cut.main;

import com.nv.sdk.dataInfo.ClipInfo;

/**
 * What the timeline strip tells its screen.
 */
public interface MainVideoShowViewCallback {
    /** The user scrolled the strip: the time now under the playhead. */
    void onSeekPosition(long position);

    void onCoverClick();

    /** An add button: new clips go in at this index of the clip list. */
    void onAddClick(int position);

    /** A clip was tapped while no tab is open. */
    void onClipClick(ClipInfo info);
}
