/* Part of the stand-in for xUtils 3 (org.xutils), which no registry serves: written from the app's calls. */
package org.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for xUtils 3's @Column (not served by any registry): a stored field. property is appended
 * to the column definition (e.g. "NOT NULL"); isId makes it the primary key, and autoGen lets SQLite
 * assign an integer id.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {

    String name();

    String property() default "";

    boolean isId() default false;

    boolean autoGen() default true;
}
