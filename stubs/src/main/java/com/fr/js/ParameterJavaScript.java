/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.js;

/**
 * Sets parameters of the page.
 */
public class ParameterJavaScript extends JavaScript {
}
