/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.js;

public class Commit2DBJavaScript extends JavaScript {
}
