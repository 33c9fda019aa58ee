package com.talvito.media.bean;

/**
 * A voice effect for recorded audio and music; fxID "None" is no effect.
 */
public class RecordFxListItem {
    public String fxID;
    public String fxName;

    public RecordFxListItem(String fxID, String fxName) {
        this.fxID = fxID;
        this.fxName = fxName;
    }
}
