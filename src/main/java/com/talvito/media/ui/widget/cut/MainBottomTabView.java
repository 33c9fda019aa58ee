package com.talvito.media.ui.widget.cut;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvito.media.R;

/**
 * The editor's bottom tab bar: a row of main tabs (clip, canvas scale, music, text, sticker) under
 * a row of the open tab's actions. Tapping a tab opens it, tapping the open tab closes it. Some
 * actions open a second level (the clip's effects and background), and so do the selected audio
 * (its actions) and the selected caption (text style, tab 7). Actions and tab changes go to the
 * MainBottomTabCallback; tab changes also go to the MainTabChangeIml (the timeline strip).
 */
public class MainBottomTabView extends LinearLayout implements View.OnClickListener {
    private static final int TAB_NONE = 0;
    private static final int TAB_CLIP = 1;
    private static final int TAB_SCALE = 2;
    private static final int TAB_MUSIC = 3;
    private static final int TAB_TXT = 4;
    private static final int TAB_STICKER = 5;
    /** The selected caption's text style, the text tab's second level. */
    private static final int TAB_TXT_STYLE = 7;

    private static final int[] TABS = {TAB_CLIP, TAB_SCALE, TAB_MUSIC, TAB_TXT, TAB_STICKER};
    private static final int[] TAB_LABELS = {R.string.main_tab_clip, R.string.main_tab_scale,
            R.string.main_tab_music, R.string.main_tab_txt, R.string.main_tab_sticker};

    /**
     * The action buttons, each with its label; SPECIAL, BACKGROUND and RETURN move between levels.
     */
    private enum Action {
        CUT(R.string.main_tab_cut), SPEED(R.string.main_tab_speed), TURN(R.string.main_tab_turn),
        FILTER_PANEL(R.string.main_tab_filter), FILTER(R.string.main_tab_adjust),
        VOLUME(R.string.main_tab_volume), SPECIAL(R.string.main_tab_special),
        BACKGROUND(R.string.main_tab_back), MOSAIC(R.string.main_tab_blur),
        MOSAIC_TYPE1(R.string.main_tab_mosaic), BACK_VIDEO(R.string.main_tab_back_video),
        BACK_COLOR(R.string.main_tab_back_color), BACK_TYPE(R.string.main_tab_back_type),
        RETURN(R.string.main_tab_return), SCALE(R.string.main_tab_canvas),
        SELECT_MUSIC(R.string.main_tab_add_music), MUSIC_VIDEO(R.string.main_tab_music_video),
        RECORD(R.string.main_tab_record), MUSIC_SPECIAL(R.string.main_tab_sound),
        AUDIO_EDIT_MUSIC(R.string.main_tab_audio_edit), AUDIO_EDIT(R.string.main_tab_volume),
        WHINE(R.string.main_tab_whine), DELETE_AUDIO(R.string.delete),
        CLEAR_SELECTION(R.string.main_tab_done), TXT_CLEAR(R.string.main_tab_add_txt),
        TXT_RESET(R.string.main_tab_done), STICKER(R.string.main_tab_add_sticker),
        SELECT_VIDEO(R.string.main_tab_custom_sticker);

        final int label;

        Action(int label) {
            this.label = label;
        }
    }

    /** The second levels of a tab. */
    private enum SubTab {
        NONE, SPECIAL, BACKGROUND, AUDIO
    }

    private final LinearLayout actionRow;
    private final LinearLayout tabRow;
    private int currentTab = TAB_NONE;
    private SubTab subTab = SubTab.NONE;
    private MainBottomTabCallback mainBottomTabCallback;
    private MainTabChangeIml mainTabChangeIml;

