/**
 * Stand-in for LoonAndroid IOC's @InjectView (not served by any registry): the field gets the view
 * whose id has the field's name; binders hook listeners on it.
 */
package com.android.pc.ioc.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InjectView {
	InjectBinder[] binders() default {};
}
