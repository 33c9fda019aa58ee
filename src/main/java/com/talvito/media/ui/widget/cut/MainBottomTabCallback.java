package com.talvito.media.ui.widget.cut;

/**
 * What the editor's bottom tab bar asks of its screen: one method per action button, the tab
 * change and the show or hide of the editor's action bar.
 */
public interface MainBottomTabCallback {
    /** Canvas ratio. */
    void onScale();

    /** A photo from the album to use as a custom sticker. */
    void onSelectVideo();

    void onSelectMusic();

    /** Music taken from a video. */
    void onMusicVideo();

    void onRecord();

    /** One kind of style edit of the selected caption. */
    void onTxtEdit(TxtEdit txtEdit);

    /** A new caption: clears the text parameters and asks for the text. */
    void onTxtClear();

    void onSticker();

    /** Drops the selected music or recording. */
    void onClearSelection();

    void onDeleteAudio();

    /** Edits the selected music or recording (its range). */
    void onAudioEditMusic();

    /** Volume of the selected music or recording. */
    void onAudioEdit();

    /** Voice effect of the selected music or recording. */
    void onWhine();

    /** Sound effects. */
    void onMusicSpecial();

    void onCut();

    void onSpeed();

    void onTurn();

    /** Filters. */
    void onFilterPanel();

    /** Colour adjustment. */
    void onFilter();

    void onVolume();

    void onBackVideo();

    void onBackColor();

    void onBackType();

    /**
     * The open tab changed: enterTab is the tab now open (0 when none), leftTab the one closed (0
     * when none). Tabs: 1 clip, 2 canvas scale, 3 music, 4 text, 5 sticker, 7 the selected
     * caption's text style.
     */
    void onTabChanged(int enterTab, int leftTab);

    /** Shows (true) or hides the editor's action bar as a tab opens or closes. */
    void onBarAnim(boolean isAnim);

    /** The selected caption's edit is done. */
    void onTxtReset();

    /** Blur regions. */
    void onMosaic();

    /** Mosaic regions. */
    void onMosaicType1();
}
