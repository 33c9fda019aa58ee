/*
 * Home screen with launch buttons for editing tools and a three-tab list of works, drafts and
 * music that share one RecyclerView and one adapter. tabSelect marks one tab as selected and then
 * calls all three refresh methods. The refresh for the selected tab loads its full list from its
 * DAO into the adapter, and the other two only query a count for their badges. Integer events on
 * an RxBus let other screens trigger reloads or badge updates, and a draft reload is deferred
 * until onResume.
 */
package com.talvito.media.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talvito.media.R;
import com.talvito.media.bean.EditBean;
import com.talvito.media.db.DbHelper;
import com.talvito.media.helper.DraftsHelper;
import com.talvito.media.ui.activity.cut.MusicEditSelectActivity;
import com.talvito.media.ui.activity.cut.MusicEditorOverActivity;
import com.talvito.media.ui.activity.cut.MusicStuckSelectActivity;
import com.talvito.media.ui.activity.cut.MusicVideoSelectActivity;
import com.talvito.media.ui.activity.cut.VideoEditActivity;
import com.talvito.media.ui.activity.cut.VideoPhotoVideoSelectActivity;
import com.talvito.media.ui.activity.cut.ViewVideoActivity;
import com.talvito.media.ui.adapter.VideoWorkDraftAdapter;
import com.dzm.liblibrary.adapter.recycler.OnItemClickListener;
import com.dzm.liblibrary.adapter.recycler.RvBaseAdapter;
import com.dzm.liblibrary.anotate.BindLayout;
import com.dzm.liblibrary.helper.ui.UiHelper;
import com.dzm.liblibrary.http.rx.RxBusCallback;
import com.dzm.liblibrary.http.rx.RxBusInit;
import com.dzm.liblibrary.ui.fmt.BaseFragment;
import com.dzm.liblibrary.utils.ToastUtils;
import com.dzm.liblibrary.utils.media.MediaData;
import com.lib.pay.um.MobclickHelper;

import java.util.List;

@BindLayout(R.layout.fragment_main)
public class MainFragment extends BaseFragment implements OnItemClickListener<EditBean> {
    private View                 rlWork;
    private View                 rlDraft;
    private View                 rlMusic;
    private TextView             tvWorkCount;
    private View                 vWorkLine;
    private TextView             tvDraftCount;
    private View                 vDraftLine;
    private View                 vMusicLine;
    private TextView             tvMusicCount;
    private RecyclerView         rlWorkDraft;
    private VideoWorkDraftAdapter workDraftAdapter;
    private View                 tvEmtyDes;
    /**
     * Set by bus event 2 and consumed, then cleared, in onResume.
     */
    private boolean neadRefreshDraft =false;
    @Override
    protected void initClick() {
        setOnClickListener(R.id.rlMainCut);
        setOnClickListener(R.id.rlMusicCd);
        setOnClickListener(rlWork);
        setOnClickListener(rlDraft);
        setOnClickListener(rlMusic);
        setOnClickListener(R.id.llOneyCut);
        setOnClickListener(R.id.flMusicTu);
        setOnClickListener(R.id.flMusicCut);
    }

    @Override
    protected void initData() {
        // Opens on the Works tab, which also fills all three badges.
        tabSelect(R.id.rlWork);
    }

    @Override
    protected void initView() {
        rlWork = findViewById(R.id.rlWork);
        rlDraft = findViewById(R.id.rlDraft);
        rlMusic = findViewById(R.id.rlMusic);
        tvWorkCount = findViewById(R.id.tvWorkCount);
        vWorkLine = findViewById(R.id.vWorkLine);
        tvDraftCount = findViewById(R.id.tvDraftCount);
        vDraftLine = findViewById(R.id.vDraftLine);
        vMusicLine = findViewById(R.id.vMusicLine);
        tvMusicCount = findViewById(R.id.tvMusicCount);
        tvEmtyDes = findViewById(R.id.tvEmtyDes);
        rlWorkDraft = findViewById(R.id.rlWorkDraft);
        rlWorkDraft.setLayoutManager(new LinearLayoutManager(mContext));
        workDraftAdapter = new VideoWorkDraftAdapter(mContext, this);
        rlWorkDraft.setAdapter(workDraftAdapter);
        // Event codes: 1 reloads works, 5 reloads music, 2 marks drafts for reload on the next
        // resume, and 3, 4 and 6 set the works, drafts or music badge from the adapter's current
        // item count instead of the database.
        new RxBusInit<>(Integer.class, this, new RxBusCallback<Integer>() {
            @Override
            public void onEvent(Integer code) {
                switch (code) {
                    case 1:
                        refreshWorkSize();
                        break;
                    case 2:
                        neadRefreshDraft = true;
                        break;
                    case 3:
                        tvWorkCount.setText(String.valueOf(workDraftAdapter.getData().size()));
                        break;
                    case 4:
                        tvDraftCount.setText(String.valueOf(workDraftAdapter.getData().size()));
                        break;
                    case 5:
                        refreshMusicSize();
                        break;
                    case 6:
                        tvMusicCount.setText(String.valueOf(workDraftAdapter.getData().size()));
                        break;
                }
                // Only the adapter-count codes update the empty hint here; codes 1 and 5 set it
                // inside their refresh methods when their tab is selected.
                if (code == 3||code == 4||code == 6) {
                    if (workDraftAdapter.getData().isEmpty()) {
                        tvEmtyDes.setVisibility(View.VISIBLE);
                    }else {
                        tvEmtyDes.setVisibility(View.GONE);
                    }
                }
            }
        });


    }

