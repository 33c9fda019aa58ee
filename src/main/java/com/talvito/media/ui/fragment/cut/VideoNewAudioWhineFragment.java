/*
 * Lets the user pick an audio effect for one music or recorded-audio entry from the shared
 * timeline data, shown as a three-column grid of effects. initView fills the adapter with the
 * effect list, and initData searches that list to highlight the entry's current effect ID. Each
 * tap writes the new ID into the entry, rebuilds the matching clip on the timeline and replays the
 * entry's window from its start. The original ID is kept so back press can restore it, and
 * playback stays inside the entry's in point plus trimmed length, clamped to the timeline
 * duration.
 */
package com.talvito.media.ui.fragment.cut;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.talvito.media.R;
import com.talvito.media.bean.RecordFxListItem;
import com.talvito.media.helper.MusicHelper;
import com.talvito.media.ui.adapter.RecordFxAdapter;
import com.talvito.media.ui.fragment.cut.base.BaseVideoFragment;
import com.dzm.liblibrary.adapter.recycler.OnItemClickListener;
import com.dzm.liblibrary.adapter.recycler.RvBaseAdapter;
import com.dzm.liblibrary.anotate.BindLayout;
import com.dzm.liblibrary.utils.media.BaseInfo;
import com.dzm.liblibrary.utils.media.MusicInfo;
import com.nv.sdk.dataInfo.RecordAudioInfo;
import com.nv.sdk.dataInfo.TimelineData;
import com.nv.sdk.timeline.TimelineUtil2;

/**
 * Audio FX selection fragment.
 */
@BindLayout(R.layout.fragment_new_audio_whine)
public class VideoNewAudioWhineFragment extends BaseVideoFragment {
    /**
     * Effect ID the entry had on opening; TextUtils.equals matches a null ID only against a null
     * item ID.
     */
    private String mFxId; // select audio fxId
    private BaseInfo mSelectAudioInfo;

    private RecyclerView rv_record_special;
    private RecordFxAdapter recordFxAdapter;
    /**
     * Playback window on the timeline: the entry's in point up to the in point plus its trimmed
     * length.
     */
    private long playStart;
    private long playEnd;

    /**
     * Back press restores the original fxId.
     */
    @Override
    public boolean canOnBackPressed() {
        mSelectAudioInfo.setFxID(mFxId);
        return super.canOnBackPressed();
    }

    @Override
    protected void initClick() {
        setOnClickListener(R.id.ivFilterTableOk);
    }

    @Override
    protected void initData() {
        int selectPosition = 0;
        int audioType = 0;
        if (getArguments() != null) {
            selectPosition = getArguments().getInt("selectPosition", 0);
            // With no arguments both values stay 0; with arguments, a missing type key defaults to
            // music and a missing position to the first entry.
            audioType = getArguments().getInt("audioType", BaseInfo.AUDIO_TYPE_MUSIC);
        }
        if (audioType == BaseInfo.AUDIO_TYPE_MUSIC) {
            mSelectAudioInfo = TimelineData.instance().getMusicData().get(selectPosition);
        } else if (audioType == BaseInfo.AUDIO_TYPE_RECORD) {
            mSelectAudioInfo = TimelineData.instance().getRecordAudioData().get(selectPosition);
        }
        // An unknown type or a null list element leaves no entry, so the fragment closes before
        // the window and selection are set.
        if (mSelectAudioInfo == null) {
            hidFunsFragment(VideoNewAudioWhineFragment.class);
            return;
        }

        playStart = mSelectAudioInfo.getInPoint();
        // Example: in point 1,000,000, trim in 0 and trim out 4,000,000 give a window of 1,000,000
        // to 5,000,000, cut to the duration if longer.
        playEnd = mSelectAudioInfo.getInPoint() + (mSelectAudioInfo.getTrimOut() - mSelectAudioInfo.getTrimIn() );

        // play no further than the end of the timeline
        if (playEnd >= mTimeline.getDuration() ) {
            playEnd = mTimeline.getDuration();
        }

        mFxId = mSelectAudioInfo.getFxID();
        // Linear search for the first item whose ID equals the entry's; it is highlighted and
        // scrolled into view, and with no match nothing is selected.
        for (int index = 0; index < recordFxAdapter.getData().size(); index ++) {
            if (TextUtils.equals(recordFxAdapter.getData().get(index).fxID, mFxId) ) {
                recordFxAdapter.setSelectedPosition(index);
                rv_record_special.smoothScrollToPosition(index);
                break;
            }
        }
        // Moves the timeline to the entry's in point so the first play starts at the entry.
        seekTimeline(playStart, 0 );
    }

    @Override
    protected void initView() {
        rv_record_special = findViewById(R.id.rv_record_special);
        // Three effects per row.
        rv_record_special.setLayoutManager(new GridLayoutManager(mContext, 3));
        recordFxAdapter = new RecordFxAdapter(mContext, new OnItemClickListener<RecordFxListItem>() {
            @Override
            public void itemClick(RecordFxListItem recordFxListItem, int position, View view, RvBaseAdapter adapter) {
                // The entry is changed in place, so the shared data already holds the new effect
                // before save is pressed.
                mSelectAudioInfo.setFxID(recordFxListItem.fxID);

                // Recorded audio and music are rebuilt through different helpers; any other type
                // only has its ID changed.
                if (mSelectAudioInfo instanceof RecordAudioInfo) {
                    TimelineUtil2.refreshRecordAudioClip(mTimeline, (RecordAudioInfo) mSelectAudioInfo);
                } else if (mSelectAudioInfo instanceof MusicInfo) {
                    TimelineUtil2.refreshMusicInfo(mTimeline, (MusicInfo) mSelectAudioInfo);
                }
                // play the assets audio with new fxId
                startPlay(playStart, playEnd, false);
            }
        });
        rv_record_special.setAdapter(recordFxAdapter);
        // Data is set after the adapter is attached; initData reads this same list to find the
        // current effect.
        recordFxAdapter.setData(MusicHelper.getRecordFxList());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivFilterTableOk: // save
                hidFunsFragment(VideoNewAudioWhineFragment.class);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean toPlay() {
        if (isPlay()) {
            stopEngine();
        } else {
            long currentTime = TimelineUtil2.getCurrentPosition(mTimeline);
            // Restarts from the window start when the playhead is before it or within 40000 of its
            // end, otherwise resumes from the playhead; with a window of 1,000,000–2,000,000, a
            // playhead at 500,000 restarts at 1,000,000.
            if ( currentTime >= playEnd - 40000 || currentTime < playStart) {
                startPlay(playStart, playEnd);
            } else {
                startPlay(currentTime, playEnd);
            }
        }
        return true;
    }
}
