// Stands in for the app's base library (com.dzm.liblibrary).
package com.dzm.liblibrary.click;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * TextWatcher whose methods do nothing; subclasses override the ones they need.
 */
public abstract class LibTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
