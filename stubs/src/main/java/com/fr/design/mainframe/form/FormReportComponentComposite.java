/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.mainframe.form;

import com.fr.design.event.TargetModifiedListener;
import com.fr.design.mainframe.JDashboard;
import com.fr.design.mainframe.JTemplateProvider;
import com.fr.form.FormElementCaseProvider;

import javax.swing.JLabel;
import javax.swing.JPanel;
import java.awt.BorderLayout;

/** The report block area of a dashboard: the name of the block being edited over its block editor. */
public class FormReportComponentComposite extends JPanel implements FormECCompositeProvider {

    private final FormElementCaseDesigner designer;
    private final JLabel blockName;

    public FormReportComponentComposite(JTemplateProvider template, JDashboard dashboard, FormElementCaseDesigner designer, String ecContainerName) {
        super(new BorderLayout());
        this.designer = designer;
        this.blockName = new JLabel(ecContainerName);
        add(blockName, BorderLayout.NORTH);
        add(designer, BorderLayout.CENTER);
    }

    @Override
    public void setSelectedWidget(FormElementCaseProvider elementCase) {
        if (elementCase != null && elementCase.getName() != null) {
            blockName.setText(elementCase.getName());
        }
        designer.repaint();
    }

    @Override
    public void addTargetModifiedListener(TargetModifiedListener listener) {
        designer.addTargetModifiedListener(listener);
    }
}
