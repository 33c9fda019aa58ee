// Stands in for the app's base library (com.dzm.liblibrary).
package com.dzm.liblibrary.anotate;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Permissions a screen needs; the base asks for the missing ones when the screen opens.
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface BindPermissionManifest {
    String[] value();
}
