package com.nv.sdk.dataInfo;

import java.util.ArrayList;

/**
 * Holds the clips picked in the media selector until the editor merges them into the edit.
 */
public class BackupData {
    private static final BackupData INSTANCE = new BackupData();

    private final ArrayList<ClipInfo> addClipInfoList = new ArrayList<>();

    public static BackupData instance() {
        return INSTANCE;
    }

    public ArrayList<ClipInfo> getAddClipInfoList() {
        return addClipInfoList;
    }

    public void clearAddClipInfoList() {
        addClipInfoList.clear();
    }
}
