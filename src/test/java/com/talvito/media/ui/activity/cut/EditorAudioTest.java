/*
 * Robolectric tests that drive VideoEditActivity's audio features through its bottom tab bar, the
 * audio strip and the screens it starts for results. setUp puts one 10 s clip into the shared
 * TimelineData singleton and registers fake media before open() launches the editor. Each test
 * ends in assertAudio, which compares one describe() string against TimelineData, the
 * NvsTimeline's audio tracks, the item a tap on the strip selects, the export file and a restored
 * draft. Times are in microseconds; a 10000 ms media file shows as 10000000. tearDown destroys the
 * editor before releasing the timeline and DraftsHelper and clearing TimelineData.
 */
package com.talvito.media.ui.activity.cut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import com.dzm.liblibrary.helper.ui.UiHelper;
import com.dzm.liblibrary.utils.GsonUtils;
import com.dzm.liblibrary.utils.file.FileUtils;
import com.dzm.liblibrary.utils.media.AudioUtils;
import com.dzm.liblibrary.utils.media.BaseInfo;
import com.dzm.liblibrary.utils.media.MusicInfo;
import com.meicam.sdk.NvsAudioClip;
import com.meicam.sdk.NvsAudioTrack;
import com.meicam.sdk.NvsTimeline;
import com.nv.sdk.dataInfo.ClipInfo;
import com.nv.sdk.dataInfo.TimelineData;
import com.talvito.media.R;
import com.talvito.media.TestMedia;
import com.talvito.media.bean.DraftsBean;
import com.talvito.media.db.DbHelper;
import com.talvito.media.helper.DraftsHelper;
import com.talvito.media.helper.MainVideoTimelineHelper;
import com.talvito.media.ui.widget.cut.main.MainVoiceShowView;
import com.talvito.media.utils.FileNameUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The editor's audio: music picked or extracted, trimmed, its volume and voice effect, a
 * voice-over, a sound effect, and deleting. Each shows in the edit, on the timeline, on the strip,
 * in the export and in the draft.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorAudioTest {
    /**
     * Kept so that tearDown and the extraction test can pause, resume and destroy the editor;
     * open() sets it, and every test calls open().
     */
    private ActivityController<VideoEditActivity> controller;
    private VideoEditActivity editor;
    private String song;

    /** A project of one 10 s video; an 8 s song on the device. */
    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front so the editor, the pickers and the recorder run without a permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        ClipInfo clip = new ClipInfo();
        clip.setFilePath(TestMedia.video("DCIM/v.mp4", 10000, 1280, 720).getAbsolutePath());
        clip.changeTrimIn(0);
        // A trim out of 10000000 us is the whole 10000 ms video.
        clip.changeTrimOut(10000000);
        TimelineData.instance().getClipInfoData().add(clip);
        // An 8000 ms song, which shows as 0..8000000 once added.
        song = TestMedia.music("Music/song.mp3", 8000, "Song").getAbsolutePath();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        MainVideoTimelineHelper.releaseTimeline();
        DraftsHelper.getInstance().release();
        TimelineData.instance().clear();
    }

    @Test
    public void pickedMusicIsAddedAtThePlayhead() throws Exception {
        open();
        tap(R.string.main_tab_music);
        tap(R.string.main_tab_add_music);
        // The editor starts the picker for a result; that same intent builds the picker and later
        // carries the result back.
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        Activity select = Robolectric.buildActivity(VideoMusicSelectActivity.class, pick).setup().get();
        RecyclerView list = select.findViewById(R.id.rvMusicSelect);
        // The song list fills in asynchronously, so the test sleeps and idles 20 ms at a time, for
        // up to 100 rounds, until a row appears.
        for (int i = 0; i < 100 && list.getChildCount() == 0; i++) {
            Thread.sleep(20);
            idle(20);
        }
        list.getChildAt(0).findViewById(R.id.tv_select).performClick();
        assertTrue(select.isFinishing());
        // Delivers the picker's result to the editor as its onActivityResult would receive it.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());

        // With the playhead at the start, the whole 8 s song is placed at 0.
        assertAudio(song + " 0..8000000 at 0, volume 1.0, fx null", 1000000, true);
    }

    @Test
    public void musicExtractedFromAVideoIsAdded() throws Exception {
        // Taken before the edit so the end can check that extraction adds no music-work row.
        int songs = DbHelper.getMusicDao().count();
        open();
        tap(R.string.main_tab_music);
        tap(R.string.main_tab_music_video);
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        // Paused while the picker and extraction screens run in front of it, then resumed once
        // their results are delivered.
        controller.pause();
        // The video picked in the list, its first quarter cut off, and its sound extracted.
        MusicVideoSelectActivity select = Robolectric.buildActivity(MusicVideoSelectActivity.class, pick).setup().get();
        MusicToolsTest.clickRow(select.findViewById(R.id.rvAllVideo), 0);
        Intent extract = shadowOf(select).getNextStartedActivityForResult().intent;
        ActivityController<MusicRecognitionActivity> recognition = Robolectric.buildActivity(MusicRecognitionActivity.class, extract).setup();
        // Cutting a quarter off the 10 s video leaves 7.5 s, hence the 0..7500000 range expected
        // below.
        MusicToolsTest.cutAQuarter(recognition.get().findViewById(R.id.video_thumb));
        recognition.get().findViewById(R.id.batch_action_right).performClick();
        // Idles 1 s so the extraction finishes and sets the result.
        idle(1000);
        recognition.pause().stop().destroy();
        Intent extracted = shadowOf(recognition.get()).getResultIntent();
        // Results go back along the chain: extraction to video picker, then video picker to
        // editor.
        shadowOf(select).receiveResult(extract, Activity.RESULT_OK, extracted);
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        controller.resume();
        // The extracted music is added 200 ms after the pick, so idling 300 ms covers it.
        idle(300);
        // The draft saved with the pick holds the music, added 200 ms after it.
        DraftsBean saved = null;
        // The draft is written off the main thread; this re-reads its file every 20 ms, up to 100
        // times, until it holds the music.
        for (int i = 0; i < 100 && (saved == null || saved.getMusicInfos().isEmpty()); i++) {
            Thread.sleep(20);
            saved = GsonUtils.fromJson(FileUtils.readFile(new File(DbHelper.getDraftDao().queryAll().get(0).path)), DraftsBean.class);
        }
        assertEquals(1, saved.getMusicInfos().size());

        assertAudio(extracted.getStringExtra("path") + " 0..7500000 at 0, volume 1.0, fx null", 1000000, true);
        // Taken for the edit, not listed as a music work.
        assertEquals(songs, DbHelper.getMusicDao().count());
    }

    @Test
    public void musicIsTrimmed() throws Exception {
        addSong();
        open();
        // Selects the music lane at 1 s, inside the song that starts at 0.
        tapAudio(1000000, true);
        tap(R.string.main_tab_audio_edit);
        Intent edit = shadowOf(editor).getNextStartedActivityForResult().intent;
        Activity trim = Robolectric.buildActivity(VideoMusicEditActivity.class, edit).setup().get();
        ((SeekBar) trim.findViewById(R.id.sbTrimIn)).setProgress(2000);
        ((SeekBar) trim.findViewById(R.id.sbTrimOut)).setProgress(6000);
        // Trim sliders at 2000 and 6000 ms give a trim of 2000000..6000000 us.
        trim.findViewById(R.id.batch_action_right).performClick();
        shadowOf(editor).receiveResult(edit, Activity.RESULT_OK, shadowOf(trim).getResultIntent());
        tap(R.string.main_tab_done);

        assertAudio(song + " 2000000..6000000 at 0, volume 1.0, fx null", 1000000, true);
    }

    @Test
    public void voiceOverIsRecordedWhileTheVideoPlays() throws Exception {
        open();
        tap(R.string.main_tab_music);
        tap(R.string.main_tab_record);
        // Starts recording; 2000 ms of idling before the second click gives a 0..2000000
        // recording.
        editor.findViewById(R.id.tvRecord).performClick();
        idle(2000);
        editor.findViewById(R.id.tvRecord).performClick();
        idle(100);

        String recording = TimelineData.instance().getRecordAudioData().get(0).getPath();
        // Recordings are stored in AUDIO_DIR.
        assertEquals(FileNameUtils.AUDIO_DIR, new File(recording).getParent());
        // What the microphone gave (the test device's recorder writes nothing).
        Files.write(new File(recording).toPath(), new byte[]{1});
        // false taps the recordings' lane rather than the music lane.
        assertAudio(recording + " 0..2000000 at 0, volume 1.0, fx null", 1000000, false);
    }

    @Test
    public void volumeIsChanged() throws Exception {
        addSong();
        open();
        tapAudio(1000000, true);
        tap(R.string.main_tab_volume);
        SeekBar volume = editor.findViewById(R.id.sb_record_volem);
        // Progress 50 becomes a volume of 0.5.
        volume.setProgress(50);
        // setProgress does not call onStopTrackingTouch, and the change is applied on that call,
        // so the test invokes it itself.
        shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
        editor.findViewById(R.id.ivFilterTableOk).performClick();
        tap(R.string.main_tab_done);

        // The export reports the volume for both channels as 0.5/0.5.
        String export = assertAudio(song + " 0..8000000 at 0, volume 0.5, fx null", 1000000, true);
        assertTrue(export.contains("audio track 0, volume 0.5/0.5"));
    }

    @Test
    public void voiceEffectIsApplied() throws Exception {
        addSong();
        open();
        tapAudio(1000000, true);
        tap(R.string.main_tab_whine);
        RecyclerView effects = editor.findViewById(R.id.rv_record_special);
        // The second effect, after "none".
        effects.findViewHolderForAdapterPosition(1).itemView.performClick();
        editor.findViewById(R.id.ivFilterTableOk).performClick();
        tap(R.string.main_tab_done);

        String export = assertAudio(song + " 0..8000000 at 0, volume 1.0, fx Echo", 1000000, true);
        assertTrue(export.contains("fx Echo"));
    }

    @Test
    public void soundEffectIsAddedAtThePlayhead() throws Exception {
        open();
        // With the playhead at 2 s, the 200000 us effect is placed at 2000000, so the tap at
        // 2100000 falls inside it.
        scrollTo(2000000);
        tap(R.string.main_tab_music);
        tap(R.string.main_tab_sound);
        RecyclerView effects = editor.findViewById(R.id.rvSpecialMsg);
        effects.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvSelect).performClick();
        idle(100);

        // The chosen effect is copied into AUDIO_DIR as ding.wav.
        String effect = new File(FileNameUtils.AUDIO_DIR, "ding.wav").getAbsolutePath();
        assertAudio(effect + " 0..200000 at 2000000, volume 1.0, fx null", 2100000, true);
    }

    @Test
    public void audioIsDeleted() throws Exception {
        addSong();
        open();
        tapAudio(1000000, true);
        tap(R.string.delete);
        // Deletion goes through a confirm dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ensure).performClick();

        // "" means no audio anywhere, so the export has no audio track line.
        String export = assertAudio("", 1000000, true);
        assertFalse(export.contains("audio track"));
    }

    /** The song at the start of the edit, as a draft holds it. */
    private void addSong() {
        MusicInfo music = AudioUtils.getMusicInfo(song);
        music.setBaseTime(1);
        TimelineData.instance().getMusicData().add(music);
    }

    /** The editor, opened as the picker opens it for a new project. */
    private void open() {
        // A plain activity stands as the launcher; the editor is built from the intent UiHelper
        // starts, so it gets the same extras.
        Activity picker = Robolectric.buildActivity(Activity.class).setup().get();
        UiHelper.with(picker).start(VideoEditActivity.class);
        controller = Robolectric.buildActivity(VideoEditActivity.class, shadowOf(picker).getNextStartedActivity()).setup();
        editor = controller.get();
        idle(100);
    }

    /** Taps the bottom tab bar's button with this label. */
    private void tap(int label) {
        ArrayList<View> buttons = new ArrayList<>();
        // Collects the tab bar's views whose text matches the label and clicks the first; a
        // missing label throws on get(0).
        editor.findViewById(R.id.mainTabBottom).findViewsWithText(buttons, editor.getString(label), View.FIND_VIEWS_WITH_TEXT);
        buttons.get(0).performClick();
        idle(100);
    }

    /** Scrolls the strip so that the playhead is at time. */
    private void scrollTo(long time) {
        // The dimension is used as pixels per second; e.g. 2000000 us at 100 px per second scrolls
        // 200 px.
        int pixelsPerSecond = editor.getResources().getDimensionPixelSize(R.dimen.main_show_clip_height);
        editor.findViewById(R.id.main_show_sequence).scrollTo((int) (time * pixelsPerSecond / 1000000), 0);
        idle(100);
    }

    /** Taps the music lane (or the recordings' lane) under the playhead at time. */
    private void tapAudio(long time, boolean music) {
        scrollTo(time);
        View lanes = editor.findViewById(R.id.main_show_voice);
        // Sends an ACTION_UP at the lane area's centre x, a quarter down for music or three
        // quarters down for recordings.
        lanes.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, lanes.getWidth() / 2f,
                lanes.getHeight() * (music ? 0.25f : 0.75f), 0));
        idle(100);
    }

    /**
     * The edit's audio is just this ("" for none): in TimelineData, on the timeline's audio
     * tracks, on the strip (a tap at time selects it), in the export, and in the draft kept on
     * leaving. Returns the export.
     */
    private String assertAudio(String audio, long time, boolean music) throws Exception {
        assertEquals(audio, editedAudio());
        // The live timeline must hold the same audio, built from the NvsTimeline tracks.
        assertEquals(audio, timelineAudio(editor.getTimeline()));
        tapAudio(time, music);
        BaseInfo selected = ((MainVoiceShowView) editor.findViewById(R.id.main_show_voice)).getSelectInfo();
        // No selection maps to "", so the no-audio case compares equal.
        assertEquals(audio, selected == null ? "" : describe(selected));

        String export = new String(Files.readAllBytes(new File(exportPath()).toPath()), StandardCharsets.UTF_8);
        // Each edited item must appear in the export text with its trim and timeline range in
        // microseconds.
        for (BaseInfo info : editedInfos()) {
            assertTrue(export.contains(info.getPath() + ", trim " + info.getTrimIn() + " .. " + info.getTrimOut()
                    + " us, on timeline " + info.getInPoint() + " .. " + info.getOutPoint() + " us"));
        }

        // Back is pressed until the editor finishes; leaving queues the draft save checked below.
        while (!editor.isFinishing()) {
            editor.onBackPressed();
        }
        // Saves are written in turn: the draft holds the audio once the leave-save is written.
        boolean kept = false;
        // Up to 200 rounds of 20 ms. TimelineData is cleared before each restore so leftover data
        // cannot pass, and an earlier save is retried until the audio matches.
        for (int i = 0; i < 200 && !kept; i++) {
            Thread.sleep(20);
            TimelineData.instance().clear();
            kept = DraftsHelper.restoreDraft(DbHelper.getDraftDao().queryAll().get(0)) && audio.equals(editedAudio());
        }
        assertTrue(kept);
        return export;
    }

    /** Saves the edit at 720p; the path of the work. */
    private String exportPath() {
        editor.findViewById(R.id.batch_action_right).performClick();
        // Picks 720p, names the work "audio" and confirms; 5 s of idling lets the export finish.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv720).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etName)).setText("audio");
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_right_btn).performClick();
        idle(5000);
        // The export's path comes from the "path" extra of the screen started after saving.
        return shadowOf(editor).getNextStartedActivity().getStringExtra("path");
    }

    private static List<BaseInfo> editedInfos() {
        // Music first, then recordings: the order the expected strings use.
        List<BaseInfo> infos = new ArrayList<BaseInfo>(TimelineData.instance().getMusicData());
        infos.addAll(TimelineData.instance().getRecordAudioData());
        return infos;
    }

    private static String editedAudio() {
        StringBuilder audio = new StringBuilder();
        for (BaseInfo info : editedInfos()) {
            // Descriptions are joined with no separator; with a single item the result equals
            // describe() of it.
            audio.append(describe(info));
        }
        return audio.toString();
    }

    private static String describe(BaseInfo info) {
        return info.getPath() + " " + info.getTrimIn() + ".." + info.getTrimOut() + " at " + info.getInPoint()
                + ", volume " + info.getVolume() + ", fx " + info.getFxID();
    }

    private static String timelineAudio(NvsTimeline timeline) {
        StringBuilder audio = new StringBuilder();
        for (int i = 0; i < timeline.audioTrackCount(); i++) {
            NvsAudioTrack track = timeline.getAudioTrackByIndex(i);
            // Only the first clip of each track is described; with no tracks the result is "".
            NvsAudioClip clip = track.getClipByIndex(0);
            audio.append(clip.getFilePath() + " " + clip.getTrimIn() + ".." + clip.getTrimOut() + " at " + clip.getInPoint()
                    + ", volume " + track.getVolumeGain().leftVolume
                    + ", fx " + (clip.getFxCount() > 0 ? clip.getFxByIndex(0).getBuiltinAudioFxName() : null));
        }
        return audio.toString();
    }

    private static void idle(long ms) {
        // Advances the main looper's clock by ms and runs the tasks that fall due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
