/*
 * Shared base for video edit screens: it binds the action bar, function area and play control, and
 * places the player, main and function fragments in three containers through separate
 * FragmentHelpers. Play, stop and save clicks go through onClick, and toPlay lets the current
 * function fragment take over playback first. Saving runs from rightClick through a resolution
 * dialog that resizes the shared timeline, and onSaveFinish records the file in the database
 * before opening the success screen. Back navigation may save a draft, then releases the fragments
 * and finishes, while setBarAnim trades height between the action bar and the function area.
 */
package com.talvito.media.ui.activity.cut.base;

import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvito.media.R;
import com.talvito.media.bean.EditBean;
import com.talvito.media.db.DbHelper;
import com.talvito.media.helper.ActivityInitHelper;
import com.talvito.media.helper.DialogSaveProcessHelper;
import com.talvito.media.helper.DraftsHelper;
import com.talvito.media.helper.MainVideoTimelineHelper;
import com.talvito.media.helper.RxBusHelper;
import com.talvito.media.helper.SpHelper;
import com.talvito.media.ui.activity.cut.VideoSaveSuccessShowActivity;
import com.talvito.media.ui.dialog.SaveFblDialog;
import com.talvito.media.ui.fragment.cut.VideoPlayerFragment;
import com.talvito.media.ui.fragment.cut.base.BaseVideoFragment;
import com.talvito.media.utils.TimeUtils;
import com.dzm.liblibrary.anotate.BindActivityInit;
import com.dzm.liblibrary.anotate.BindLayout;
import com.dzm.liblibrary.anotate.BindLoading;
import com.dzm.liblibrary.helper.FragmentHelper;
import com.dzm.liblibrary.helper.ui.UiHelper;
import com.dzm.liblibrary.ui.fmt.BaseFragment;
import com.dzm.liblibrary.utils.ResourceUtils;
import com.dzm.liblibrary.utils.file.FileUtils;
import com.lib.pay.um.MobclickHelper;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoResolution;
import com.nv.sdk.dataInfo.TimelineData;
import com.nv.sdk.timeline.TimelineUtil2;
import com.nv.sdk.utils.ParameterSettingValues;
import com.nv.sdk.utils.Util;

import java.io.File;

/**
 * 视频片段的编辑
 */
@BindLayout(R.layout.activity_video_edit)
@BindLoading(DialogSaveProcessHelper.class)
@BindActivityInit(ActivityInitHelper.class)
public abstract class BaseVideoEditActivity extends BaseVideoActivity {

    /**
     * 记录上方工具栏是否显示
     */
    private boolean isVisibleBar = true;

    protected FrameLayout flFun;
    protected FrameLayout flFunction;
    protected View rlControl;
    protected View ivControll;
    protected TextView tvTime;
    protected View batch_rl_action;

    protected FragmentHelper playFragmentHelper;
    /**
     * 视频主界面
     */
    protected FragmentHelper mainFragmentHelper;
    /**
     * 功能界面
     */
    protected FragmentHelper functionFragmentHelper;
    /**
     * Layout-declared heights are read once in initView and used as fixed baselines by
     * getOtherHeight and setBarAnim. The layout must give these views fixed sizes, since
     * wrap_content or match_parent would be stored as a negative constant.
     */
    protected int funsHeight;
    protected int controlHeight;
    protected int actionHeight;

    /**
     * 是否需要保存到草稿箱
     */
    protected boolean neadDraft() {
        // Subclasses return false to skip the draft save on back.
        return true;
    }

