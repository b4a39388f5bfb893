package com.eviware.x.form.support;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

// On a String constant of an @AForm interface; the constant's value names the field.
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface AField {
	String name();

	String description();

	AFieldType type();

	// the options of a RADIOGROUP, in button order
	String[] values() default {};

	enum AFieldType {
		STRING, FILE, BOOLEAN, RADIOGROUP
	}
}
