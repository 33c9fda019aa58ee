package com.talvito.media.ui.activity.cut;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.SeekBar;

import com.dzm.liblibrary.utils.LibUtils;
import com.dzm.liblibrary.utils.media.MusicInfo;
import com.meicam.sdk.NvsAudioClip;
import com.nv.sdk.NvSdk;
import com.nv.sdk.dataInfo.TimelineData;
import com.talvito.media.R;
import com.talvito.media.TestMedia;
import com.talvito.media.helper.MainVideoTimelineHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VideoMusicActivitiesTest {

    @Before
    public void setUp() {
        LibUtils.a(RuntimeEnvironment.getApplication(), false, false);
        NvSdk.initStreamingContext(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        MainVideoTimelineHelper.releaseTimeline();
        TimelineData.instance().clear();
    }

    @Test
    public void pickedMusicIsReturned() throws Exception {
        File song = TestMedia.music("Music/song.mp3", 8000, "Song");
        Activity activity = Robolectric.buildActivity(VideoMusicSelectActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvMusicSelect);
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).findViewById(R.id.tv_select).performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        MusicInfo picked = (MusicInfo) shadow.getResultIntent().getSerializableExtra("select");
        assertEquals(song.getAbsolutePath(), picked.getPath());
        assertEquals(8000000, picked.getTrimOut());
        assertFalse(shadow.getResultIntent().getBooleanExtra("isVideoToMusic", true));
    }

    @Test
    public void trimmedMusicIsWrittenBack() throws Exception {
        File song = TestMedia.music("Music/song.mp3", 8000, "Song");
        MusicInfo music = new MusicInfo();
        music.setPath(song.getAbsolutePath());
        music.setInPoint(1000000);
        music.setTrimOut(4000000);
        TimelineData.instance().getMusicData().add(music);
        MainVideoTimelineHelper.getTimeline();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoMusicEditActivity.class)
                .putExtra("type", 2).putExtra("position", 0);
        Activity activity = Robolectric.buildActivity(VideoMusicEditActivity.class, intent).setup().get();
        ((SeekBar) activity.findViewById(R.id.sbTrimIn)).setProgress(2000);
        ((SeekBar) activity.findViewById(R.id.sbTrimOut)).setProgress(7000);
        activity.findViewById(R.id.batch_action_right).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(2000000, music.getTrimIn());
        assertEquals(7000000, music.getTrimOut());
        NvsAudioClip clip = MainVideoTimelineHelper.getTimeline().getAudioTrackByIndex(0).getClipByIndex(0);
        assertEquals(2000000, clip.getTrimIn());
        assertEquals(7000000, clip.getTrimOut());
    }
}
