/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.main;

/**
 * A dashboard template.
 */
public class DashboardTemplate extends Form {

    private int previewType;

    /**
     * How the dashboard is previewed (0: on the web).
     */
    public int getPreviewType() {
        return previewType;
    }

    public void setPreviewType(int previewType) {
        this.previewType = previewType;
    }
}
