/*
 * Saves and restores editing drafts. A save takes a snapshot of the shared TimelineData and the
 * default width and height on the caller's thread, wraps it with a title, id and path in a
 * DraftRes, and puts it on a queue. A single background thread, started when the singleton is
 * built, writes each snapshot as JSON and updates the draft's database row. saveDraft chooses the
 * draft that later saveCurrentDraft calls reuse, while restoreDraft loads a draft file back into
 * TimelineData, drops media whose files are gone, and makes that draft current. release queues a
 * stop item that ends the thread once the items ahead of it are done.
 */
package com.talvito.media.helper;

import android.text.TextUtils;

import com.talvito.media.R;
import com.talvito.media.bean.DraftsBean;
import com.talvito.media.bean.EditBean;
import com.talvito.media.db.DbHelper;
import com.talvito.media.utils.FileNameUtils;
import com.dzm.liblibrary.db.sp.SpUtil;
import com.dzm.liblibrary.utils.GsonUtils;
import com.dzm.liblibrary.utils.ToastUtils;
import com.dzm.liblibrary.utils.file.FileUtils;
import com.dzm.liblibrary.utils.media.BaseInfo;
import com.dzm.liblibrary.utils.media.MusicInfo;
import com.nv.sdk.dataInfo.ClipInfo;
import com.nv.sdk.dataInfo.RecordAudioInfo;
import com.nv.sdk.dataInfo.StickerInfo;
import com.nv.sdk.dataInfo.TimelineData;
import com.nv.sdk.utils.ParameterSettingValues;
import com.nv.sdk.utils.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 草稿管理帮助类
 */
public class DraftsHelper {

    /**
     * These are the store name and key under which writeDraftFile records the path of the last
     * draft file written; each write replaces the previous value.
     */
    private static final String DRAFT_NAME_KEY = "draft_name";
    private static final String DRAFT_KEY_KEY = "draft_key";
    private static DraftsHelper instance;
    /**
     * Together these fields mark the current draft. saveDraft sets them, and so do saveAsNewDraft
     * and restoreDraft through it; saveCurrentDraft reuses them. In a fresh instance the title is
     * null and the id is 0.
     */
    private long               draftId;
    private String             draftPath;
    private String             draftTitle;
    /**
     * Carries requests from caller threads to the one worker thread started in the constructor,
     * which handles them in the order they were put.
     */
    private LinkedBlockingQueue<DraftRes> saveQueue = new LinkedBlockingQueue<>();

