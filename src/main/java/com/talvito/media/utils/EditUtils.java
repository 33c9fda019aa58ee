package com.talvito.media.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

/**
 * Input filters that keep a typed file name valid.
 */
public class EditUtils {

    /** Drops emoji. */
    public static InputFilter emojiFilter() {
        return dropping("[\\x{1F000}-\\x{1FAFF}\\x{2600}-\\x{27BF}\\x{FE0F}\\x{200D}]");
    }

    /** Drops the characters a file name may not contain. */
    public static InputFilter fileNameCharFilter() {
        return dropping("[\\\\/:*?\"<>|]");
    }

    /** Drops spaces and line breaks. */
    public static InputFilter whitespaceFilter() {
        return dropping("\\s");
    }

    /** Sets the filters on the field. */
    public static void setFilters(EditText editText, InputFilter[] filters) {
        editText.setFilters(filters);
    }

    /**
     * A filter that removes what matches regex from the typed or pasted text.
     */
    private static InputFilter dropping(final String regex) {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String input = source.subSequence(start, end).toString();
                String kept = input.replaceAll(regex, "");
                return kept.equals(input) ? null : kept;
            }
        };
    }
}
