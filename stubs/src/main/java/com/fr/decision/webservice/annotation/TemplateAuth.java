/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.decision.webservice.annotation;

import com.fr.decision.webservice.bean.template.TemplateProductType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a request mapping that needs authority on the template of the given product.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface TemplateAuth {

    TemplateProductType product();
}
