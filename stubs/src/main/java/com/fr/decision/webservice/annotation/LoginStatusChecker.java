/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.decision.webservice.annotation;

import com.fr.decision.webservice.v10.login.TokenResource;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a request mapping that needs a logged-in user, whose token is read from the given place.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface LoginStatusChecker {

    boolean required() default true;

    TokenResource tokenResource() default TokenResource.COOKIE;
}
