/* Stand-in for outside code that no registry serves (weak-type proxy tool): only what the plug-in calls. */
package com.tptj.tool.hg.open.tool.proxy;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a class as the weak type of a class of the same simple name in another plug-in; the
 * value is the package of that class.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface WeakType {

    String value();
}
