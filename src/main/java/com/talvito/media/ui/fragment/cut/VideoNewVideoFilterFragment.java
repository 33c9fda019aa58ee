/*
 * Lets the user pick a colour filter for one clip of the shared timeline, tune its strength, and
 * preview only that clip. initView loads local filter assets, parses an inline JSON category list
 * into the title adapter and wires up the item adapter. It must therefore run before initData,
 * which reads those adapters, and before initClick, which uses the seek bar. Tapping a category
 * swaps the item list; tapping an item or the no-filter button writes into the clip's
 * VideoClipFxInfo and rebuilds its filters. toPlay and videoTimeInfoChange keep playback inside
 * the clip range held in startEndTime.
 */
package com.talvito.media.ui.fragment.cut;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talvito.media.R;
import com.talvito.media.bean.FilterBean;
import com.talvito.media.ui.activity.cut.base.VideoTimeInfo;
import com.talvito.media.ui.adapter.VideoFilterDataAdapter;
import com.talvito.media.ui.adapter.VideoFilterTitleAdapter;
import com.talvito.media.ui.fragment.cut.base.BaseVideoFragment;
import com.dzm.liblibrary.adapter.recycler.OnItemClickListener;
import com.dzm.liblibrary.adapter.recycler.RvBaseAdapter;
import com.dzm.liblibrary.anotate.BindLayout;
import com.dzm.liblibrary.click.LibOnSeekBarChangeListener;
import com.dzm.liblibrary.utils.GsonUtils;
import com.dzm.liblibrary.utils.HanderUtils;
import com.nv.sdk.dataInfo.ClipInfo;
import com.nv.sdk.dataInfo.TimelineData;
import com.nv.sdk.dataInfo.VideoClipFxInfo;
import com.nv.sdk.timeline.TimelineUtil2;
import com.nv.sdk.utils.assets.NvAssetManager;

// 滤镜
@BindLayout(R.layout.fragment_new_funs_filter)
public class VideoNewVideoFilterFragment extends BaseVideoFragment {

    private RecyclerView rc_filter_title;
    private RecyclerView rc_filter_data;
    private VideoFilterTitleAdapter titleAdapter;
    private VideoFilterDataAdapter filterAdapter;
    private SeekBar sb_filter_strong;
    private View ll_filter_strong;
    private TextView tvQd;
    /**
     * Index into TimelineData's clip list of the clip being edited; read from the "selectPosition"
     * argument, and 0 when there are no arguments.
     */
    private int selectPosition;
    /**
     * Clip range from TimelineUtil2.getClipRange, with index 0 the start and index 1 the end in
     * timeline positions; set in initData and read by toPlay and videoTimeInfoChange.
     */
    private long startEndTime[];

    /**
     * Applies filterId to the selected clip and restarts playback. Any new choice resets intensity
     * to 1, so the strength bar returns to 100. An empty or null id puts the clip in built-in mode
     * with no fx id; any other id puts it in package mode with that id. When a clip is found, the
     * strength panel is made visible, so a caller clearing the filter must hide it afterwards.
     */
    private void refreshFilterToTimeline(String filterId) {
        ClipInfo clipInfo = TimelineData.instance().getClipInfoData().get(selectPosition);
        if (clipInfo == null) {
            return;
        }
        VideoClipFxInfo fxInfo = clipInfo.getVideoClipFxInfo();
        fxInfo.setFxIntensity(1f);
        if (TextUtils.isEmpty(filterId)) {
            fxInfo.setFxMode(VideoClipFxInfo.FXMODE_BUILTIN);
            fxInfo.setFxId(null);
        } else {
            fxInfo.setFxMode(VideoClipFxInfo.FXMODE_PACKAGE);
            fxInfo.setFxId(filterId);
        }
        ll_filter_strong.setVisibility(View.VISIBLE);
        setSeekFilterProcess(clipInfo);
        // Pushes the edited fx info into mTimeline; until this runs, the stored choice is not
        // rendered.
        TimelineUtil2.refreshClipFilters(mTimeline, clipInfo);
        // Plays to the end of the whole timeline, not the clip; videoTimeInfoChange seeks back to
        // the clip start once the position leaves the clip window.
        startPlay(getTimelineCurrentPosition(), mTimeline.getDuration());
    }