    public MainBottomTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        HorizontalScrollView actionScroll = new HorizontalScrollView(context);
        actionScroll.setHorizontalScrollBarEnabled(false);
        actionRow = new LinearLayout(context);
        actionScroll.addView(actionRow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(actionScroll, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        tabRow = new LinearLayout(context);
        addView(tabRow, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    public void setMainBottomTabCallback(MainBottomTabCallback mainBottomTabCallback) {
        this.mainBottomTabCallback = mainBottomTabCallback;
    }

    public void setMainTabChangeIml(MainTabChangeIml mainTabChangeIml) {
        this.mainTabChangeIml = mainTabChangeIml;
    }

    /**
     * Builds the tab row, with no tab open.
     */
    public void initTabs() {
        tabRow.removeAllViews();
        for (int i = 0; i < TABS.length; i++) {
            tabRow.addView(createButton(TAB_LABELS[i], TABS[i]), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        render();
    }

    /**
     * A caption is selected: the text tab moves on to its text style level.
     */
    public void showTxtActions() {
        if (currentTab == TAB_TXT) {
            changeTab(TAB_TXT_STYLE);
        }
    }

    /**
     * No caption is selected: the text style level goes back to the text tab.
     */
    public void hideTxtActions() {
        if (currentTab == TAB_TXT_STYLE) {
            changeTab(TAB_TXT);
        }
    }

    /**
     * An audio item is selected: the music tab opens with the item's actions.
     */
    public void showAudioActions() {
        if (currentTab != TAB_MUSIC) {
            openTab(TAB_MUSIC);
        }
        subTab = SubTab.AUDIO;
        render();
    }

    public void hideAudioActions() {
        if (subTab == SubTab.AUDIO) {
            subTab = SubTab.NONE;
            render();
        }
    }

    /** The text tab is open at its first level. */
    public boolean isTxtActive() {
        return currentTab == TAB_TXT;
    }

    /** A second level is open. */
    public boolean isSubTabActive() {
        return subTab != SubTab.NONE || currentTab == TAB_TXT_STYLE;
    }

    public boolean isTabExpanded() {
        return currentTab != TAB_NONE;
    }

    public boolean isTxtTab() {
        return currentTab == TAB_TXT || currentTab == TAB_TXT_STYLE;
    }

    public boolean isStickerTab() {
        return currentTab == TAB_STICKER;
    }

    public boolean isScaleTab() {
        return currentTab == TAB_SCALE;
    }

    /** A caption is selected (the text style level is open). */
    public boolean isTxtSelected() {
        return currentTab == TAB_TXT_STYLE;
    }

    /**
     * Closes the open tab; the caller shows or hides the action bar.
     */
    public void collapseTab() {
        changeTab(TAB_NONE);
    }

    /**
     * Steps back one level: a second level, then the open tab. Returns true when nothing was left
     * to close.
     */
    public boolean onBackPressed() {
        if (subTab == SubTab.AUDIO) {
            // Dropping the selection hides the audio actions through hideAudioActions.
            mainBottomTabCallback.onClearSelection();
        } else if (subTab != SubTab.NONE) {
            subTab = SubTab.NONE;
            render();
        } else if (currentTab == TAB_TXT_STYLE) {
            changeTab(TAB_TXT);
        } else if (currentTab != TAB_NONE) {
            changeTab(TAB_NONE);
            mainBottomTabCallback.onBarAnim(false);
        } else {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof Integer) {
            onTabClick((Integer) tag);
        } else if (tag instanceof TxtEdit) {
            mainBottomTabCallback.onTxtEdit((TxtEdit) tag);
        } else {
            onActionClick((Action) tag);
        }
    }

    private void onTabClick(int tab) {
        if (tab == currentTab || (tab == TAB_TXT && currentTab == TAB_TXT_STYLE)) {
            changeTab(TAB_NONE);
            mainBottomTabCallback.onBarAnim(false);
        } else {
            openTab(tab);
        }
    }

    /**
     * Opens a tab; the action bar shows when no tab was open before.
     */
    private void openTab(int tab) {
        boolean wasExpanded = isTabExpanded();
        changeTab(tab);
        if (!wasExpanded) {
            mainBottomTabCallback.onBarAnim(true);
        }
    }

    private void onActionClick(Action action) {
        switch (action) {
            case CUT: mainBottomTabCallback.onCut(); break;
            case SPEED: mainBottomTabCallback.onSpeed(); break;
            case TURN: mainBottomTabCallback.onTurn(); break;
            case FILTER_PANEL: mainBottomTabCallback.onFilterPanel(); break;
            case FILTER: mainBottomTabCallback.onFilter(); break;
            case VOLUME: mainBottomTabCallback.onVolume(); break;
            case SPECIAL: openSubTab(SubTab.SPECIAL); break;
            case BACKGROUND: openSubTab(SubTab.BACKGROUND); break;
            case MOSAIC: mainBottomTabCallback.onMosaic(); break;
            case MOSAIC_TYPE1: mainBottomTabCallback.onMosaicType1(); break;
            case BACK_VIDEO: mainBottomTabCallback.onBackVideo(); break;
            case BACK_COLOR: mainBottomTabCallback.onBackColor(); break;
            case BACK_TYPE: mainBottomTabCallback.onBackType(); break;
            case RETURN: onBackPressed(); break;
            case SCALE: mainBottomTabCallback.onScale(); break;
            case SELECT_MUSIC: mainBottomTabCallback.onSelectMusic(); break;
            case MUSIC_VIDEO: mainBottomTabCallback.onMusicVideo(); break;
            case RECORD: mainBottomTabCallback.onRecord(); break;
            case MUSIC_SPECIAL: mainBottomTabCallback.onMusicSpecial(); break;
            case AUDIO_EDIT_MUSIC: mainBottomTabCallback.onAudioEditMusic(); break;
            case AUDIO_EDIT: mainBottomTabCallback.onAudioEdit(); break;
            case WHINE: mainBottomTabCallback.onWhine(); break;
            case DELETE_AUDIO: mainBottomTabCallback.onDeleteAudio(); break;
            case CLEAR_SELECTION: mainBottomTabCallback.onClearSelection(); break;
            case TXT_CLEAR: mainBottomTabCallback.onTxtClear(); break;
            case TXT_RESET: mainBottomTabCallback.onTxtReset(); break;
            case STICKER: mainBottomTabCallback.onSticker(); break;
            case SELECT_VIDEO: mainBottomTabCallback.onSelectVideo(); break;
        }
    }

    private void openSubTab(SubTab subTab) {
        this.subTab = subTab;
        render();
    }

    /**
     * Opens a tab (TAB_NONE closes the open one) at its first level and tells the strip and the
     * callback. The state is set before telling, so a callback may change the tab again.
     */
    private void changeTab(int tab) {
        int leftTab = currentTab;
        currentTab = tab;
        subTab = SubTab.NONE;
        render();
        if (mainTabChangeIml != null) {
            mainTabChangeIml.onMainTabChanged(tab);
        }
        mainBottomTabCallback.onTabChanged(tab, leftTab);
    }

    /**
     * Marks the open tab and fills the action row for the current level.
     */
    private void render() {
        int markedTab = currentTab == TAB_TXT_STYLE ? TAB_TXT : currentTab;
        for (int i = 0; i < tabRow.getChildCount(); i++) {
            View tabView = tabRow.getChildAt(i);
            tabView.setSelected(tabView.getTag().equals(markedTab));
        }
        actionRow.removeAllViews();
        for (Object action : currentActions()) {
            int label = action instanceof TxtEdit ? ((TxtEdit) action).label : ((Action) action).label;
            actionRow.addView(createButton(label, action), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
    }

    private Object[] currentActions() {
        switch (subTab) {
            case SPECIAL:
                return new Object[]{Action.RETURN, Action.MOSAIC, Action.MOSAIC_TYPE1};
            case BACKGROUND:
                return new Object[]{Action.RETURN, Action.BACK_VIDEO, Action.BACK_COLOR, Action.BACK_TYPE};
            case AUDIO:
                return new Object[]{Action.AUDIO_EDIT_MUSIC, Action.AUDIO_EDIT, Action.WHINE,
                        Action.DELETE_AUDIO, Action.CLEAR_SELECTION};
            default:
                break;
        }
        switch (currentTab) {
            case TAB_CLIP:
                return new Object[]{Action.CUT, Action.SPEED, Action.TURN, Action.FILTER_PANEL,
                        Action.FILTER, Action.VOLUME, Action.SPECIAL, Action.BACKGROUND};
            case TAB_SCALE:
                return new Object[]{Action.SCALE};
            case TAB_MUSIC:
                return new Object[]{Action.SELECT_MUSIC, Action.MUSIC_VIDEO, Action.RECORD, Action.MUSIC_SPECIAL};
            case TAB_TXT:
                return new Object[]{Action.TXT_CLEAR};
            case TAB_TXT_STYLE:
                return new Object[]{TxtEdit.INPUT_TYPE, TxtEdit.FONT, TxtEdit.COLOR, TxtEdit.SIDE, Action.TXT_RESET};
            case TAB_STICKER:
                return new Object[]{Action.STICKER, Action.SELECT_VIDEO};
            default:
                return new Object[0];
        }
    }

    private TextView createButton(int label, Object tag) {
        TextView button = new TextView(getContext());
        button.setText(label);
        button.setTag(tag);
        button.setGravity(Gravity.CENTER);
        int padding = getResources().getDimensionPixelSize(R.dimen.main_tab_button_padding);
        button.setPadding(padding, 0, padding, 0);
        button.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.main_tab_text));
        button.setOnClickListener(this);
        return button;
    }
}
