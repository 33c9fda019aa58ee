package com.talvito.media.ui.activity.cut;

import android.view.View;

import com.talvito.media.R;
import com.dzm.liblibrary.anotate.BindAction;
import com.dzm.liblibrary.anotate.BindLayout;
import com.lib.pay.ShareUtils;

import java.io.File;

/**
 * Shown after a video is saved: plays the saved file ("path") and offers to share it.
 */
@BindLayout(R.layout.activity_video_save_success)
@BindAction(actionTitle = R.string.video_save_success)
public class VideoSaveSuccessShowActivity extends ViewVideoActivity {

    @Override
    protected void initClick() {
        setOnClickListener(R.id.tvShare);
    }

    @Override
    public void onClick(View v) {
        ShareUtils.share(this, new File(path), true);
    }
}
