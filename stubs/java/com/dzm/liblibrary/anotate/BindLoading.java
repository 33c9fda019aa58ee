// Stands in for the app's base library (com.dzm.liblibrary).
package com.dzm.liblibrary.anotate;

import com.dzm.liblibrary.ui.loading.LibLoadingDialogView;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The loading view that getLoading() returns instead of the library's plain loading dialog.
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface BindLoading {
    Class<? extends LibLoadingDialogView> value();
}
