/*
 * Hosts the preview window for the timeline and sizes its container to the project's aspect ratio,
 * fitting landscape ratios to the screen width and portrait ones to the height left below the
 * title bar. Every helper builder the activity provides is given the same draw rect, the same live
 * window and a play callback that either seeks or plays a range. Pinch and rotate gestures on the
 * window change either the background clip or the video clip at the playhead, depending on whether
 * the video-back builder has scaling on. View-model events resize the preview or reconnect the
 * timeline to the window, and a voice button mutes or restores the timeline's original sound.
 */
package com.talvito.media.ui.fragment.cut;

import android.arch.lifecycle.Observer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talvito.media.R;
import com.talvito.media.ui.fragment.cut.base.BaseVideoFragment;
import com.talvito.media.ui.funs.built.BaseBuilt;
import com.talvito.media.ui.widget.cut.PhotoMotionChangeView;
import com.dzm.liblibrary.anotate.BindLayout;
import com.dzm.liblibrary.utils.ResourceUtils;
import com.meicam.sdk.NvsLiveWindow;
import com.nv.sdk.LiveWindow;
import com.nv.sdk.dataInfo.ClipInfo;
import com.nv.sdk.dataInfo.TimelineData;
import com.nv.sdk.timeline.TimelineUtil2;
import com.nv.sdk.utils.ParameterSettingValues;
import com.nv.sdk.widget.DrawRect;

@BindLayout(R.layout.fragment_new_video_player)
public class VideoPlayerFragment extends BaseVideoFragment {

    private View tvVoice;
    private LiveWindow lvWindow;
    private RelativeLayout mPlayerLayout;
    private PhotoMotionChangeView pmcv_change;
    private DrawRect mDrawRect; // Draw managed watermarks, stickers.
    private ImageView ivCover;
    private View flCover;
    private ImageView tvContrast;

    /**
     * Read when the fragment object is built, so a later change in screen size is not picked up
     * here.
     */
    private int screenWidth = ResourceUtils.getScreenWidth();
    private int screenHeight = ResourceUtils.getScreenHeight();
    private int actionHeight;
    /**
     * Screen height minus the title height; portrait ratios take this as the preview height.
     */
    private int playerViewHeight;