    private DraftsHelper() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The worker blocks on take() and stays idle until a save or stop item arrives. A
                // save item writes the file and then updates the database row. A stop item skips
                // the inner block and falls through to the clear-and-break below.
                while (true) {
                    try {
                        if (saveQueue != null) {
                            DraftRes res = saveQueue.take();
                            if (res != null && !res.stopSignal) {
                                // An item with a null or empty title is dropped without writing
                                // anything. For example, a saveCurrentDraft call before any
                                // saveDraft carries the still-null draftTitle and is skipped here.
                                if (TextUtils.isEmpty(res.title)) {
                                    continue;
                                }
                                File file = new File(res.filePath);
                                // Missing folders are created so that the first save into a drafts
                                // directory that does not exist yet can still write its file.
                                if (!file.getParentFile().exists()) {
                                    file.getParentFile().mkdirs();
                                }
                                DraftsBean bean = res.bean;
                                writeDraftFile(bean, file);
                                EditBean editBean = new EditBean();
                                editBean.title = res.title;
                                editBean.updateTime = System.currentTimeMillis();
                                editBean.duration = res.duration;
                                editBean.type = 2;
                                // The cover is the saved cover's file if one was set, otherwise
                                // the first clip's file, otherwise empty. For example, no cover
                                // and clips [a.mp4, b.mp4] gives a.mp4.
                                String cover = "";
                                if (bean.getCoverInfo() != null) {
                                    cover = bean.getCoverInfo().getFilePath();
                                } else {
                                    if (!bean.getClipInfos().isEmpty()) {
                                        cover =  bean.getClipInfos().get(0).getFilePath();
                                    }
                                }
                                editBean.pathCover = cover;
                                editBean.path = file.getAbsolutePath();
                                editBean.ratio = 0;
                                editBean.id = res.id;
                                // The row is matched by res.id, which saveDraft either got from
                                // its insert or received from the caller, so this fills in the row
                                // that saveDraft created or chose.
                                DbHelper.getInstance().update(editBean);
                                continue;
                            }
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        continue;
                    }
                    // This point is reached only for a stop item. Anything queued after the stop
                    // item is discarded before the thread ends.
                    if (saveQueue != null) {
                        saveQueue.clear();
                    }
                    break;
                }
            }
        }).start();
    }

    public static DraftsHelper getInstance() {
        // The class lock ensures that concurrent first calls construct only one helper. After
        // release() clears instance, the next call builds a new helper with its own worker thread
        // and empty current-draft fields.
        if (instance == null) {
            synchronized (DraftsHelper.class) {
                if (instance == null) {
                    instance = new DraftsHelper();
                }
            }
        }
        return instance;
    }

    private DraftsBean buildDraftBean() {

        // An empty clip list yields null, which makes both save methods return without queueing
        // anything or posting an event.
        if (TimelineData.instance().cloneClipInfoData().isEmpty()) {
            return null;
        }

        DraftsBean bean = new DraftsBean();
        // The snapshot is read here on the caller's thread, so the worker only serializes what was
        // captured at this point.
        bean.setClipInfos(TimelineData.instance().cloneClipInfoData());
        bean.setMusicInfos(TimelineData.instance().cloneMusicData());
        bean.setRecordAudios(TimelineData.instance().cloneRecordAudioData());
        bean.setStickerInfos(TimelineData.instance().cloneStickerData());
        bean.setMakeRatio(TimelineData.instance().getMakeRatio());
        bean.setCaptionInfos(TimelineData.instance().cloneCaptionData());
        bean.setVolem(TimelineData.instance().getOriginVideoVolume());
        bean.setCoverInfo(TimelineData.instance().getCoverInfo());
        bean.setDefultWidth(ParameterSettingValues.instance().getDefultWidth());
        bean.setDefultHeight(ParameterSettingValues.instance().getDefultHeight());
        bean.setFullTime(TimelineData.instance().getFullTime());
        return bean;
    }

    private void writeDraftFile(DraftsBean bean, File file) {
        FileUtils.writeToFile(GsonUtils.toJson(bean), file);
        // The path is recorded after the file write, so the stored value names a file that a write
        // has already been attempted on.
        SpUtil.put(DRAFT_NAME_KEY, DRAFT_KEY_KEY, file.getAbsolutePath());
    }

    public void release() {
        // The stop item goes behind any pending saves, so those saves are still written before the
        // worker exits. Clearing instance lets getInstance build a fresh helper afterwards.
        try {
            DraftRes res = new DraftRes();
            res.stopSignal = true;
            if (saveQueue != null) {
                saveQueue.put(res);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        instance = null;
    }

    public void saveAsNewDraft() {
        // The millisecond clock value, as decimal text, serves as both the title and the file name
        // inside the drafts directory. The id of -1 makes saveDraft insert a new row.
        String title = String.valueOf(System.currentTimeMillis());
        File file = new File(FileNameUtils.DRAFTS_DIR, title);
        saveDraft(-1, title, file.getAbsolutePath());
    }

    public void saveDraft(long id, String title, String path) {
        DraftsBean bean = buildDraftBean();
        if (bean == null) {
            return;
        }
        DraftRes res = new DraftRes();
        res.bean     = bean;
        res.title    = title;
        res.duration = 0;
        res.filePath = path;

        EditBean editBean = new EditBean();
        editBean.title = title;
        editBean.updateTime = System.currentTimeMillis();
        editBean.duration = 0;
        editBean.pathCover = "";
        editBean.path = path;
        editBean.ratio = 0;
        editBean.type = 2;

        // A negative id means a new draft. A placeholder row with duration 0 and no cover is
        // inserted now so its id is known before the worker runs; the worker later fills in the
        // cover and time.
        if (id < 0) {
            res.id = DbHelper.getInstance().insert(editBean);
        } else {
            res.id = id;
        }

        // These fields are remembered so that later saveCurrentDraft calls write to the same file
        // and row.
        draftId    = res.id;
        draftPath  = res.filePath;
        draftTitle = res.title;
        try {
            saveQueue.put(res);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // The event is posted right after queueing, before the worker has written the file or
        // updated the row.
        RxBusHelper.post(2);

    }

    /**
     * Re-saves the draft last chosen by saveDraft, using the given duration. It inserts nothing,
     * so it depends on draftId, draftPath and draftTitle having been set in this instance.
     */
    public void saveCurrentDraft(long duration) {
        DraftsBean bean = buildDraftBean();
        if (bean == null) {
            return;
        }
        DraftRes res = new DraftRes();
        res.bean     = bean;
        res.title    = draftTitle;
        res.duration = duration;
        res.id       = draftId;
        res.filePath = draftPath;
        try {
            saveQueue.put(res);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        RxBusHelper.post(2);
    }

    public static boolean restoreDraft(EditBean bean) {

        File file = new File(bean.path);
        if (!file.exists()) {
            ToastUtils.show(R.string.clip_draft_no_exit);
            return false;
        }

        // A file that reads back as no bean is treated the same as a missing file.
        DraftsBean draftsBean = GsonUtils.fromJson(FileUtils.readFile(file), DraftsBean.class);
        if (draftsBean == null) {
            ToastUtils.show(R.string.clip_draft_no_exit);
            return false;
        }

        // Clips whose media file is gone are removed. If none remain, the restore fails before any
        // timeline state has been changed.
        ArrayList<ClipInfo> clipInfos = draftsBean.getClipInfos();
        Iterator<ClipInfo> clips = clipInfos.iterator();
        while (clips.hasNext()) {
            ClipInfo next = clips.next();
            if (!new File(next.getFilePath()).exists()) {
                clips.remove();
            }
        }

        if (clipInfos.isEmpty()) {
            ToastUtils.show(R.string.clip_draft_no_exit);
            return false;
        }
        TimelineData.instance().setClipInfoData(clipInfos);
        TimelineData.instance().setClipInfoData(TimelineData.instance().cloneClipInfoData());

        // Music and recordings are filtered the same way, but unlike clips they may end up empty
        // without failing the restore.
        ArrayList<MusicInfo> musicInfos = draftsBean.getMusicInfos();
        Iterator<MusicInfo> musics = musicInfos.iterator();
        while (musics.hasNext()) {
            MusicInfo next = musics.next();
            if (!new File(next.getPath()).exists()) {
                musics.remove();
            }
        }

        TimelineData.instance().setMusicList(musicInfos);
        TimelineData.instance().setMusicList(TimelineData.instance().cloneMusicData());

        TimelineData.instance().setMakeRatio(draftsBean.getMakeRatio());

        ArrayList<RecordAudioInfo> recordAudios = draftsBean.getRecordAudios();
        Iterator<RecordAudioInfo> recoders = recordAudios.iterator();
        while (recoders.hasNext()) {
            BaseInfo next = recoders.next();
            if (!new File(next.getPath()).exists()) {
                recoders.remove();
            }
        }
        TimelineData.instance().setRecordAudioData(recordAudios);
        TimelineData.instance().setRecordAudioData(TimelineData.instance().cloneRecordAudioData());

        // Captions are restored exactly as saved, with no file check.
        TimelineData.instance().setCaptionData(draftsBean.getCaptionInfos());
        TimelineData.instance().setCaptionData(TimelineData.instance().cloneCaptionData());

        TimelineData.instance().setStickerData(draftsBean.getStickerInfos());
        // Only custom stickers whose image file is missing are removed; all other stickers are
        // kept.
        Iterator<StickerInfo> stickers = draftsBean.getStickerInfos().iterator();
        while (stickers.hasNext()) {
            StickerInfo next = stickers.next();
            if (next.isCustomSticker() && !new File(next.getCustomImagePath()).exists()) {
                stickers.remove();
            }
        }
        TimelineData.instance().setStickerData(TimelineData.instance().cloneStickerData());
        TimelineData.instance().setOriginVideoVolume(draftsBean.getVolem());
        // The cover is cleared first so that a draft with no cover, or whose cover file is gone,
        // does not keep the cover left from the previous project.
        TimelineData.instance().setCoverInfo(null);
        if (draftsBean.getCoverInfo() != null && new File(draftsBean.getCoverInfo().getFilePath()).exists()) {
            TimelineData.instance().setCoverInfo(draftsBean.getCoverInfo());
        }

        // If either saved dimension is 0, both dimensions come from the first remaining clip,
        // which exists because an empty clip list already returned above.
        if (draftsBean.getDefultWidth() == 0 || draftsBean.getDefultHeight() == 0) {
            ClipInfo clipInfo = clipInfos.get(0);
            ParameterSettingValues.instance().setDefultWidth(clipInfo.getWidth());
            ParameterSettingValues.instance().setDefultHeight(clipInfo.getHeight());
        } else {
            ParameterSettingValues.instance().setDefultWidth(draftsBean.getDefultWidth());
            ParameterSettingValues.instance().setDefultHeight(draftsBean.getDefultHeight());
        }

        TimelineData.instance().setVideoResolution(Util.getVideoEditResolution(draftsBean.getMakeRatio()));

        TimelineData.instance().setFullTime(draftsBean.getFullTime());
        // Makes the restored draft current and queues a rewrite of its filtered state. Because
        // bean.id is passed, normally no new row is inserted.
        DraftsHelper.getInstance().saveDraft(bean.id, bean.title, bean.path);
        return true;
    }

    /**
     * A queue item, which is either a save request or, when stopSignal is set, the worker's
     * shutdown marker.
     */
    class DraftRes {
        public DraftsBean bean;
        String title;
        long   id;
        long   duration;
        String filePath;
        boolean stopSignal;
    }

}
