package com.talvito.media.ui.activity.cut;

import android.view.View;

import com.talvito.media.R;
import com.talvito.media.ui.activity.MainActivity;
import com.dzm.liblibrary.anotate.BindAction;
import com.dzm.liblibrary.anotate.BindLayout;
import com.dzm.liblibrary.helper.ui.UiHelper;
import com.lib.pay.ShareUtils;

import java.io.File;

/**
 * Shown after a video is saved: plays the saved file ("path"), offers to share it and goes back
 * to the home screen.
 */
@BindLayout(R.layout.activity_video_save_success)
@BindAction(actionTitle = R.string.video_save_success, actionRightTxt = R.string.music_save_tomain)
public class VideoSaveSuccessShowActivity extends ViewVideoActivity {

    @Override
    protected void initClick() {
        setOnClickListener(R.id.tvShare);
    }

    @Override
    public void onClick(View v) {
        ShareUtils.share(this, new File(path), true);
    }

    @Override
    protected void rightClick() {
        UiHelper.with(this).put("from", "editSave").closeCurrent().start(MainActivity.class);
    }
}
