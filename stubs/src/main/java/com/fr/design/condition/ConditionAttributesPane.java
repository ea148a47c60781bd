/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.condition;


/** A pane editing the styles a condition applies. */
public abstract class ConditionAttributesPane<T> extends com.fr.design.beans.BasicBeanPane<T> {
}
