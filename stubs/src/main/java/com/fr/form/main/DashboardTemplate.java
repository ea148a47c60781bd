/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.main;

/**
 * A dashboard template.
 */
public class DashboardTemplate extends Form {
}
