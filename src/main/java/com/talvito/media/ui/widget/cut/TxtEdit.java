package com.talvito.media.ui.widget.cut;

import com.talvito.media.R;

/**
 * The kinds of style edit the text panel offers for the selected caption, with the label of the
 * button that opens each. The name is passed to the panel as its "type".
 */
public enum TxtEdit {
    /** Caption style packages. */
    INPUT_TYPE(R.string.main_tab_txt_style),
    FONT(R.string.main_tab_txt_font),
    COLOR(R.string.main_tab_txt_color),
    /** Outline. */
    SIDE(R.string.main_tab_txt_side);

    final int label;

    TxtEdit(int label) {
        this.label = label;
    }
}
