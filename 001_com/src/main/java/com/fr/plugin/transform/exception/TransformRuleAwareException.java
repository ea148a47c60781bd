/*
 * Lets an exception name the transform rule it breaks, plus the keys for its displayed message and
 * advice.
 */
package com.fr.plugin.transform.exception;

public interface TransformRuleAwareException {
    String getRuleCode();

    String getDisplayMessageKey();

    String getAdviceKey();
}
