/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.mainframe;

import com.fr.report.worksheet.FormElementCase;

import java.awt.Rectangle;

/** An editor of a dashboard that holds report blocks. */
public interface JDashboard {

    void switchToDashBoardEditor();

    Rectangle getElementCaseRectangle(FormElementCase elementCase);
}
