/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.file.filter;


public class ChooseFileFilter {
    public ChooseFileFilter() {
    }

    public ChooseFileFilter(String[] arg0) {
    }
}
