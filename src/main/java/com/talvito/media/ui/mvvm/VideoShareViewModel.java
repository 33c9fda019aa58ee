package com.talvito.media.ui.mvvm;

import android.arch.lifecycle.MutableLiveData;
import android.os.Looper;

import com.talvito.media.ui.activity.cut.base.VideoTimeInfo;
import com.dzm.liblibrary.mvvm.BaseViewModel;

/**
 * What the editing activity and its fragments share: the playback state and position, the
 * chosen picture size, and the live window reconnection.
 */
public class VideoShareViewModel extends BaseViewModel {

    /**
     * The last playback event: 2 first frame shown, 3 preloading done, 4 stopped, 5 end of
     * stream, 7 playback requested.
     */
    public final MutableLiveData<Integer> playTypeMutable = new MutableLiveData<>();
    /** The playback position while playing. */
    public final MutableLiveData<VideoTimeInfo> playPositionMutable = new MutableLiveData<>();
    /** The picture size chosen in the scale panel. */
    public final MutableLiveData<Integer> videoSizeChange = new MutableLiveData<>();
    /** Set when the timeline has to be connected to the live window again. */
    public final MutableLiveData<Integer> timelineConect = new MutableLiveData<>();

    /** Publishes a playback event; it may come from any thread. */
    public void playTypeChange(int type) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            playTypeMutable.setValue(type);
        } else {
            playTypeMutable.postValue(type);
        }
    }
}
