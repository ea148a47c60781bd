/* Stand-in for outside code that no registry serves (the host's tracing toolkit adds this mark to
   the public apm-toolkit-trace package): only what the plug-in uses. */
package org.apache.skywalking.apm.toolkit.trace;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Names the domain (TEMPLATE, COMPUTE, RESOURCE, ...) the traced method's spans belong to. */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface TraceDomain {

    String value();
}
