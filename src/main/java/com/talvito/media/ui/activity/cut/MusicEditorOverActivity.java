/*
 * Shows a finished audio file, passed as the "path" extra, and lets the user play, pause and seek
 * it, set it as a ringtone, share it, or return to the main screen. initView reads the path and
 * finds the views. initData loads that path into an AudioPlayer. The player's callbacks then drive
 * the play button's selected state, the time labels and the seek bar. The seek bar uses a fixed 0
 * to 1000 scale in both directions: user drags map to a fraction of the player's duration, and
 * position callbacks map back onto that scale.
 */
package com.talvito.media.ui.activity.cut;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talvito.media.R;
import com.talvito.media.helper.ActivityInitHelper;
import com.talvito.media.helper.MusicRingtoneHelper;
import com.talvito.media.ui.activity.MainActivity;
import com.talvito.media.ui.dialog.EnsureDialog;
import com.talvito.media.utils.TimeUtils;
import com.dzm.liblibrary.anotate.BindActivityInit;
import com.dzm.liblibrary.anotate.BindLayout;
import com.dzm.liblibrary.click.LibOnSeekBarChangeListener;
import com.dzm.liblibrary.helper.ui.UiHelper;
import com.dzm.liblibrary.ui.act.BaseActivity;
import com.dzm.liblibrary.utils.ResourceUtils;
import com.dzm.liblibrary.utils.media.AudioPlayer;
import com.lib.pay.ShareUtils;

import java.io.File;

@BindLayout(R.layout.activity_music_edit_over)
@BindActivityInit(ActivityInitHelper.class)
public class MusicEditorOverActivity extends BaseActivity implements AudioPlayer.OnPlayCallback {
    private View iv_play;
    private SeekBar sb_music_time;
    private TextView tv_cur_time;
    private TextView tv_end_time;
    private View batch_action_right;

    /**
     * Created in initData with this activity as its play callback and looping turned off.
     */
    private AudioPlayer audioPlayer;
    private String path;

    @Override
    protected void initClick() {
        setOnClickListener(R.id.tv_set_ls);
        setOnClickListener(R.id.tbv_share);
        setOnClickListener(R.id.batch_action_back);
        setOnClickListener(batch_action_right);
        setOnClickListener(iv_play);
        sb_music_time.setOnSeekBarChangeListener(new LibOnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Maps the 0 to 1000 progress to a fraction of the duration, so progress 250
                    // on a duration of 200000 gives p 0.25 and seeks to 50000. Only user drags
                    // seek, so setProgress from positionCallback does not feed back into the
                    // player.
                    float p = progress * 1.0f / 1000;
                    long seekTime = (long) (audioPlayer.getDuration() * p);
                    audioPlayer.seekTo(seekTime);
                    tv_cur_time.setText(TimeUtils.formatDuration(seekTime));
                }
            }
        });
    }

    @Override
    protected void initData() {
        audioPlayer = new AudioPlayer(this);
        audioPlayer.setOnPlayCallback(this);
        audioPlayer.setLooping(false);
        audioPlayer.setDataSource(path);
    }

    @Override
    protected void initView() {
        // The path is required, and an empty or missing extra closes the screen before any view is
        // looked up.
        path = getIntent().getStringExtra("path");
        if (TextUtils.isEmpty(path)) {
            finish();
            return;
        }
        View batch_rl_action = findViewById(R.id.batch_rl_action);
        LinearLayout.LayoutParams actionParams = (LinearLayout.LayoutParams) batch_rl_action.getLayoutParams();
        // Pushes the action bar down by the status bar height so that it sits below the status
        // bar.
        actionParams.topMargin = ResourceUtils.getStatusBarHeight();
        batch_rl_action.setLayoutParams(actionParams);
        // When the extra is absent the home button is shown, and only an explicit false hides it.
        boolean neadHome = getIntent().getBooleanExtra("neadHome", true);
        iv_play = findViewById(R.id.iv_play);
        sb_music_time = (SeekBar) findViewById(R.id.sb_music_time);
        tv_cur_time = (TextView) findViewById(R.id.tv_cur_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        batch_action_right = findViewById(R.id.batch_action_right);
        batch_action_right.setVisibility(neadHome ? View.VISIBLE : View.GONE);
        // The same 1000 scale is used in onProgressChanged and positionCallback.
        sb_music_time.setMax(1000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.batch_action_back:
                leftClick();
                break;
            case R.id.batch_action_right:
                rightClick();
                break;
            case R.id.tv_set_ls:
                new EnsureDialog(this).setContent(ResourceUtils.getString(R.string.music_set_ls)).setSelectedListener(new EnsureDialog.OnEnsureListener() {
                    @Override
                    public void onResult(boolean isEnsure) {
                        if (isEnsure) {
                            // Sets the file at path as a ringtone only after the user confirms the
                            // dialog.
                            MusicRingtoneHelper.setRingtone(MusicEditorOverActivity.this, path, 0);
                        }
                    }
                }).show();
                break;
            case R.id.tbv_share:
                if (TextUtils.isEmpty(path)) {
                    return;
                }
                ShareUtils.shareFile(this, new File(path));
                break;
            case R.id.iv_play:
                // The selected state is set by onMusicPlay and onMusicStop and tells whether the
                // player is playing, so one button toggles between pause and play.
                if (iv_play.isSelected()) {
                    audioPlayer.pause();
                } else {
                    audioPlayer.play();
                }
                break;
        }
    }

    @Override
    public void onMusicPlay() {
        iv_play.setSelected(true);
    }

    @Override
    public void onMusicStop() {
        iv_play.setSelected(false);
    }

    @Override
    public void positionCallback(int position, int duration) {
        tv_end_time.setText(TimeUtils.formatDuration(duration));
        tv_cur_time.setText(TimeUtils.formatDuration(position));
        // Converts the position back to the 0 to 1000 scale, so position 30000 of 120000 gives
        // 250.
        sb_music_time.setProgress((int) (1000 * (position * 1.0f / duration)));
    }

    @Override
    protected void rightClick() {
        // Opens MainActivity with "from" set to "editSave" and closes this screen.
        UiHelper.with(this).put("from", "editSave").closeCurrent().start(MainActivity.class);
    }
}
