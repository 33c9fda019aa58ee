/*
 * Lets the user pick the background image of the clip under the playhead: none, a photo from the
 * picker, or one of twenty bundled asset images, shown in a five-column grid. Each choice looks up
 * the clip at the current timeline position and passes it with a path to setBackInfo. setBackInfo
 * resets the background's effects and transform, measures the image, then re-selects and re-seeks
 * so the preview redraws. The picker round trip uses request code 6, which onActivityResult
 * answers. While the panel is open, the activity's background view holds the timeline and allows
 * pinch scaling; hiding the panel undoes both.
 */
package com.talvito.media.ui.fragment.cut;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.talvito.media.R;
import com.talvito.media.bean.BackImgBean;
import com.talvito.media.ui.activity.cut.VideoPhotoVideoSelectActivity;
import com.talvito.media.ui.activity.cut.base.VideoTimeInfo;
import com.talvito.media.ui.adapter.VideoNewBackImgAdapter;
import com.talvito.media.ui.fragment.cut.base.BaseVideoFragment;
import com.dzm.liblibrary.adapter.recycler.OnItemClickListener;
import com.dzm.liblibrary.adapter.recycler.RvBaseAdapter;
import com.dzm.liblibrary.anotate.BindLayout;
import com.dzm.liblibrary.helper.ui.UiHelper;
import com.dzm.liblibrary.utils.ToastUtils;
import com.dzm.liblibrary.utils.media.MediaData;
import com.meicam.sdk.NvsAVFileInfo;
import com.meicam.sdk.NvsSize;
import com.nv.sdk.dataInfo.ClipInfo;
import com.nv.sdk.timeline.TimelineUtil2;

import java.util.ArrayList;
import java.util.List;

@BindLayout(R.layout.fragment_new_video_back_type)
public class VideoNewVideoBackTypeFragment extends BaseVideoFragment {

    @Override
    protected void initClick() {
        setOnClickListener(R.id.ivFilterTableOk);
    }

    @Override
    protected void initData() {
        // The timeline must be set before selectClipAt, which selects the clip at the current
        // time; pinch scaling of the background is then enabled.
        mActivity.getBuiltVideoBack().setTimeline(mTimeline);
        mActivity.getBuiltVideoBack().onModeChanged(0);
        mActivity.getBuiltVideoBack().selectClipAt(getTimelineCurrentPosition(), true);
        mActivity.getBuiltVideoBack().setScaleEnabled(true);
        showScale(true);
    }

    @Override
    protected void initView() {
        RecyclerView rv = findViewById(R.id.rvBackType);
        rv.setLayoutManager(new GridLayoutManager(mContext, 5));
        RvBaseAdapter<BackImgBean> adapter = new VideoNewBackImgAdapter(mContext, new OnItemClickListener<BackImgBean>() {
            @Override
            public void itemClick(BackImgBean backInfoBean, int position, View view, RvBaseAdapter adapter) {
                // The clip is looked up at click time rather than cached, so the choice applies to
                // the clip under the playhead now; a position with no clip makes the click do
                // nothing.
                ClipInfo keyClip = TimelineUtil2.getClipInfoByPosition(mTimeline, getTimelineCurrentPosition());
                if (keyClip == null) {
                    return;
                }
                if (backInfoBean.type == 3) {
                    setBackInfo(backInfoBean.filePath, keyClip);
                } else if (backInfoBean.type == 1) {
                    // An empty path removes the background image, and setBackInfo then skips both
                    // the toast and the size probe.
                    setBackInfo("", keyClip);
                } else if (backInfoBean.type == 2) {
                    // 从选项中选择图片
                    stopEngine();
                    // Playback is stopped before the picker opens. The picker allows one photo
                    // only, and request code 6 is the value onActivityResult checks.
                    UiHelper.with(VideoNewVideoBackTypeFragment.this)// from
                            .put("maxSelectCount", 1)// key
                            .put("mediaType", MediaData.TYPE_PHOTO)// key
                            .put("visitMethod", 2501)// key
                            .requestCode(6)//requestCode
                            .start(VideoPhotoVideoSelectActivity.class);//go to
                }
            }
        });
        rv.setAdapter(adapter);
        adapter.setData(initRvData());
    }


