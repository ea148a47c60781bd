/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.general;

/** The kinds of template use the server records (exports). */
public enum DeclareRecordType {
    EXPORT_TYPE_EXCEL_ORIGINAL, EXPORT_TYPE_EXCEL_PAGE, EXPORT_TYPE_PDF, EXPORT_TYPE_WORD, EXPORT_TYPE_IMAGE
}
