/*
 * Sets the project cover, either by grabbing a frame of the timeline at a chosen time or by
 * picking a photo, and can remove an existing cover. The chosen time is kept in curentTime, which
 * follows both the thumbnail strip's scroll and the player's progress. The strip seeks the
 * timeline only while playback is stopped, and onPlayStart and onPlayStop switch this. A grabbed
 * frame is written to a .bmp file named by timestamp, asynchronously. On success, or after a photo
 * is picked, saveCover stores a one-photo ClipInfo as the shared cover and closes the fragment.
 */
package com.talvito.media.ui.fragment.cut;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.talvito.media.R;
import com.talvito.media.ui.activity.cut.VideoPhotoVideoSelectActivity;
import com.talvito.media.ui.activity.cut.base.VideoTimeInfo;
import com.talvito.media.ui.dialog.EnsureDialog;
import com.talvito.media.ui.fragment.cut.base.BaseVideoFragment;
import com.talvito.media.ui.widget.cut.cover.FunsThumScrollView;
import com.talvito.media.utils.FileNameUtils;
import com.dzm.liblibrary.anotate.BindLayout;
import com.dzm.liblibrary.helper.ui.UiHelper;
import com.dzm.liblibrary.utils.ResourceUtils;
import com.dzm.liblibrary.utils.ToastUtils;
import com.dzm.liblibrary.utils.file.FileCode;
import com.dzm.liblibrary.utils.file.FileSaveCallback;
import com.dzm.liblibrary.utils.file.FileUtils;
import com.dzm.liblibrary.utils.media.MediaData;
import com.nv.sdk.dataInfo.ClipInfo;
import com.nv.sdk.dataInfo.TimelineData;
import com.nv.sdk.timeline.TimelineUtil2;

import java.io.File;

/**
 * Cover selection fragment.
 */
@BindLayout(R.layout.fragment_new_funs_cover)
public class VideoNewCoverFragment extends BaseVideoFragment {

    /**
     * Path of the photo returned by the picker, passed straight to saveCover.
     */
    private String path;

    private FunsThumScrollView nvsView;
    private TextView tvToVideo;
    private TextView tvToPhoto;
    private View iv_reset;

    // current time point, as cover
    private long curentTime;

