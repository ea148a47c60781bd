/*
 * Menu action that opens the template parameter dialog for the JDuchamp being edited. On OK, the
 * template's parameters are replaced with those from the pane and the canvas is told through
 * DuchampRPC4DesignerHelper. The current model adapter then fires a modification and a parameter
 * change.
 */
package com.fr.plugin.wysiwyg.report;

import com.fr.base.Parameter;
import com.fr.design.DesignModelAdapter;
import com.fr.design.actions.JTemplateAction;
import com.fr.design.dialog.BasicDialog;
import com.fr.design.dialog.DialogActionAdapter;
import com.fr.design.menu.KeySetUtils;
import com.fr.design.parameter.ParameterArrayPane;
import com.fr.plugin.wysiwyg.DuchampTemplate;
import com.fr.plugin.wysiwyg.remote.DuchampRPC4DesignerHelper;
import com.fr.stable.Nameable;

import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

/**
 * 模板参数面板.
 */
public class DuchampParameterAction extends JTemplateAction<JDuchamp> {
    public DuchampParameterAction(JDuchamp jDuchamp) {
        super(jDuchamp);
        this.setMenuKeySet(KeySetUtils.REPORT_PARAMETER_ATTR);
        // The menu label is the key set's name followed by an ellipsis.
        this.setName(this.getMenuKeySet().getMenuKeySetName() + "...");
        this.setMnemonic(this.getMenuKeySet().getMnemonic());
        this.setSmallIcon("/com/fr/design/images/m_report/p");
    }

    public void actionPerformed(ActionEvent e) {
        JDuchamp jDuchamp = this.getEditingComponent();
        // With no editing component there is nothing to edit, so no dialog opens.
        if (jDuchamp == null) {
            return;
        }
        final DuchampTemplate duchampTemplate = jDuchamp.getTarget();
        final ParameterArrayPane parameterArrayPane = new ParameterArrayPane();
        final BasicDialog parameterArrayDialog = parameterArrayPane.showWindow(SwingUtilities.getWindowAncestor(jDuchamp));
        // The dialog is made modal, so setVisible at the end blocks until it closes.
        parameterArrayDialog.setModal(true);
        final Parameter[] copyTemplateParameters= duchampTemplate.getTemplateParameters();
        parameterArrayPane.populate((Nameable[]) copyTemplateParameters);
        parameterArrayDialog.addDialogActionListener(new DialogActionAdapter() {
            @Override
            public void doOk() {
                // Clearing before re-adding makes the pane's list the complete new set, so
                // parameters deleted in the pane are removed from the template.
                duchampTemplate.clearParameters();
                Parameter[] parameters = parameterArrayPane.updateParameters();
                // 参数更新
                for (int i = 0; i < parameters.length; i++) {
                    duchampTemplate.addParameter(parameters[i]);
                }
                // 通知画布查询参数改变
                DuchampRPC4DesignerHelper.updateParameters(parameters);
                DesignModelAdapter.getCurrentModelAdapter().fireTargetModified();
                // parameterChanged runs after fireTargetModified and works on the same current
                // adapter.
                DesignModelAdapter.getCurrentModelAdapter().parameterChanged();
            }
        });
        parameterArrayDialog.setVisible(true);
    }
}
