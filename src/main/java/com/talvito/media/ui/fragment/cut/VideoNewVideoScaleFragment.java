/*
 * Lets the user choose the output aspect-ratio code stored in TimelineData and tells the shared
 * view model when it changes. initData remembers the code on entry and marks its label. Each label
 * click stores its own code and notifies videoSizeChange, while leaving with back restores the
 * remembered code.
 */
package com.talvito.media.ui.fragment.cut;

import android.view.View;
import android.widget.TextView;

import com.talvito.media.R;
import com.talvito.media.ui.fragment.cut.base.BaseVideoFragment;
import com.dzm.liblibrary.anotate.BindLayout;
import com.nv.sdk.dataInfo.TimelineData;

@BindLayout(R.layout.fragment_new_video_scale)
public class VideoNewVideoScaleFragment extends BaseVideoFragment {
    /**
     * Code on entry, restored by canOnBackPressed.
     */
    private int defultMakeRatio;

    @Override
    public boolean canOnBackPressed() {
        // Notifies the view model only when the code actually changed, so backing out with no
        // change triggers no resize.
        if (defultMakeRatio != TimelineData.instance().getMakeRatio()) {
            TimelineData.instance().setMakeRatio(defultMakeRatio);
            videoShareViewModel.videoSizeChange.setValue(defultMakeRatio);
        }
        return super.canOnBackPressed();
    }

    private TextView tv_defult, tv_1_1, tv_4_3, tv_3_4, tv_9_16, tv_16_9, tv_2_3;

    /**
     * Marks the label whose code equals proportionSelect and stores that code. On a click, an
     * unchanged code returns early with no store or notification. On init the labels are always
     * marked and the code stored, but nothing is sent to the view model. A code with no paired
     * label deselects every label but is still stored.
     */
    private void setProportionSelect(int proportionSelect, boolean isInit) {
        if (!isInit && proportionSelect == TimelineData.instance().getMakeRatio()) {
            return;
        }
        tv_defult.setSelected(100 == proportionSelect);
        tv_1_1.setSelected(2 == proportionSelect);
        tv_4_3.setSelected(16 == proportionSelect);
        tv_3_4.setSelected(8 == proportionSelect);
        tv_9_16.setSelected(4 == proportionSelect);
        tv_16_9.setSelected(1 == proportionSelect);
        tv_2_3.setSelected(32 == proportionSelect);
        TimelineData.instance().setMakeRatio(proportionSelect);
        if (!isInit) {
            videoShareViewModel.videoSizeChange.setValue(proportionSelect);
        }
    }


    @Override
    protected void initClick() {
        setOnClickListener(tv_defult);
        setOnClickListener(tv_1_1);
        setOnClickListener(tv_4_3);
        setOnClickListener(tv_3_4);
        setOnClickListener(tv_9_16);
        setOnClickListener(tv_16_9);
        setOnClickListener(tv_2_3);
        setOnClickListener(R.id.ivFilterTableOk);
    }

    @Override
    protected void initData() {
        defultMakeRatio = TimelineData.instance().getMakeRatio();
        setProportionSelect(defultMakeRatio, true);
    }

    @Override
    protected void initView() {
        tv_defult = findViewById(R.id.tv_defult);
        tv_1_1 = findViewById(R.id.tv_1_1);
        tv_4_3 = findViewById(R.id.tv_4_3);
        tv_3_4 = findViewById(R.id.tv_3_4);
        tv_9_16 = findViewById(R.id.tv_9_16);
        tv_16_9 = findViewById(R.id.tv_16_9);
        tv_2_3 = findViewById(R.id.tv_2_3);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_defult:
                setProportionSelect(100, false);
                break;
            case R.id.tv_1_1:
                setProportionSelect(2, false);
                break;
            case R.id.tv_4_3:
                setProportionSelect(16, false);
                break;
            case R.id.tv_3_4:
                setProportionSelect(8, false);
                break;
            case R.id.tv_9_16:
                setProportionSelect(4, false);
                break;
            case R.id.tv_16_9:
                setProportionSelect(1, false);
                break;
            case R.id.tv_2_3:
                setProportionSelect(32, false);
                break;
            // Confirm hides the fragment and keeps the chosen code.
            case R.id.ivFilterTableOk:
                hidFunsFragment(VideoNewVideoScaleFragment.class);
                break;
        }
    }
}
