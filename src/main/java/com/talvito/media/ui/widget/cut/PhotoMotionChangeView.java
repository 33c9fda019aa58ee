package com.talvito.media.ui.widget.cut;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Placeholder layer over the preview where a photo's motion would be changed; the player only looks
 * it up.
 */
public class PhotoMotionChangeView extends View {
    public PhotoMotionChangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