    private void saveBitmap() {
        // A time at or past the end is moved 40000 before it; for example, a duration of
        // 10,000,000 gives 9,960,000.
        if (curentTime >= mTimeline.getDuration() ) {
            curentTime = mTimeline.getDuration() - 40000;
        }

        // Grabbed with the timeline's pixel aspect ratio; the bitmap is final so both callbacks
        // can recycle it once the write is done.
        final Bitmap bitmap = mStreamingContext.grabImageFromTimeline(mTimeline, curentTime, mTimeline.getVideoRes().imagePAR );

        // The name is the current time in milliseconds, so each save writes a new file.
        File file = new File(FileNameUtils.IMAGE_DIR, String.valueOf(System.currentTimeMillis()) + ".bmp");

        FileUtils.saveBitmap(bitmap, file.getAbsolutePath(), new FileSaveCallback() {
            @Override
            public void onSuccess(String path) {
                // The cover is stored before the bitmap is recycled; recycling errors are
                // swallowed so they cannot undo a saved cover.
                saveCover(path);
                try {
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(FileCode error) {
                // On failure the cover is unchanged and the fragment stays open.
                ToastUtils.show("保存封面失败");
                try {
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    private void saveCover(String path) {
        // Builds a photo clip trimmed to 0–40000 with speed 3.0 and makes it the shared cover,
        // replacing any earlier one.
        ClipInfo coverInfo = new ClipInfo();
        coverInfo.setClipInfoType(201);
        coverInfo.setFilePath(path);
        coverInfo.changeTrimIn(0);
        coverInfo.changeTrimOut(40000);
        coverInfo.setSpeed(3.0f);
        coverInfo.setPhoto(true);
        TimelineData.instance().setCoverInfo(coverInfo);
        hidFunsFragment(VideoNewCoverFragment.class);
    }

    @Override
    protected void initClick() {
        setOnClickListener(R.id.ivFilterTableOk);
        setOnClickListener(R.id.saveCover);
        setOnClickListener(tvToPhoto);
        setOnClickListener(iv_reset);
        nvsView.setOnScrollChangeListener(new FunsThumScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChanged(long changeTime, boolean isScrollChange) {
                // Every scroll updates the cover time, but only scrolls flagged as changes seek
                // the timeline.
                curentTime = changeTime; // as the cover time point
                if (isScrollChange) {
                    seekTimeline(changeTime, 0);
                }
            }
        });
    }

    @Override
    protected void initData() {
        nvsView.setTimeline(mTimeline);
        // Read once, so the delayed scroll and curentTime use the same position.
        final long currentPosition = TimelineUtil2.getCurrentPosition(mTimeline);
        // delay to scroll to current play position
        nvsView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Maps time to offset by its share of the duration: position 2,500,000 of
                // 10,000,000 on a scroll length of 1,000 gives 250.
                nvsView.scrollToOffset(Math.round(currentPosition *1.0f / getDuration() *nvsView.getScrollLength(getDuration() )));
            }
        }, 200);
        // cover time point at current play position
        curentTime = currentPosition;

        // The reset button shows only when a cover already exists.
        if (TimelineData.instance().getCoverInfo() != null) {
            iv_reset.setVisibility(View.VISIBLE);
        } else {
            iv_reset.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initView() {
        nvsView = findViewById(R.id.nvsView);
        tvToVideo = findViewById(R.id.tvToVideo);
        tvToPhoto = findViewById(R.id.tvToPhoto);
        iv_reset = findViewById(R.id.iv_reset);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Matches requestCode(8) set when the photo picker is opened.
                case 8: // select a picture as cover
                    path = data.getStringExtra("path");
                    saveCover(path);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivFilterTableOk: // save
                // Only stops playback and closes; the cover is saved only by the save-cover button
                // or a picked photo.
                stopEngine();
                hidFunsFragment(VideoNewCoverFragment.class);
                break;
            case R.id.saveCover: // save the new cover
                saveBitmap();
                break;
            case R.id.tvToPhoto: // select a picture as cover
                // Opens the picker for one photo; its result comes back in onActivityResult with
                // code 8.
                UiHelper.with(this)
                        .put("maxSelectCount", 1) // select only one photo
                        .put("mediaType", MediaData.TYPE_PHOTO)
                        .put("visitMethod", 4002)
                        .requestCode(8)
                        .start(VideoPhotoVideoSelectActivity.class);
                break;
            case R.id.iv_reset: // delete current cover
                EnsureDialog ensureDialog = new EnsureDialog(mContext);
                ensureDialog.setContent(getString(R.string.clip_is_delete_cover));
                ensureDialog.setCancelText(ResourceUtils.getString(R.string.cancel));
                ensureDialog.setEnsureText(ResourceUtils.getString(R.string.delete));
                ensureDialog.setSelectedListener(new EnsureDialog.OnEnsureListener() {
                    @Override
                    public void onResult(boolean isConfirm) {
                        // Only a confirmed dialog clears the cover and closes; cancelling leaves
                        // everything unchanged.
                        if (isConfirm) {
                            // remove cover info
                            TimelineData.instance().setCoverInfo(null);
                            ToastUtils.show("已删除封面");
                            hidFunsFragment(VideoNewCoverFragment.this.getClass());
                        }
                    }
                });
                ensureDialog.show();
                break;
        }
    }

    @Override
    public void onPlayStart() {
        // While playing, the strip does not seek the timeline, so its scroll only follows
        // playback.
        nvsView.setIsSeekTimeline(false);
    }

    @Override
    public void onPlayStop() {
        nvsView.setIsSeekTimeline(true);
    }

    @Override
    public void videoTimeInfoChange(VideoTimeInfo timeInfo) {
        curentTime = timeInfo.currentTime;
        // Progress scrolls the strip by the same proportion of the duration used in initData.
        nvsView.scrollToOffset(Math.round(curentTime * 1.0f / mTimeline.getDuration() * nvsView.getScrollLength(timeInfo.timeline.getDuration())));
    }
}
