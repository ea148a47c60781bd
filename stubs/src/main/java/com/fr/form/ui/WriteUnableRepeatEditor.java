/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.ui;

/**
 * A choice editor whose options come only from its dictionary (no free text): radio and check
 * box groups.
 */
public abstract class WriteUnableRepeatEditor extends CustomWriteAbleRepeatEditor {
}
