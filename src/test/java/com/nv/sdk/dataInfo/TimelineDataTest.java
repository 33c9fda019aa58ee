/*
 * Checks the TimelineData singleton that holds the current edit: its clone methods must survive a
 * GsonUtils JSON round trip with every nested value intact, clones must share no mutable object
 * with the live lists, cloneFrom must copy values back, and NvSdk.reset must empty the edit while
 * keeping theme texts. Every test works on the same instance, so tearDown clears it after each
 * one, and the private builders supply a populated clip, music, caption and sticker.
 */
package com.nv.sdk.dataInfo;

import android.graphics.PointF;

import com.dzm.liblibrary.utils.GsonUtils;
import com.dzm.liblibrary.utils.media.MusicInfo;
import com.nv.sdk.NvSdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TimelineDataTest {

    @After
    public void tearDown() {
        // Without this, lists filled by one test would still be in the singleton for the next.
        TimelineData.instance().clear();
    }

    /**
     * A draft holds GsonUtils JSON of the clone lists and the cover, as DraftsHelper saves them;
     * reading it back gives the same edit.
     */
    @Test
    public void draftRoundTripsThroughJson() {
        TimelineData data = TimelineData.instance();
        data.getClipInfoData().add(clip());
        data.getMusicData().add(music());
        RecordAudioInfo record = new RecordAudioInfo();
        record.setPath("/sdcard/rec.m4a");
        data.getRecordAudioData().add(record);
        data.getCaptionData().add(caption());
        data.getStickerData().add(sticker());
        ClipInfo cover = new ClipInfo();
        cover.setClipInfoType(201);
        cover.setFilePath("/sdcard/cover.bmp");
        data.setCoverInfo(cover);

        // Each list is serialized with toJson and read back with jsonToList, the same pair used
        // for every record type below, so any field Gson cannot rebuild fails here.
        ClipInfo clip = GsonUtils.jsonToList(GsonUtils.toJson(data.cloneClipInfoData()), ClipInfo.class).get(0);
        assertEquals("/sdcard/a.mp4", clip.getFilePath());
        assertEquals(1000000L, clip.getTrimIn());
        assertEquals(3000000L, clip.getTrimOut());
        assertEquals(2f, clip.getSpeed(), 0f);
        // clip() never sets brightness, so -1 is the value the test expects a fresh ClipInfo to
        // carry through JSON.
        assertEquals(-1f, clip.getBrightnessVal(), 0f);
        assertEquals("F0BC6FFE", clip.getVideoClipFxInfo().getFxId());
        assertEquals(0.5f, clip.getVideoClipFxInfo().getFxIntensity(), 0f);
        VideoFxInfo fx = clip.getVideoFxInfos().get(0);
        assertEquals("Mosaic", fx.getFxName());
        // The parameter map was filled with a Float, but after JSON the test expects a Double,
        // hence the cast and the 1e-6 tolerance for 0.05f widened to double.
        assertEquals(0.05, (Double) fx.getFxParam().get("Unit Size"), 1e-6);
        assertArrayEquals(new float[]{-1, -1, 1, -1, 1, 1, -1, 1}, fx.getRegion(), 0f);
        assertEquals("/sdcard/back.jpg", clip.getBackInfo().getFilePath());

        MusicInfo music = GsonUtils.jsonToList(GsonUtils.toJson(data.cloneMusicData()), MusicInfo.class).get(0);
        assertEquals("/sdcard/song.mp3", music.getPath());
        assertEquals(500000L, music.getInPoint());
        RecordAudioInfo recordBack = GsonUtils.jsonToList(GsonUtils.toJson(data.cloneRecordAudioData()), RecordAudioInfo.class).get(0);
        assertEquals("/sdcard/rec.m4a", recordBack.getPath());
        CaptionInfo caption = GsonUtils.jsonToList(GsonUtils.toJson(data.cloneCaptionData()), CaptionInfo.class).get(0);
        assertEquals("你好", caption.getText());
        assertEquals("#eb6100", caption.getCaptionColor());
        assertEquals(12f, caption.getTranslation().y, 0f);
        StickerInfo sticker = GsonUtils.jsonToList(GsonUtils.toJson(data.cloneStickerData()), StickerInfo.class).get(0);
        assertEquals("tpl", sticker.getId());
        assertEquals("/sdcard/face.png", sticker.getCustomImagePath());
        assertEquals(-3f, sticker.getTranslation().x, 0f);
        // The cover is a single ClipInfo rather than a list, so it goes through fromJson instead
        // of jsonToList.
        assertEquals(201, GsonUtils.fromJson(GsonUtils.toJson(data.getCoverInfo()), ClipInfo.class).getClipInfoType());
    }

    /**
     * Clones share nothing with the edit, so a saved draft or an undo copy keeps its values, and
     * cloneFrom puts them back.
     */
    @Test
    public void clonesAreDeepAndCloneFromRestores() {
        ClipInfo clip = clip();
        TimelineData.instance().getClipInfoData().add(clip);
        TimelineData.instance().getCaptionData().add(caption());
        // Clones are taken before any change and are compared against the live objects after the
        // edits below.
        ClipInfo saved = TimelineData.instance().cloneClipInfoData().get(0);
        CaptionInfo savedCaption = TimelineData.instance().cloneCaptionData().get(0);

        // Each of these lines changes a different nested object: the fx parameter map, the region
        // array, the clip fx info, the background info and the caption's PointF; a clone sharing
        // any of them would show the change.
        clip.getVideoFxInfos().get(0).getFxParam().put("Unit Size", 0.2f);
        clip.getVideoFxInfos().get(0).getRegion()[0] = 0f;
        clip.getVideoClipFxInfo().setFxIntensity(1f);
        clip.getBackInfo().setFilePath(null);
        TimelineData.instance().getCaptionData().get(0).getTranslation().y = 0f;

        // Unlike the JSON path, the clone keeps the Float put in by clip(), so the value is cast
        // to Float.
        assertEquals(0.05f, (Float) saved.getVideoFxInfos().get(0).getFxParam().get("Unit Size"), 0f);
        assertEquals(-1f, saved.getVideoFxInfos().get(0).getRegion()[0], 0f);
        assertEquals(0.5f, saved.getVideoClipFxInfo().getFxIntensity(), 0f);
        assertEquals(12f, savedCaption.getTranslation().y, 0f);
        // cloneFrom copies the saved clone back into the same live clip, restoring both the nested
        // map and the background path set to null above.
        clip.cloneFrom(saved);
        assertEquals(0.05f, (Float) clip.getVideoFxInfos().get(0).getFxParam().get("Unit Size"), 0f);
        assertEquals("/sdcard/back.jpg", clip.getBackInfo().getFilePath());
    }

    @Test
    public void resetEmptiesTheEditButKeepsThemeTexts() {
        TimelineData data = TimelineData.instance();
        data.getClipInfoData().add(clip());
        data.setCoverInfo(new ClipInfo());
        // Any value other than 100 makes the reset to 100 observable.
        data.setMakeRatio(4);
        data.setThemeCptionTitle("标题");

        NvSdk.reset();

        assertEquals(0, data.getClipInfoData().size());
        assertNull(data.getCoverInfo());
        assertEquals(100, data.getMakeRatio());
        // The theme title survives NvSdk.reset while the clip list and the cover do not.
        assertEquals("标题", data.getThemeCptionTitle());
    }

    private static ClipInfo clip() {
        ClipInfo clip = new ClipInfo();
        clip.setFilePath("/sdcard/a.mp4");
        // Trim points are in microseconds, so the clip runs from 1 s to 3 s of its file.
        clip.changeTrimIn(1000000);
        clip.changeTrimOut(3000000);
        clip.setSpeed(2f);
        clip.getVideoClipFxInfo().setFxMode(VideoClipFxInfo.FXMODE_PACKAGE);
        clip.getVideoClipFxInfo().setFxId("F0BC6FFE");
        clip.getVideoClipFxInfo().setFxIntensity(0.5f);
        VideoFxInfo fx = new VideoFxInfo();
        fx.setFxName("Mosaic");
        fx.getFxParam().put("Unit Size", 0.05f);
        fx.setRegional(true);
        // The eight region values are compared as a whole array after the round trip, so any
        // change here must be mirrored in that assertion.
        fx.setRegion(new float[]{-1, -1, 1, -1, 1, 1, -1, 1});
        clip.getVideoFxInfos().add(fx);
        clip.getBackInfo().setFilePath("/sdcard/back.jpg");
        return clip;
    }

    private static MusicInfo music() {
        MusicInfo music = new MusicInfo();
        music.setPath("/sdcard/song.mp3");
        music.setInPoint(500000);
        return music;
    }

    private static CaptionInfo caption() {
        CaptionInfo caption = new CaptionInfo();
        caption.setText("你好");
        caption.setCaptionColor("#eb6100");
        // Only y = 12 is asserted, after JSON and after cloning; x is never checked.
        caption.setTranslation(new PointF(5f, 12f));
        return caption;
    }

    private static StickerInfo sticker() {
        StickerInfo sticker = new StickerInfo();
        sticker.setId("tpl");
        sticker.setCustomSticker(true);
        sticker.setCustomImagePath("/sdcard/face.png");
        sticker.setTranslation(new PointF(-3f, 4f));
        return sticker;
    }
}
