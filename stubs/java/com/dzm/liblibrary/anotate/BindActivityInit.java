// Stands in for the app's base library (com.dzm.liblibrary).
package com.dzm.liblibrary.anotate;

import com.dzm.liblibrary.ui.act.ActivityCommentInit;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The common setup a BaseActivity creates and runs around its own initialisation.
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface BindActivityInit {
    Class<? extends ActivityCommentInit> value();
}