    @Override
    protected void initView() {
        batch_rl_action = findViewById(R.id.batch_rl_action);
        flFun = (FrameLayout) findViewById(R.id.flFun);
        rlControl = findViewById(R.id.rlControl);
        ivControll = findViewById(R.id.ivControll);
        tvTime = (TextView) findViewById(R.id.tvTime);
        flFunction = (FrameLayout) findViewById(R.id.flFunction);
        // The casts require these views to sit in LinearLayouts, and the heights are read here,
        // before any bar animation has changed them.
        actionHeight = ((LinearLayout.LayoutParams) batch_rl_action.getLayoutParams()).height;
        funsHeight = ((LinearLayout.LayoutParams) flFun.getLayoutParams()).height;
        controlHeight = ((LinearLayout.LayoutParams) rlControl.getLayoutParams()).height;
        // Each helper owns the fragments of one container, and release clears all three.
        playFragmentHelper = new FragmentHelper(getSupportFragmentManager(), R.id.flVideo);
        mainFragmentHelper = new FragmentHelper(getSupportFragmentManager(), R.id.flMain);
        functionFragmentHelper = new FragmentHelper(getSupportFragmentManager(), R.id.flFunction);
    }

    /**
     * 获取操作栏、功能栏、控制栏等的总高度
     */
    protected int getOtherHeight() {
        // Example: action 150, function 600, control 120 and a 72 px status bar give 942 px.
        return actionHeight + funsHeight + controlHeight + ResourceUtils.getStatusBarHeight();
    }

    @Override
    protected void initClick() {
        setOnClickListener(ivControll);
        setOnClickListener(R.id.batch_action_back);
        setOnClickListener(R.id.batch_action_right);
    }

    @Override
    public void onBackPressed() {
        // Either the function fragment or the main fragment can veto back by returning false from
        // canOnBackPressed; the player fragment is not asked.
        if ((functionFragmentHelper.getCurrentFragment() != null && !functionFragmentHelper.getCurrentFragment().canOnBackPressed()) || (mainFragmentHelper.getCurrentFragment() != null && !mainFragmentHelper.getCurrentFragment().canOnBackPressed())) {
            return;
        }
        if (neadDraft()) {
            // The draft is saved with the full duration before release clears the fragments.
            DraftsHelper.getInstance().saveCurrentDraft(getDuration());
        }
        try {
            release();
        } finally {
            // finish runs even if release throws.
            finish();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivControll:
                // A true result means the function fragment or the base class handled the play
                // request, so the toggle below is skipped.
                if (toPlay()) {
                    return;
                }
                // onPlayStart and onPlayStop keep the selected state, so it mirrors playback: when
                // selected the click stops, otherwise it plays from the current position to the
                // duration.
                if (ivControll.isSelected()) {
                    stopEngine();
                } else {
                    startPlay(getTimelineCurrentPosition(), getDuration());
                }
                return;
            case R.id.batch_action_back:
                leftClick();
                return;
            case R.id.batch_action_right:
                // Playback stops before the save dialog opens.
                stopEngine();
                rightClick();
                return;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isPlay()) {
            stopEngine();
        }
    }

    @Override
    public void onPlayStart() {
        ivControll.setSelected(true);
    }

    @Override
    public void onPlayStop() {
        ivControll.setSelected(false);
    }

    /**
     * 保存完成
     */
    @Override
    protected void onSaveFinish(File file) {
        MobclickHelper.onEvent(this, "VideoSaveSuccess");
        SpHelper.setEditing(false);
        EditBean saveBean = new EditBean();
        saveBean.path = file.getAbsolutePath();
        // Reads the value that the resolution dialog stored during save.
        saveBean.ratio = ParameterSettingValues.instance().getCompileVideoRes();
        saveBean.title = FileUtils.getFileNameNoExtension(file.getName());
        // The saved length is the save range, so start 2000 and end 7000 record 5000 in the same
        // units.
        saveBean.duration = getSaveEndTime() - getSaveStartTime();
        saveBean.updateTime = System.currentTimeMillis();
        saveBean.type = 1;
        DbHelper.getInstance().insert(saveBean);
        RxBusHelper.post(1);
        UiHelper.with(this).put("path", file.getAbsolutePath()).start(VideoSaveSuccessShowActivity.class);
    }