    /**
     * Copies the clip's intensity onto the seek bar and its label through post, so it runs on the
     * UI thread after work already queued on the bar. Intensity 0.75 gives progress 75 and the
     * text "75%"; the int cast truncates, so 0.999 shows 99.
     */
    private void setSeekFilterProcess(final ClipInfo clipInfo) {
        sb_filter_strong.post(new Runnable() {
            @Override
            public void run() {
                sb_filter_strong.setProgress((int) (clipInfo.getVideoClipFxInfo().getFxIntensity() * 100));
                tvQd.setText(sb_filter_strong.getProgress() + "%");
            }
        });
    }

    @Override
    protected void initClick() {
        setOnClickListener(R.id.fl_no_filter);
        setOnClickListener(R.id.ivFilterTableOk);
        sb_filter_strong.setOnSeekBarChangeListener(new LibOnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are written back; the programmatic setProgress in
                // setSeekFilterProcess also fires this callback, and the fromUser check keeps it
                // from touching the clip.
                if (fromUser) {
                    tvQd.setText(progress + "%");

                    // Inverse of setSeekFilterProcess: progress 40 becomes intensity 0.4.
                    float intensity = progress / 100f;
                    ClipInfo curClipInfo = TimelineData.instance().getClipInfoData().get(selectPosition);
                    if (curClipInfo == null) {
                        return;
                    }
                    curClipInfo.getVideoClipFxInfo().setFxIntensity(intensity);
                    TimelineUtil2.refreshClipFilters(mTimeline, curClipInfo);
                    // Seeking to the current position re-renders the frame, so the new strength
                    // shows without starting playback.
                    seekTimeline(getTimelineCurrentPosition(), 0);
                }
            }
        });
    }

    @Override
    protected void initData() {
        selectPosition = 0;
        if (getArguments() != null) {
            selectPosition = getArguments().getInt("selectPosition", 0);
        }
        // This lookup has no null check, so a clip must already exist at selectPosition when data
        // is loaded.
        ClipInfo curClipInfo = TimelineData.instance().getClipInfoData().get(selectPosition);
        startEndTime = TimelineUtil2.getClipRange(mTimeline, curClipInfo);
        String fxId = curClipInfo.getVideoClipFxInfo().getFxId();
        setSeekFilterProcess(curClipInfo);
        if (!TextUtils.isEmpty(fxId)) { //判断片段是否有滤镜 如果有滤镜则显示相应的滤镜
            // Scans every category's items for the clip's fx id. The first match selects its
            // category and item, shows that category's list, scrolls both rows to it, shows the
            // strength panel and returns. Because the scan stops at the first match, an id listed
            // under several names selects the earliest one.
            for (int i = 0; i < titleAdapter.getData().size(); i++) {
                FilterBean filterBean = titleAdapter.getData().get(i);
                for (int j = 0; j < filterBean.getData().size(); j++) {
                    FilterBean.DataBean itemFilter = filterBean.getData().get(j);
                    if (TextUtils.equals(fxId, itemFilter.getId())) {
                        titleAdapter.setSelectedFilter(filterBean);
                        filterAdapter.setSelectedBean(itemFilter);
                        filterAdapter.setData(filterBean.getData());
                        rc_filter_title.smoothScrollToPosition(i);
                        rc_filter_data.smoothScrollToPosition(j);
                        ll_filter_strong.setVisibility(View.VISIBLE);
                        return;
                    }
                }
            }
        }
        // Reached when the clip has no fx id or the id is not in the inline list: the panel is
        // hidden, nothing is selected, and the first category's items are shown if any category
        // exists.
        ll_filter_strong.setVisibility(View.GONE);
        titleAdapter.setSelectedFilter(null);
        filterAdapter.setSelectedBean(null);
        if (titleAdapter.getData().size() > 0) {
            filterAdapter.setData(titleAdapter.getData().get(0).getData());
        }
        rc_filter_title.smoothScrollToPosition(0);
        rc_filter_data.smoothScrollToPosition(0);
        // The item adapter is refreshed later, through HanderUtils with a delay of 500, after both
        // scroll requests above have been issued.
        HanderUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                filterAdapter.refresh();
            }
        }, 500);
    }

    @Override
    protected void initView() {
        // Loads local assets through NvAssetManager with the arguments 2 and "filter" before the
        // lists are built.
        NvAssetManager.getInstance().loadLocalAssets(2, "filter");
        sb_filter_strong = findViewById(R.id.sb_filter_strong);
        tvQd = findViewById(R.id.tvQd);
        ll_filter_strong = findViewById(R.id.ll_filter_strong);
        rc_filter_title = findViewById(R.id.rc_filter_title);
        rc_filter_title.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // A category tap only swaps the item list and scrolls it to the start; it changes neither
        // the clip's filter nor the selected item.
        titleAdapter = new VideoFilterTitleAdapter(mContext, new OnItemClickListener<FilterBean>() {
            @Override
            public void itemClick(FilterBean bean, int position, View view, RvBaseAdapter adapter) {
                filterAdapter.setData(bean.getData());
                rc_filter_data.smoothScrollToPosition(0);
            }
        });
        rc_filter_title.setAdapter(titleAdapter);

        // Inline catalogue: an array of categories, each with a name and a data array of items
        // holding a name and an id. An item's id is what refreshFilterToTimeline stores as the
        // clip's fx id in package mode.
        String filterJson = "[\n" +
                "  {\n" +
                "    \"name\": \"环境\",\n" +
                "    \"data\": [\n" +
                "      {\n" +
                "        \"name\": \"蓝莓之夜\",\n" +
                "        \"id\": \"C065B295-CDAE-490A-8B21-A4F0AF7A2A39\"\n" +
                "      },\n" +
                "      {\n" +
                "        \"name\": \"菊次郎的夏天\",\n" +
                "        \"id\": \"F0BC6FFE-DF82-460D-8DD2-B28DE56E1894\"\n" +
                "      },\n" +
                "      {\n" +
                "        \"name\": \"重返20岁\",\n" +
                "        \"id\": \"D8F92281-890E-42B6-949C-52828DD27A9B\"\n" +
                "      },\n" +
                "      {\n" +
                "        \"name\": \"阳光灿烂的日子\",\n" +
                "        \"id\": \"D8F92281-890E-42B6-949C-52828DD27A9B\"\n" +
                "      },\n" +
                "      {\n" +
                "        \"name\": \"风语\",\n" +
                "        \"id\": \"BD9D5DA9-581E-4B80-95D4-218D95FC78F2\"\n" +
                "      },\n" +
                "      {\n" +
                "        \"name\": \"冰淇凌\",\n" +
                "        \"id\": \"6439CF7E-42D5-4239-8187-358323292FF4\"\n" +
                "      },\n" +
                "      {\n" +
                "        \"name\": \"奶油\",\n" +
                "        \"id\": \"43C64DC3-7108-47D7-8E7B-E8B2064FB49F\"\n" +
                "      }\n" +
                "    ]\n" +
                "  },\n" +
                "  {\n" +
                "    \"name\": \"胶卷\",\n" +
                "    \"data\":[\n" +
                "      {\n" +
                "        \"name\": \"拍立得\",\n" +
                "        \"id\": \"8E678DEA-1792-47E6-9705-B125D72AADD2\"\n" +
                "      },\n" +
                "      {\n" +
                "        \"name\": \"补光\",\n" +
                "        \"id\": \"435B9BD0-A9EE-4C08-BA03-5E1E592ED4AD\"\n" +
                "      },\n" +
                "      {\n" +
                "        \"name\": \"筑地\",\n" +
                "        \"id\": \"E1202F90-F2C8-4A14-BFCB-8F62BBD72F56\"\n" +
                "      },\n" +
                "      {\n" +
                "        \"name\": \"切尔西\",\n" +
                "        \"id\": \"B7F1F498-B310-4E2D-9A75-7D8AFBBC71D8\"\n" +
                "      },\n" +
                "      {\n" +
                "        \"name\": \"漫画书\",\n" +
                "        \"id\": \"2DB2FE38-02BF-4D25-BE25-78A1B2771142\"\n" +
                "      },\n" +
                "      {\n" +
                "        \"name\": \"华尔街\",\n" +
                "        \"id\": \"2655CFE4-FCD1-4D1E-967A-CD97507178C2\"\n" +
                "      },\n" +
                "      {\n" +
                "        \"name\": \"insJakata\",\n" +
                "        \"id\": \"6E3A0E72-7490-4320-9291-E785EEFBF4F9\"\n" +
                "      },\n" +
                "      {\n" +
                "        \"name\": \"insrio\",\n" +
                "        \"id\": \"D85032A7-882E-4B13-8949-2FEA222B6911\"\n" +
                "      }\n" +
                "    ]\n" +
                "  },\n" +
                "  {\n" +
                "    \"name\": \"光线\",\n" +
                "    \"data\":[\n" +
                "      {\n" +
                "        \"name\": \"日杂\",\n" +
                "        \"id\": \"2215EC1E-A9EE-4B5C-89CB-BF488178C910\"\n" +
                "      },\n" +
                "      {\n" +
                "        \"name\": \"樱花\",\n" +
                "        \"id\": \"2215EC1E-A9EE-4B5C-89CB-BF488178C910\"\n" +
                "      },\n" +
                "      {\n" +
                "        \"name\": \"花儿与少年\",\n" +
                "        \"id\": \"4EFE3455-C58D-499C-B311-D445F752D567\"\n" +
                "      },\n" +
                "      {\n" +
                "        \"name\": \"元气\",\n" +
                "        \"id\": \"7E803D6E-82B4-4ED0-8D1A-8EBBE5C2091F\"\n" +
                "      },\n" +
                "      {\n" +
                "        \"name\": \"日系\",\n" +
                "        \"id\": \"C8C90F0B-2120-4D1A-A538-F59BA39D8F52\"\n" +
                "      },\n" +
                "      {\n" +
                "        \"name\": \"蜜桃\",\n" +
                "        \"id\": \"D65436B7-D19F-47E0-9A2A-28CECC73D4F2\"\n" +
                "      },\n" +
                "      {\n" +
                "        \"name\": \"青春\",\n" +
                "        \"id\": \"C9CE10F1-7C77-423C-BB7F-7F090C33D5C5\"\n" +
                "      }\n" +
                "    ]\n" +
                "  }\n" +
                "]";
        // GsonUtils turns the catalogue into FilterBean objects whose data lists hold the DataBean
        // items shown in the second row.
        titleAdapter.setData(GsonUtils.jsonToList(filterJson, FilterBean.class));

        rc_filter_data = findViewById(R.id.rc_filter_data);
        rc_filter_data.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // An item tap marks the item selected and applies its id to the clip, which also resets
        // the strength to 100%.
        filterAdapter = new VideoFilterDataAdapter(mContext, new OnItemClickListener<FilterBean.DataBean>() {
            @Override
            public void itemClick(FilterBean.DataBean bean, int position, View view, RvBaseAdapter adapter) {
                filterAdapter.setSelectedBean(bean);
                refreshFilterToTimeline(bean.getId());
            }
        });
        rc_filter_data.setAdapter(filterAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // refreshFilterToTimeline makes the strength panel visible, so it is hidden after that
            // call; reversing the order would leave the panel showing with no filter.
            case R.id.fl_no_filter:
                refreshFilterToTimeline("");
                filterAdapter.setSelectedBean(null);
                ll_filter_strong.setVisibility(View.GONE);
                break;
            // Confirm only hides this fragment; the clip keeps whatever filter and strength were
            // applied.
            case R.id.ivFilterTableOk:
                hidFunsFragment(VideoNewVideoFilterFragment.class);
                break;

        }
    }

    /**
     * Toggles playback. When stopped, it resumes from the current position if that lies in [start,
     * end - 40000), otherwise from the clip start, and in both cases it plays to the clip end.
     * With a clip spanning 1000000..5000000, position 2000000 resumes there, while 4970000 or
     * 500000 restart at 1000000. Returns true in both branches.
     */
    @Override
    public boolean toPlay() {
        if (isPlay()) {
            stopEngine();
        } else {
            long timelineCurrentPosition = getTimelineCurrentPosition();
            if (timelineCurrentPosition < startEndTime[1] - 40000 && timelineCurrentPosition >= startEndTime[0]) {
                startPlay(timelineCurrentPosition, startEndTime[1]);
            } else {
                startPlay(startEndTime[0], startEndTime[1]);
            }
        }
        return true;
    }

    /**
     * Checks the same window as toPlay on every time update: any position at or past end - 40000,
     * or before start, seeks back to the clip start.
     */
    @Override
    public void videoTimeInfoChange(VideoTimeInfo videoTimeInfo) {
        long currentTime = videoTimeInfo.currentTime;
        if (currentTime >= startEndTime[1] - 40000 || currentTime < startEndTime[0]) {
            seekTimeline(startEndTime[0], 0);
        }
    }
}
