package com.talvito.media.ui.fragment.cut.base;

import android.view.View;

import com.talvito.media.R;
import com.nv.sdk.dataInfo.ClipInfo;
import com.nv.sdk.dataInfo.TimelineData;

/**
 * A function panel that edits the clip at its "selectPosition" argument on the timeline as the
 * user goes: OK keeps the edit, back puts the clip's record back as it was when the panel opened
 * (the main screen builds the timeline again from the records when a panel closes).
 */
public abstract class BaseClipFunsFragment extends BaseVideoFragment {
    protected ClipInfo clipInfo;
    private ClipInfo openedClipInfo;

    @Override
    protected void initClick() {
        setOnClickListener(R.id.ivFilterTableOk);
    }

    @Override
    protected void initData() {
        clipInfo = TimelineData.instance().getClipInfoData().get(getArguments().getInt("selectPosition"));
        openedClipInfo = clipInfo.clone();
    }

    @Override
    public boolean canOnBackPressed() {
        clipInfo.cloneFrom(openedClipInfo);
        return super.canOnBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivFilterTableOk) {
            hidFunsFragment(getClass());
        }
    }
}