    private List<BackImgBean> initRvData() {
        List<BackImgBean> data = new ArrayList<>();
        // The order fixes the grid positions: index 0 is type 1 (no image), index 1 is type 2
        // (pick a photo), and the 20 asset images fill indexes 2 to 21.
        data.add(new BackImgBean(1));
        data.add(new BackImgBean(2));
        for (int i = 1; i <= 20; i++) {
            data.add(new BackImgBean("file:///android_asset/back/" + i + ".jpg" , "assets:/back/" + i + ".jpg"));
        }
        return data;
    }

    @Override
    public void hidFunsFragment(Class<? extends BaseVideoFragment> aClass) {
        // Clears the selected clip and turns off pinch scaling before the parent hides the panel,
        // undoing what initData enabled.
        mActivity.getBuiltVideoBack().setClip(null);
        mActivity.getBuiltVideoBack().setScaleEnabled(false);
        showScale(false);
        super.hidFunsFragment(aClass);
    }

    private void setBackInfo(String backImgPath, ClipInfo keyClip) {
        if (!TextUtils.isEmpty(backImgPath)) {
            ToastUtils.show("双指可拖动缩放背景");
        }
        //设置背景
        keyClip.getBackInfo().getVideoFxInfos().clear();
        keyClip.getBackInfo().setFilePath(backImgPath);
        // scaleY takes the absolute value of scaleX, or 1 when scaleX is -2; scaleX then gets the
        // same rule applied to the new scaleY, so both end equal. For example, scaleX -1.5 gives
        // 1.5 for both, and scaleX -2 gives 1 for both.
        keyClip.getBackInfo().setScaleY(keyClip.getBackInfo().getScaleX() == -2 ? 1 : Math.abs(keyClip.getBackInfo().getScaleX()));
        keyClip.getBackInfo().setScaleX(keyClip.getBackInfo().getScaleY() == -2 ? 1 : Math.abs(keyClip.getBackInfo().getScaleY()));
        keyClip.getBackInfo().setRotateAngle(0);
        TimelineUtil2.updateClipInfo(mTimeline, keyClip.getBackInfo());
        // Width and height are zeroed so a background with no path or an unreadable file ends at 0
        // by 0 instead of keeping the previous image's size.
        keyClip.getBackInfo().setWidth(0);
        keyClip.getBackInfo().setHeight(0);
        if (!TextUtils.isEmpty(backImgPath)) {
            NvsAVFileInfo info = mStreamingContext.getAVFileInfo(backImgPath);
            if (info != null) {
                NvsSize size = info.getVideoStreamDimension(0);
                int videoStreamRotation = info.getVideoStreamRotation(0);
                if (size != null) {
                    // Rotation values 0 and 2 keep the stream's dimensions and any other value
                    // swaps them, so a 1920 by 1080 stream with rotation 1 stores width 1080 and
                    // height 1920.
                    if (videoStreamRotation == 0 || videoStreamRotation == 2) {
                        keyClip.getBackInfo().setWidth(size.width);
                        keyClip.getBackInfo().setHeight(size.height);
                    } else {
                        keyClip.getBackInfo().setWidth(size.height);
                        keyClip.getBackInfo().setHeight(size.width);
                    }
                }
            }
        }
        // Re-selecting and seeking to the same time makes the preview redraw the clip with its new
        // background.
        mActivity.getBuiltVideoBack().selectClipAt(getTimelineCurrentPosition(), true);
        seekTimeline(getTimelineCurrentPosition(), 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivFilterTableOk:
                hidFunsFragment(VideoNewVideoBackTypeFragment.class);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or any other result code leaves the background unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 6) {
            // The picker returns the chosen file under the "path" extra, and the clip is looked up
            // again at the current time, as in the grid click.
            String path = data.getStringExtra("path");
            //源
            ClipInfo keyClip = TimelineUtil2.getClipInfoByPosition(mTimeline, getTimelineCurrentPosition());
            if (keyClip == null) {
                return;
            }
            setBackInfo(path, keyClip);
        }
    }

    @Override
    public void videoTimeInfoChange(VideoTimeInfo videoTimeInfo) {
        // Keeps the selection following the playhead, passing false where edits pass true.
        mActivity.getBuiltVideoBack().selectClipAt(videoTimeInfo.currentTime, false);
    }
}
