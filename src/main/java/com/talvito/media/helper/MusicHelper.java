package com.talvito.media.helper;

import com.talvito.media.bean.RecordFxListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The voice effects offered for recorded audio and music.
 */
public class MusicHelper {

    /**
     * "None" (no effect) first, then the engine's built-in audio effects by name.
     */
    public static List<RecordFxListItem> getRecordFxList() {
        List<RecordFxListItem> list = new ArrayList<>();
        list.add(new RecordFxListItem("None", "无"));
        list.add(new RecordFxListItem("Echo", "回声"));
        list.add(new RecordFxListItem("Reverb", "混响"));
        list.add(new RecordFxListItem("Robot", "机器人"));
        list.add(new RecordFxListItem("Chipmunk", "花栗鼠"));
        list.add(new RecordFxListItem("Deep", "低沉"));
        return list;
    }
}