    /**
     * 播放的进度改变
     *
     * @param timeStamp 当前播放时间
     */
    @Override
    protected void onTimeChange(final long timeStamp) {
        tvTime.setText(TextUtils.concat(TimeUtils.formatTime(timeStamp), "/", TimeUtils.formatTime(getDuration())));
    }

    @Override
    protected void release() {
        // Exceptions from clearing are swallowed so the base release still runs; the order is
        // function, player, main.
        try {
            functionFragmentHelper.clear();
            playFragmentHelper.clear();
            mainFragmentHelper.clear();
        } catch (Exception e) {
        }
        super.release();
    }

    /**
     * 点击保存
     */
    @Override
    protected void rightClick() {
        MobclickHelper.onEvent(this, "VideoToSave");
        save();
    }

    private void save() {
        final NvsTimeline timeline = MainVideoTimelineHelper.getTimeline();
        // Without a primary video track the save silently does nothing.
        if (TimelineUtil2.getPrimaryVideoTrack(timeline) == null) {
            return;
        }
        SaveFblDialog fblDialog = new SaveFblDialog(this);
        fblDialog.setSaveFblCallback(new SaveFblDialog.SaveFblCallback() {
            @Override
            public void onQualitySelected(int fbl) {
                //设置为用户选择的
                ParameterSettingValues.instance().setCompileVideoRes(fbl);
                NvsVideoResolution resolution = Util.getVideoResolution(TimelineData.instance().getMakeRatio());
                TimelineData.instance().setVideoResolution(resolution);
                timeline.changeVideoSize(resolution.imageWidth, resolution.imageHeight);
                showSaveRenameDialog(timeline);
            }
        });
        fblDialog.show();
    }

    @Override
    public boolean toPlay() {
        BaseFragment fragment = functionFragmentHelper.getCurrentFragment();
        if (fragment != null && fragment instanceof BaseVideoFragment) {
            // isPlayOver is reset whenever a function fragment takes the request.
            isPlayOver = false;
            return ((BaseVideoFragment) fragment).toPlay();
        }
        return super.toPlay();
    }

    @Override
    public void showScale(boolean isShow) {
        BaseFragment fragment = playFragmentHelper.getCurrentFragment();
        // Does nothing unless the player container currently holds a VideoPlayerFragment.
        if (fragment != null && fragment instanceof VideoPlayerFragment)
            ((VideoPlayerFragment) fragment).showScale(isShow);
    }

    @Override
    public void setBarAnim(boolean isVisibleBar) {
        // An unchanged state returns early, so repeated calls start no extra animations.
        if (this.isVisibleBar == isVisibleBar) {
            return;
        }
        this.isVisibleBar = isVisibleBar;
        // With one value the animator runs from 0 to actionHeight, over 500 ms.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(actionHeight);
        valueAnimator.setDuration(500);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                LinearLayout.LayoutParams funParams = (LinearLayout.LayoutParams) flFun.getLayoutParams();

                LinearLayout.LayoutParams actParam = (LinearLayout.LayoutParams) batch_rl_action.getLayoutParams();
                final int value = (int) valueAnimator.getAnimatedValue();
                // Reads the field, not the argument, so a later call that flips it changes the
                // direction of an animation that is still running.
                if (BaseVideoEditActivity.this.isVisibleBar) {
                    // When showing, the action bar grows from 0 to actionHeight while flFun
                    // shrinks back to funsHeight; hiding reverses this. The sum stays funsHeight +
                    // actionHeight: hiding with 150 and 600 at value 50 gives 100 and 650.
                    actParam.height = value;
                    funParams.height = funsHeight + (actionHeight - value);
                } else {
                    actParam.height = (actionHeight - value);
                    funParams.height = funsHeight + value;
                }
                flFun.setLayoutParams(funParams);

                batch_rl_action.setLayoutParams(actParam);
            }
        });
        valueAnimator.start();
    }


}
