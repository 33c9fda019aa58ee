/*
 * Builds a real NvsTimeline from the TimelineData singleton with TimelineUtil2 and checks how
 * edits reach it: clip ranges and speed, the caption and music built from their records, partial
 * refreshes that leave untouched objects identical, clip effects that replace rather than stack,
 * the export cover and per-clip backgrounds. setUp fills the singleton and calls createTimeline,
 * so every test starts from the same 4 s timeline; tearDown clears that timeline and then the
 * data, and any extra timeline a test makes must be cleared by that test. Many checks use
 * assertSame to prove an object was kept rather than rebuilt.
 */
package com.nv.sdk.timeline;

import android.os.Looper;

import com.dzm.liblibrary.utils.media.MusicInfo;
import com.meicam.sdk.NvsAudioClip;
import com.meicam.sdk.NvsAudioTrack;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTimelineCaption;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoFx;
import com.meicam.sdk.NvsVideoTrack;
import com.nv.sdk.NvSdk;
import com.nv.sdk.dataInfo.CaptionInfo;
import com.nv.sdk.dataInfo.ClipInfo;
import com.nv.sdk.dataInfo.RecordAudioInfo;
import com.nv.sdk.dataInfo.TimelineData;
import com.nv.sdk.dataInfo.VideoFxInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TimelineUtil2Test {
    private final TimelineData data = TimelineData.instance();
    private ClipInfo trimmed;
    private ClipInfo fast;
    private CaptionInfo caption;
    private MusicInfo music;
    private NvsTimeline timeline;

    /**
     * The edit: a clip trimmed to 1..3 s, a 4 s clip at speed 2, a caption at 0.5..1.5 s and
     * music from 1 s for 2 s, built as the editor builds its timeline.
     */
    @Before
    public void setUp() {
        // The streaming context must be initialised before createTimeline uses it.
        NvSdk.initStreamingContext(RuntimeEnvironment.application);
        trimmed = clip("/sdcard/a.mp4", 1000000, 3000000);
        fast = clip("/sdcard/b.mp4", 0, 4000000);
        // At speed 2 the 4 s clip takes 2 s on the timeline.
        fast.setSpeed(2);
        caption = new CaptionInfo();
        caption.setText("你好");
        caption.setInPoint(500000);
        caption.setOutPoint(1500000);
        caption.setCaptionColor("#ff0000");
        caption.setCaptionColorAlpha(50);
        music = new MusicInfo();
        music.setPath("/sdcard/m.mp3");
        music.setInPoint(1000000);
        // The music starts on the timeline at 1 s and plays 2 s of its file.
        music.setTrimOut(2000000);
        music.setVolume(0.5f);
        data.getClipInfoData().add(trimmed);
        data.getClipInfoData().add(fast);
        data.getCaptionData().add(caption);
        data.getMusicData().add(music);
        // The records must be in the singleton before this call, since the timeline is built from
        // them; true is set against the false call in backgroundsFollowTheirClips, which the test
        // describes as made without backgrounds.
        timeline = TimelineUtil2.createTimeline(RuntimeEnvironment.application, true);
    }

    @After
    public void tearDown() {
        // The timeline is cleared first, while the records it was built from are still in the
        // singleton.
        TimelineUtil2.clearTimelineAll(timeline);
        data.clear();
    }

    private static ClipInfo clip(String path, long trimIn, long trimOut) {
        ClipInfo clipInfo = new ClipInfo();
        clipInfo.setFilePath(path);
        clipInfo.changeTrimIn(trimIn);
        clipInfo.changeTrimOut(trimOut);
        return clipInfo;
    }

    @Test
    public void buildsTheTimelineFromTheEdit() throws Exception {
        // The 2 s trimmed clip plus 4 s / 2 for the fast clip gives 4 s.
        assertEquals(4000000, timeline.getDuration());
        assertEquals(2, TimelineUtil2.getPrimaryVideoTrack(timeline).getClipCount());
        // Ranges are {in, out} on the timeline in microseconds: the trimmed clip fills 0..2 s and
        // the fast clip follows at 2..4 s.
        assertArrayEquals(new long[]{0, 2000000}, TimelineUtil2.getClipRange(timeline, trimmed));
        assertArrayEquals(new long[]{2000000, 4000000}, TimelineUtil2.getClipRange(timeline, fast));
        // 3 s falls inside the fast clip's 2..4 s range, so its record is returned.
        assertSame(fast, TimelineUtil2.getClipInfoAt(timeline, 3000000));

        NvsTimelineCaption built = timeline.getFirstCaption();
        // The built caption leads back to the very CaptionInfo it was made from.
        assertSame(caption, TimelineUtil2.getCaptionInfo(built));
        assertEquals("你好", built.getText());
        assertEquals(500000, built.getInPoint());
        File export = new File(RuntimeEnvironment.application.getCacheDir(), "edit.txt");
        // Exports the whole timeline into a file under the cache directory, which is then read as
        // text to check the caption as rendered.
        NvsStreamingContext.getInstance().compileTimeline(timeline, 0, timeline.getDuration(), export.getPath(), 0, 0, 0);
        // Advances the main looper's clock by up to 5 s so the export can finish before the file
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The red set in setUp appears upper-case with 80 hex, 128 of 255, appended as its alpha.
        assertTrue(new String(Files.readAllBytes(export.toPath()), StandardCharsets.UTF_8).contains("\"你好\", colour #FF000080"));

        // Music sits on audio track 0; the recording added in audioRefreshesTouchOnlyTheirSound
        // goes to track 1.
        NvsAudioTrack musicTrack = timeline.getAudioTrackByIndex(0);
        assertTrue(TimelineUtil2.isMusicAudioTrack(musicTrack));
        assertSame(music, TimelineUtil2.getMusicInfo(musicTrack));
        assertEquals(1000000, musicTrack.getClipByIndex(0).getInPoint());
        // The music record's volume of 0.5 is applied as the track's gain.
        assertEquals(0.5f, musicTrack.getVolumeGain().leftVolume, 0.001f);
    }

    /**
     * The speed (and volume) panels change the record and refresh through refreshClipSpeed: the
     * clips follow, the caption and the music stay as they were.
     */
    @Test
    public void refreshingAClipsSpeedMovesOnlyTheClips() {
        // Handles are taken before the refresh so assertSame can show they were kept, not rebuilt.
        NvsTimelineCaption builtCaption = timeline.getFirstCaption();
        NvsAudioClip musicClip = timeline.getAudioTrackByIndex(0).getClipByIndex(0);
        fast.setSpeed(1);
        fast.setVolume(0.3f);

        TimelineUtil2.refreshClipSpeed(timeline, fast);

        // At speed 1 the fast clip takes its full 4 s, so the timeline grows from 4 s to 2 + 4 = 6
        // s.
        assertEquals(6000000, timeline.getDuration());
        assertArrayEquals(new long[]{2000000, 6000000}, TimelineUtil2.getClipRange(timeline, fast));
        assertEquals(0.3f, TimelineUtil2.getVideoClip(timeline, fast).getVolumeGain().leftVolume, 0.001f);
        // Caption and music keep their objects and in-points even though the timeline under them
        // changed length.
        assertSame(builtCaption, timeline.getFirstCaption());
        assertEquals(500000, builtCaption.getInPoint());
        assertSame(musicClip, timeline.getAudioTrackByIndex(0).getClipByIndex(0));
        assertEquals(1000000, musicClip.getInPoint());
    }

    /**
     * The volume and sound-effect panels refresh one piece of sound; the clips are left alone.
     * The effect "None" takes an effect off.
     */
    @Test
    public void audioRefreshesTouchOnlyTheirSound() {
        RecordAudioInfo record = new RecordAudioInfo();
        record.setPath("/sdcard/rec.m4a");
        record.setTrimOut(1000000);
        // The recording is trimmed to 1 s and added after setUp, so it lands on the second audio
        // track.
        TimelineUtil2.addRecordAudio(timeline, record);
        NvsVideoClip clip = TimelineUtil2.getVideoClip(timeline, trimmed);
        music.setVolume(0.2f);
        record.setFxID("Echo");

        TimelineUtil2.refreshMusicTrack(timeline, music);
        TimelineUtil2.refreshRecordAudioClip(timeline, record);

        // Only the music track's gain moved, from 0.5 to 0.2.
        assertEquals(0.2f, timeline.getAudioTrackByIndex(0).getVolumeGain().leftVolume, 0.001f);
        NvsAudioClip recordClip = timeline.getAudioTrackByIndex(1).getClipByIndex(0);
        assertEquals("Echo", recordClip.getFxByIndex(0).getBuiltinAudioFxName());
        // The video clip object is unchanged, proving the audio refreshes did not rebuild clips.
        assertSame(clip, TimelineUtil2.getVideoClip(timeline, trimmed));
        assertEquals(4000000, timeline.getDuration());

        record.setFxID("None");
        TimelineUtil2.refreshRecordAudioClip(timeline, record);
        // recordClip is the handle taken earlier, so this checks that "None" removes the effect
        // from that same clip.
        assertEquals(0, recordClip.getFxCount());
    }

    /**
     * The mosaic editor applies an effect's record again on every drag: the clip keeps one
     * effect for it, with the new values, and the effect leads back to both records.
     */
    @Test
    public void applyingAClipEffectAgainReplacesIt() {
        VideoFxInfo mosaic = new VideoFxInfo();
        mosaic.setFxName("Mosaic");
        mosaic.getFxParam().put("Unit Size", 0.05f);
        mosaic.setRegional(true);
        mosaic.setRegion(new float[]{-0.2f, -0.2f, 0.2f, -0.2f, 0.2f, 0.2f, -0.2f, 0.2f});
        trimmed.getVideoFxInfos().add(mosaic);
        // The first apply installs the effect with a unit size of 0.05.
        TimelineUtil2.addClipFxInfo(timeline, trimmed, mosaic);
        mosaic.getFxParam().put("Unit Size", 0.1f);

        // Applying the same record again after changing its value returns the effect now on the
        // clip.
        NvsVideoFx fx = TimelineUtil2.addClipFxInfo(timeline, trimmed, mosaic);

        NvsVideoClip clip = TimelineUtil2.getVideoClip(timeline, trimmed);
        // One effect, not two, so the second apply replaced the first.
        assertEquals(1, clip.getFxCount());
        assertSame(fx, clip.getFxByIndex(0));
        // Compared with a tolerance because 0.1f read back as a double is not exactly 0.1.
        assertEquals(0.1, fx.getFloatVal("Unit Size"), 0.0001);
        assertSame(mosaic, TimelineUtil2.getVideoFxInfo(fx));
        // The effect maps back to both its VideoFxInfo and the ClipInfo that owns it.
        assertSame(trimmed, TimelineUtil2.getFxClipInfo(fx));

        TimelineUtil2.removeClipFx(timeline, trimmed, mosaic);
        assertEquals(0, clip.getFxCount());
    }

    /**
     * An export puts the cover (a 40 ms photo at speed 3) before the first clip and takes it off
     * when it is done.
     */
    @Test
    public void coverIsAddedForExportAndRemovedAfter() {
        ClipInfo cover = clip("/sdcard/cover.bmp", 0, 40000);
        cover.setClipInfoType(201);
        cover.setSpeed(3);
        cover.setPhoto(true);
        data.setCoverInfo(cover);

        TimelineUtil2.addCoverClip(timeline);

        NvsVideoTrack track = TimelineUtil2.getPrimaryVideoTrack(timeline);
        assertEquals(3, track.getClipCount());
        assertSame(cover, TimelineUtil2.getClipInfo(track.getClipByIndex(0)));
        // 40000 / 3 in integer arithmetic is 13333, so the duration becomes 4013333.
        assertEquals(4000000 + 40000 / 3, timeline.getDuration());

        // afterCompile is the step that takes the cover off again.
        TimelineUtil2.afterCompile(timeline);

        assertEquals(2, track.getClipCount());
        // The trimmed clip is back at index 0 once the cover is gone.
        assertSame(trimmed, TimelineUtil2.getClipInfo(track.getClipByIndex(0)));
        assertEquals(4000000, timeline.getDuration());
    }

    /**
     * A background with the clip's own file runs in step with the clip under it; one with no
     * file leaves its time empty. The pinch goes to the clip or, in the background panel, to its
     * background; a timeline made without backgrounds has no clip whose background is edited.
     */
    @Test
    public void backgroundsFollowTheirClips() {
        fast.getBackInfo().setFilePath(fast.getFilePath());
        // The background record is refreshed on its own, after its file is set to the clip's file.
        TimelineUtil2.updateClipInfo(timeline, fast.getBackInfo());

        NvsVideoClip background = TimelineUtil2.getBackgroundClip(timeline, fast);
        assertSame(fast.getBackInfo(), TimelineUtil2.getClipInfo(background));
        // The background spans the fast clip's 2..4 s and carries its speed of 2.
        assertEquals(2000000, background.getInPoint());
        assertEquals(4000000, background.getOutPoint());
        assertEquals(2, background.getSpeed(), 0);
        // trimmed never got a background file, so it has no background clip.
        assertNull(TimelineUtil2.getBackgroundClip(timeline, trimmed));

        // applyClipZoom writes to the background record and refreshClipZoom to the clip record, as
        // the scale values below show.
        TimelineUtil2.applyClipZoom(timeline, fast, 0.5f);
        TimelineUtil2.refreshClipZoom(timeline, fast, 2f);
        assertEquals(0.5f, fast.getBackInfo().getScaleX(), 0.001f);
        assertEquals(2f, fast.getScaleX(), 0.001f);

        NvsTimeline themeTimeline = TimelineUtil2.createTimeline(RuntimeEnvironment.application, false);
        // findClipInfo still finds fast at 3 s in the timeline made with false, while
        // getClipInfoByPosition returns null there.
        assertSame(fast, TimelineUtil2.findClipInfo(themeTimeline, 3000000));
        assertNull(TimelineUtil2.getClipInfoByPosition(themeTimeline, 3000000));
        // tearDown clears only the shared timeline, so this extra one is cleared here.
        TimelineUtil2.clearTimelineAll(themeTimeline);
    }
}
