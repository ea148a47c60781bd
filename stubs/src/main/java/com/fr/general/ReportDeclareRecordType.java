/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.general;

/** The kinds of template execution the server records. */
public enum ReportDeclareRecordType {
    EXECUTE_TYPE_PAGE, EXECUTE_TYPE_FORM, EXECUTE_TYPE_FINE_VIS
}
