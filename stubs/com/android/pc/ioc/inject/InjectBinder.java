/** Stand-in for LoonAndroid IOC's @InjectBinder (not served by any registry): listener kinds and the target method name. */
package com.android.pc.ioc.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.ANNOTATION_TYPE)
public @interface InjectBinder {
	/** Listener marker classes, e.g. OnClick.class. */
	Class<?>[] listeners();

	/** Name of the target's method, taking a View. */
	String method();
}
