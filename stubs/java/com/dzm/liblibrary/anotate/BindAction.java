// Stands in for the app's base library (com.dzm.liblibrary).
package com.dzm.liblibrary.anotate;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Puts the library's title bar (back image, title, optional right text) above the bound layout.
 * A resource left at 0 keeps the title bar's own default.
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface BindAction {
    int actionTitle() default 0;

    boolean actionNead() default true;

    int actionBackground() default 0;

    int actionBackImage() default 0;

    int actionTitleColor() default 0;

    int actionRightTxt() default 0;

    int actionRightTxtColor() default 0;
}
