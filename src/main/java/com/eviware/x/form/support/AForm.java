/*
 * Runtime-readable form metadata on a type: the name and description head the dialog, and a
 * non-empty icon path adds an image.
 */
package com.eviware.x.form.support;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AForm {
	String name();

	String description();

	String helpUrl() default "";

	String icon() default "";
}
