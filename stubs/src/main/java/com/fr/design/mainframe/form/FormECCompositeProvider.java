/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.mainframe.form;

import com.fr.design.event.TargetModifiedListener;
import com.fr.form.FormElementCaseProvider;

/** The report block area of a dashboard: the block being edited and its tabs. */
public interface FormECCompositeProvider {

    String XML_TAG = "FormReportComponentComposite";

    void setSelectedWidget(FormElementCaseProvider elementCase);

    void addTargetModifiedListener(TargetModifiedListener listener);
}