    @Override
    protected void initClick() {
        setOnClickListener(tvVoice);
        setOnClickListener(lvWindow);
        lvWindow.setOnScaleGesture(new LiveWindow.OnScaleGesture() {
            @Override
            public int getViewWidth() {
                // Reports the size last assigned by setPlayParms, not a measured size.
                return mPlayerLayout.getLayoutParams().width;
            }

            @Override
            public int getViewHeight() {
                return mPlayerLayout.getLayoutParams().height;
            }

            @Override
            public void onGestureEnd() {

            }

            @Override
            public void onScale(float scale) {
                // When the video-back builder exists and has scaling on, the transform goes to the
                // clip from getClipInfoByPosition and the builder gets that clip's background
                // clip. Otherwise the clip from findClipInfo is zoomed and the scale-trans builder
                // gets its video clip. Both paths then seek to the playhead so the changed frame
                // is drawn.
                if (mActivity.getBuiltVideoBack() != null && mActivity.getBuiltVideoBack().isScaleEnabled()) {
                    ClipInfo clipInfoByPosition = TimelineUtil2.getClipInfoByPosition(mTimeline, getTimelineCurrentPosition());
                    TimelineUtil2.applyClipZoom(mTimeline, clipInfoByPosition, scale);
                    mActivity.getBuiltVideoBack().setClip(TimelineUtil2.getBackgroundClip(mTimeline, clipInfoByPosition));
                    seekTimeline(getTimelineCurrentPosition(), 0);
                } else {
                    ClipInfo clipInfoByPosition = TimelineUtil2.findClipInfo(mTimeline, getTimelineCurrentPosition());
                    TimelineUtil2.refreshClipZoom(mTimeline, clipInfoByPosition, scale);
                    mActivity.getBuiltScaleTrans().setClip(TimelineUtil2.getVideoClip(mTimeline, clipInfoByPosition));
                    seekTimeline(getTimelineCurrentPosition(), 0);
                }
            }

            @Override
            public void onRotateScale(float theta, float scale) {
                // Takes the same branch as onScale, with rotation applied together with the scale.
                if (mActivity.getBuiltVideoBack() != null && mActivity.getBuiltVideoBack().isScaleEnabled()) {
                    ClipInfo clipInfoByPosition = TimelineUtil2.getClipInfoByPosition(mTimeline, getTimelineCurrentPosition());
                    TimelineUtil2.applyClipRotateScale(mTimeline, clipInfoByPosition, theta, scale);
                    mActivity.getBuiltVideoBack().setClip(TimelineUtil2.getBackgroundClip(mTimeline, clipInfoByPosition));
                    seekTimeline(getTimelineCurrentPosition(), 0);
                } else {
                    ClipInfo clipInfoByPosition = TimelineUtil2.findClipInfo(mTimeline, getTimelineCurrentPosition());
                    TimelineUtil2.refreshClipRotateScale(mTimeline, clipInfoByPosition, theta, scale);
                    mActivity.getBuiltScaleTrans().setClip(TimelineUtil2.getVideoClip(mTimeline, clipInfoByPosition));
                    seekTimeline(getTimelineCurrentPosition(), 0);
                }
            }

            @Override
            public void onRotate(float value) {

            }
        });
        tvContrast.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch on this view without acting on it.
                return true;
            }
        });
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            // Without a titleHeight argument the value stays 0, and the preview may use the full
            // screen height.
            actionHeight = getArguments().getInt("titleHeight", 0);
        }
        playerViewHeight = screenHeight - actionHeight;
        // If mTimeline is still null, only the layout size is set; the timeline refresh is
        // skipped.
        setPlayParms(true);
    }

    @Override
    protected void initMvvpViewModel() {
        super.initMvvpViewModel();
        // Each emission redoes the sizing with a refresh; the Integer value itself is not used.
        videoShareViewModel.videoSizeChange.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                setPlayParms(true);
            }
        });
        videoShareViewModel.timelineConect.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // The timeline is first connected to a null surface texture and then to lvWindow,
                // the same order setPlayParms uses when it refreshes.
                mStreamingContext.connectTimelineWithSurfaceTexture(mTimeline, null);
                mStreamingContext.connectTimelineWithLiveWindow(mTimeline, lvWindow);
            }
        });
    }

    @Override
    protected void initView() {
        tvVoice = findViewById(R.id.tvVoice);
        lvWindow = findViewById(R.id.lvWindow);
        mPlayerLayout = findViewById(R.id.player_layout);
        pmcv_change = findViewById(R.id.pmcv_change);
        mDrawRect = findViewById(R.id.draw_rect);
        flCover = findViewById(R.id.flCover);
        ivCover = findViewById(R.id.ivCover);
        tvContrast = findViewById(R.id.tvContrast);

        // Each init helper returns early when the activity lacks that builder, so only the
        // builders that exist get wired.
        initPhotoMotionChange();
        initBuiltSticker();
        iniBuiltTxt();
        initRemoveFilter();
        initPictureToPicture();
        initBack();
        initCompoundTxt();
        initBuiltTheme();
        initBuitBackScale();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.tvVoice == id) {
            // Selected means muted. From the unselected state a tap sets gain 0.0 and selects the
            // button; the next tap sets 1.0 and deselects it.
            if (tvVoice.isSelected()) {
                TimelineUtil2.setOriginalSoundGain(mTimeline, 1.0f);
            } else {
                TimelineUtil2.setOriginalSoundGain(mTimeline, 0.0f);
            }
            tvVoice.setSelected(!tvVoice.isSelected());
        }
    }

    private void initPhotoMotionChange() {

    }

    /**
     * 文字
     */
    private void iniBuiltTxt() {
        if (mActivity.getBuiltTxt() == null) {
            return;
        }
        mActivity.getBuiltTxt().setDrawRect(mDrawRect);
        mActivity.getBuiltTxt().setLiveWindow(lvWindow);
        // Every builder gets this same callback shape: a seek request goes to seekTimeline with
        // start and seekType and ignores end, and anything else plays start to end.
        mActivity.getBuiltTxt().setPlayCallback(new BaseBuilt.PlayCallback() {
            @Override
            public void onPlay(long start, long end, boolean isSeek, int seekType) {
                if (isSeek) {
                    seekTimeline(start, seekType);
                } else {
                    startPlay(start, end);

                }
            }
        });
    }

    private void initBack() {
        if (mActivity.getBuiltScaleTrans() == null) {
            return;
        }
        // These builders share mDrawRect and lvWindow with all the other builders wired here.
        mActivity.getBuiltScaleTrans().setDrawRect(mDrawRect);
        mActivity.getBuiltScaleTrans().setLiveWindow(lvWindow);
        mActivity.getBuiltScaleTrans().setPlayCallback(new BaseBuilt.PlayCallback() {
            @Override
            public void onPlay(long start, long end, boolean isSeek, int seekType) {
                if (isSeek) {
                    seekTimeline(start, seekType);
                } else {
                    startPlay(start, end);
                }
            }
        });
    }

    private void initBuiltSticker() {
        if (mActivity.getBuiltSticker() == null) {
            return;
        }
        // The sticker history panel adds custom stickers through mActivity.getBuiltSticker(); this
        // gives that builder its draw surface and playback hooks.
        mActivity.getBuiltSticker().setDrawRect(mDrawRect);
        mActivity.getBuiltSticker().setLiveWindow(lvWindow);
        mActivity.getBuiltSticker().setPlayCallback(new BaseBuilt.PlayCallback() {
            @Override
            public void onPlay(long start, long end, boolean isSeek, int seekType) {
                if (isSeek) {
                    seekTimeline(start, seekType);
                } else {
                    startPlay(start, end);
                }
            }
        });
    }


    private void initBuiltTheme() {
        if (mActivity.getBuiltTheme() == null) {
            return;
        }
        mActivity.getBuiltTheme().setDrawRect(mDrawRect);
        mActivity.getBuiltTheme().setLiveWindow(lvWindow);
        mActivity.getBuiltTheme().setPlayCallback(new BaseBuilt.PlayCallback() {
            @Override
            public void onPlay(long start, long end, boolean isSeek, int seekType) {
                if (isSeek) {
                    seekTimeline(start, seekType);
                } else {
                    startPlay(start, end);
                }
            }
        });
    }

    private void initBuitBackScale() {
        if (mActivity.getBuiltVideoBack() == null) {
            return;
        }
        // onScale and onRotateScale check this same builder's scale flag to decide which clip a
        // gesture changes.
        mActivity.getBuiltVideoBack().setDrawRect(mDrawRect);
        mActivity.getBuiltVideoBack().setLiveWindow(lvWindow);
        mActivity.getBuiltVideoBack().setPlayCallback(new BaseBuilt.PlayCallback() {
            @Override
            public void onPlay(long start, long end, boolean isSeek, int seekType) {
                if (isSeek) {
                    seekTimeline(start, seekType);
                } else {
                    startPlay(start, end);
                }
            }
        });
    }

    private void initCompoundTxt() {
        if (mActivity.getBuiltCompoundTxt() == null) {
            return;
        }
        mActivity.getBuiltCompoundTxt().setDrawRect(mDrawRect);
        mActivity.getBuiltCompoundTxt().setLiveWindow(lvWindow);
        mActivity.getBuiltCompoundTxt().setPlayCallback(new BaseBuilt.PlayCallback() {
            @Override
            public void onPlay(long start, long end, boolean isSeek, int seekType) {
                if (isSeek) {
                    seekTimeline(start, seekType);
                } else {
                    startPlay(start, end);
                }
            }
        });
    }

    /**
     * 画中画
     */
    private void initPictureToPicture() {
        if (mActivity.getPictureToPicture() == null) {
            return;
        }
        mActivity.getPictureToPicture().setDrawRect(mDrawRect);
        mActivity.getPictureToPicture().setLiveWindow(lvWindow);
        mActivity.getPictureToPicture().setPlayCallback(new BaseBuilt.PlayCallback() {
            @Override
            public void onPlay(long start, long end, boolean isSeek, int seekType) {
                if (isSeek) {
                    seekTimeline(start, seekType);
                } else {
                    startPlay(start, end);
                }
            }
        });
    }

    private void initRemoveFilter() {
        if (mActivity.getRemoveFilter() == null) {
            return;
        }
        // The remove-filter builder also receives the preview size and a region refresh from
        // setPlayParms.
        mActivity.getRemoveFilter().setDrawRect(mDrawRect);
        mActivity.getRemoveFilter().setLiveWindow(lvWindow);
        mActivity.getRemoveFilter().setPlayCallback(new BaseBuilt.PlayCallback() {
            @Override
            public void onPlay(long start, long end, boolean isSeek, int seekType) {
                if (isSeek) {
                    seekTimeline(start, seekType);
                } else {
                    startPlay(start, end);
                }
            }
        });
    }


    /**
     * 根据比例 动态设置 LiveWindow 的比例
     *
     * @param refresh 是否需要刷新时间线
     */
    private void setPlayParms(boolean refresh) {
        // The existing params are changed in place and set back at the end of this method.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mPlayerLayout.getLayoutParams();
        // Landscape ratios fill screenWidth and derive the height, while portrait ones fill
        // playerViewHeight and derive the width. For 16:9 on a 1080-wide screen the height is
        // (int)(1080 × 9 / 16.0) = 607.
        switch (TimelineData.instance().getMakeRatio()) {
            case 1:
                // 16:9
                layoutParams.width = screenWidth;
                layoutParams.height = (int) (screenWidth * 9 / 16.0);
                break;
            case 2:
                // 1:1
                layoutParams.width = screenWidth;
                layoutParams.height = screenWidth;
                // The square shrinks to fit the height left over: with playerViewHeight 900 on a
                // 1080-wide screen the preview is 900 by 900.
                if (playerViewHeight < screenWidth) {
                    layoutParams.width = playerViewHeight;
                    layoutParams.height = playerViewHeight;
                }
                break;
            case 8:
                // 3:4
                layoutParams.width = (int) (playerViewHeight * 3 / 4.0);
                layoutParams.height = playerViewHeight;
                break;
            case 32:
                // 2:3
                layoutParams.width = (int) (playerViewHeight * 2 / 3.0);
                layoutParams.height = playerViewHeight;
                break;
            case 16:
                // 4:3
                layoutParams.width = screenWidth;
                layoutParams.height = (int) (screenWidth * 3 / 4.0);
                break;
            case 4:
                // 9:16
                layoutParams.width = (int) (playerViewHeight * 9 / 16.0);
                layoutParams.height = playerViewHeight;
                break;
            case 100:
                // original size
                int defultWidth = ParameterSettingValues.instance().getDefultWidth();
                int defultHeight = ParameterSettingValues.instance().getDefultHeight();
                // Zero sizes fall back to 1280 by 720, which also keeps the divisions below from
                // dividing by zero.
                if (defultWidth == 0) {
                    defultWidth = 1280;
                }
                if (defultHeight == 0) {
                    defultHeight = 720;
                }
                // Integer math, multiplying before dividing. For 1280 by 720 on a 1080-wide screen
                // the height is 1080 × 720 / 1280 = 607. For 720 by 1280 with playerViewHeight
                // 1800 the width is 720 × 1800 / 1280 = 1012.
                if (defultWidth >= defultHeight) {
                    layoutParams.width = screenWidth;
                    layoutParams.height = screenWidth * defultHeight / defultWidth;
                } else {
                    layoutParams.width = defultWidth * playerViewHeight / defultHeight;
                    layoutParams.height = playerViewHeight;
                }
                break;
            // Any ratio value not listed gets the 16:9 sizing.
            default:
                layoutParams.width = screenWidth;
                layoutParams.height = (int) (screenWidth * 9 / 16.0);
                break;
        }
        if (mActivity.getRemoveFilter() != null) {
            // The remove-filter builder gets the final preview size before the layout is applied,
            // so its regions can use it during refreshRegions below.
            mActivity.getRemoveFilter().setLiveWindowWidth(layoutParams.width);
            mActivity.getRemoveFilter().setLiveWindowHeight(layoutParams.height);
        }
        mPlayerLayout.setLayoutParams(layoutParams);
        // The container already has the target ratio, so stretching fills it without bars.
        lvWindow.setFillMode(NvsLiveWindow.FILLMODE_STRETCH);
        // Stickers and remove-filter regions are refreshed for the new size, timeline captions are
        // removed, and the window is reconnected before seeking to the current position with seek
        // type 2.
        if (refresh && mTimeline != null) {
            TimelineUtil2.refreshTimelineSticker(mTimeline);
            if (mActivity.getRemoveFilter() != null) {
                mActivity.getRemoveFilter().refreshRegions();
            }
            TimelineUtil2.removeTimelineCaptions(mTimeline);
            /*
             * 刷新预览窗口
             */
            mStreamingContext.connectTimelineWithSurfaceTexture(mTimeline, null);
            mStreamingContext.connectTimelineWithLiveWindow(mTimeline, lvWindow);
            seekTimeline(getTimelineCurrentPosition(), 2);
        }
    }

    @Override
    public void showScale(boolean isShow) {
        // Turns scale gestures on the live window on or off.
        lvWindow.setCanScale(isShow);
    }


    public void showVoice(boolean voice) {
        // GONE also removes the button from the layout, unlike INVISIBLE.
        tvVoice.setVisibility(voice ? View.VISIBLE : View.GONE);
    }
}
