/** Stand-in for LoonAndroid IOC's @InjectLayer (not served by any registry): the activity's layout, set by Ioc. */
package com.android.pc.ioc.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface InjectLayer {
	/** Layout resource id. */
	int value();
}
