/*
 * Shows the bundled transitions in one horizontal row and marks the one the selected clip already
 * uses. A tap writes the chosen id onto the clip record that BaseClipFunsFragment loaded, rebuilds
 * that clip on the timeline and re-seeks so the preview shows it, while back restores the record
 * through the base class. initData uses transAdapter, so it needs initView to have run first.
 */
package com.talvito.media.ui.fragment.cut;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talvito.media.R;
import com.talvito.media.bean.TransBean;
import com.talvito.media.ui.adapter.VideoTransAdapter;
import com.talvito.media.ui.fragment.cut.base.BaseClipFunsFragment;
import com.dzm.liblibrary.adapter.recycler.OnItemClickListener;
import com.dzm.liblibrary.adapter.recycler.RvBaseAdapter;
import com.dzm.liblibrary.anotate.BindLayout;
import com.dzm.liblibrary.utils.GsonUtils;
import com.nv.sdk.timeline.TimelineUtil2;

/**
 * Picks the transition from the clip at selectPosition to the next one (the clip's transition id,
 * empty for none) and shows it on the timeline.
 */
@BindLayout(R.layout.fragment_new_funs_list)
public class VideoNewTransitionFragment extends BaseClipFunsFragment {
    /**
     * The bundled transition packages; their previews are assets/trans/{id}.gif.
     */
    private static final String TRANS_JSON = "[" +
            "{\"id\": \"CE84882B-2869-4806-96BF-B034268AA87E\", \"name\": \"叠化\"}," +
            "{\"id\": \"EDC0B194-5B4D-41DE-A29D-42D02480715C\", \"name\": \"闪黑\"}," +
            "{\"id\": \"C4AFB9B4-ABCC-4FC7-BD34-7AF4EDE46427\", \"name\": \"左移\"}," +
            "{\"id\": \"FB379E76-275F-4045-9C7D-D76C6FE18AB8\", \"name\": \"缩放\"}" +
            "]";

    private VideoTransAdapter transAdapter;

    @Override
    protected void initView() {
        RecyclerView rvFuns = findViewById(R.id.rvFuns);
        rvFuns.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        transAdapter = new VideoTransAdapter(mContext, new OnItemClickListener<TransBean.DataBean>() {
            @Override
            public void itemClick(TransBean.DataBean item, int position, View view, RvBaseAdapter adapter) {
                // The id goes on the record first because updateClipInfo is handed that record to
                // update the timeline clip from.
                clipInfo.setTransitionId(item.getId());
                TimelineUtil2.updateClipInfo(mTimeline, clipInfo);
                // Seeking to where the playhead already is makes the still preview draw the
                // changed timeline.
                seekTimeline(getTimelineCurrentPosition(), 0);
            }
        });
        rvFuns.setAdapter(transAdapter);
        transAdapter.setData(GsonUtils.jsonToList(TRANS_JSON, TransBean.DataBean.class));
    }

    @Override
    protected void initData() {
        // Must come first: it sets clipInfo from the selectPosition argument, which the next line
        // reads.
        super.initData();
        transAdapter.selectById(clipInfo.getTransitionId());
    }
}
