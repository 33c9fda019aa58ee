// Stands in for the app's base library (com.dzm.liblibrary).
package com.dzm.liblibrary.mvvm;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.support.v4.app.FragmentActivity;

/**
 * Base of the app's view models.
 */
public class BaseViewModel extends ViewModel {

    /** The activity's instance of the view model, created on first use. */
    public static <T extends BaseViewModel> T bind(FragmentActivity activity, Class<T> type) {
        return new ViewModelProvider(activity, new ViewModelProvider.NewInstanceFactory()).get(type);
    }
}