    /**
     * Selection must be set before the refresh calls, because each refresh reads isSelected to
     * choose between loading the list and counting. Since exactly one tab is selected, only one
     * refresh replaces the adapter data.
     */
    private void tabSelect(int id) {
        rlWork.setSelected(id == R.id.rlWork);
        rlDraft.setSelected(id == R.id.rlDraft);
        rlMusic.setSelected(id == R.id.rlMusic);
        vWorkLine.setVisibility(id == R.id.rlWork ? View.VISIBLE : View.GONE);
        vDraftLine.setVisibility(id == R.id.rlDraft ? View.VISIBLE : View.GONE);
        vMusicLine.setVisibility(id == R.id.rlMusic ? View.VISIBLE : View.GONE);
        refreshWorkSize();
        refreshDraftSize();
        refreshMusicSize();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each launcher starts a selection or editing screen, most after logging a named
            // event; the numeric extras are passed through unchanged.
            case R.id.rlMainCut:
                MobclickHelper.onEvent(mContext, "MainFragment_video_cut");
                UiHelper.with(this)
                        .put("visitMethod", 1001)
                        .start(VideoPhotoVideoSelectActivity.class);
                break;
            case R.id.rlMusicCd:
                UiHelper.with(this)
                        .start(MusicStuckSelectActivity.class);
                break;
            case R.id.rlWork:
            case R.id.rlDraft:
            case R.id.rlMusic:
                // All three tab headers share one handler that reselects and reloads.
                tabSelect(v.getId());
                break;
            case R.id.llOneyCut:
                MobclickHelper.onEvent(mContext, "MainFragment_video_cut_only");
                UiHelper.with(this)
                        .put("mediaType", MediaData.TYPE_VIDEO)
                        .put("visitMethod", 1600)
                        .start(VideoPhotoVideoSelectActivity.class);
                break;
            case R.id.flMusicTu:
                MobclickHelper.onEvent(mContext, "MainFragment_music_tq");
                UiHelper.with(this)
                        .requestCode(100)
                        .put("type", 1601)
                        .start(MusicVideoSelectActivity.class);
                break;
            case R.id.flMusicCut:
                MobclickHelper.onEvent(mContext, "MainFragment_music_cut");
                UiHelper.with(this)
                        .start(MusicEditSelectActivity.class);
                break;
        }
    }


    /**
     * If the Works tab is selected, this loads every work, switches the adapter to export mode and
     * shows the list; otherwise it only updates the badge. For example, with Drafts selected and 5
     * works stored, the badge shows "5" and the adapter is left alone.
     */
    private void refreshWorkSize() {
        if(rlWork.isSelected()) {
            List<EditBean> workList = DbHelper.getWorkDao().queryAll();
            workDraftAdapter.setExportMode(true);
            if (workList.isEmpty()) {
                tvEmtyDes.setVisibility(View.VISIBLE);
            }else {
                tvEmtyDes.setVisibility(View.GONE);
            }
            workDraftAdapter.setData(workList);
            // A new list starts at the top rather than keeping the previous tab's scroll position.
            rlWorkDraft.scrollToPosition(0);
            tvWorkCount.setText(String.valueOf(workList.size()));
        }else {
            int workSize = DbHelper.getWorkDao().count();
            tvWorkCount.setText(String.valueOf(workSize));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before the reload, so one event 2 causes at most one reload.
        if (neadRefreshDraft) {
            neadRefreshDraft = false;
            refreshDraftSize();
        }
    }

    /**
     * Same pattern as refreshWorkSize for the draft table, with export mode off.
     */
    private void refreshDraftSize( ) {
        if(rlDraft.isSelected()) {
            List<EditBean> draftList = DbHelper.getDraftDao().queryAll();
            workDraftAdapter.setExportMode(false);
            if (draftList.isEmpty()) {
                tvEmtyDes.setVisibility(View.VISIBLE);
            }else {
                tvEmtyDes.setVisibility(View.GONE);
            }
            workDraftAdapter.setData(draftList);
            rlWorkDraft.scrollToPosition(0);
            tvDraftCount.setText(String.valueOf(draftList.size()));
        }else {
            int draftSize = DbHelper.getDraftDao().count();
            tvDraftCount.setText(String.valueOf(draftSize));
        }
    }

    /**
     * Same pattern for the music table, also with export mode off.
     */
    private void refreshMusicSize( ) {
        if(rlMusic.isSelected()) {
            List<EditBean> musicList = DbHelper.getMusicDao().queryAll();
            workDraftAdapter.setExportMode(false);
            if (musicList.isEmpty()) {
                tvEmtyDes.setVisibility(View.VISIBLE);
            }else {
                tvEmtyDes.setVisibility(View.GONE);
            }
            workDraftAdapter.setData(musicList);
            rlWorkDraft.scrollToPosition(0);
            tvMusicCount.setText(String.valueOf(musicList.size()));
        }else {
            int musicSize = DbHelper.getMusicDao().count();
            tvMusicCount.setText(String.valueOf(musicSize));
        }
    }
    @Override
    public void itemClick(EditBean data, int position, View v, RvBaseAdapter adapter) {
        // Type 1 plays the stored video and type 3 opens the music result screen, both by path.
        // Type 2 opens the editor only if restoreDraft returns true, and shows a damaged-draft
        // toast if it throws. Other types do nothing.
        switch (data.type) {
            case 1:
                UiHelper.with(this)
                        .put("path", data.path)
                        .start(ViewVideoActivity.class);
                break;
            case 2:
                try {
                    if (DraftsHelper.restoreDraft(data)) {
                        UiHelper.with(this)
                                .start(VideoEditActivity.class, "draft");
                    }
                }catch (Exception e){
                    ToastUtils.show("草稿已损坏");
                }
                break;
            case 3:
                UiHelper.with(this)
                        .put("path", data.path)
                        .start(MusicEditorOverActivity.class);
                break;
        }
    }
}
