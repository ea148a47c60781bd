/*
 * Menu action that exports the edited visual report in embedded form. The constructor takes name,
 * mnemonic and icon from the embedded-export key set, and the overrides name the exporter scope
 * and type. A file filter for the visual report extension is offered. Before export, the user is
 * asked for the template's parameter values, which are returned as a map.
 */
package com.fr.plugin.wysiwyg.report;

import com.fr.base.BaseUtils;
import com.fr.base.Parameter;
import com.fr.base.extension.FileExtension;
import com.fr.design.actions.file.export.AbstractExportAction;
import com.fr.design.dialog.DialogActionAdapter;
import com.fr.design.i18n.Toolkit;
import com.fr.design.mainframe.DesignerContext;
import com.fr.design.menu.KeySetUtils;
import com.fr.design.parameter.ParameterInputPane;
import com.fr.file.filter.ChooseFileFilter;
import com.fr.io.exporter.DesignExportScope;
import com.fr.io.exporter.DesignExportType;
import com.fr.io.exporter.ExporterKey;
import com.fr.plugin.wysiwyg.DuchampTemplate;
import com.fr.stable.ArrayUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 可视化报表嵌入功能
 *
 */

public class EmbeddedDuchampExportAction extends AbstractExportAction<JDuchamp> {

    public EmbeddedDuchampExportAction(JDuchamp t) {
        super(t);
        this.setMenuKeySet(KeySetUtils.EMBEDDED_EXPORT);
        this.setName(getMenuKeySet().getMenuKeySetName() + "...");
        this.setMnemonic(this.getMenuKeySet().getMnemonic());
        this.setSmallIcon(BaseUtils.readIcon("/com/fr/base/images/oem/logo.png"));
    }

    @Override
    public ExporterKey exportKey() {
        return DesignExportScope.FINE_FVS;
    }

    @Override
    public DesignExportType exportType() {
        return DesignExportType.EMBEDDED_FVS;
    }

    @Override
    protected ChooseFileFilter getChooseFileFilter() {
        return new ChooseFileFilter(FileExtension.VIS.getExtensions(), Toolkit.i18nText("Fine-Design_Form_EmbeddedTD"));
    }

    @Override
    protected String getDefaultExtension() {
        // Drops the first character of the template's suffix, e.g. ".abc" gives "abc".
        return (this.getEditingComponent()).suffix().substring(1);
    }

    @Override
    protected Map<String, Object> processParameter() {
        // Final so that the dialog callback below can fill it.
        final Map<String, Object> parameterMap = new HashMap<String, Object>();

        final DuchampTemplate tpl = ((JDuchamp) this.getEditingComponent()).getTarget();
        Parameter[] parameters = tpl.getParameters();
        // A template with no parameters skips the dialog and returns the empty map.
        if (ArrayUtils.isNotEmpty(parameters)) {
            final ParameterInputPane pPane = new ParameterInputPane(parameters);
            // Values reach the map only through doOk, so if the user never confirms, the returned
            // map stays empty.
            pPane.showSmallWindow(DesignerContext.getDesignerFrame(), new DialogActionAdapter() {

                @Override
                public void doOk() {
                    // Copies the values entered in the pane into the map returned below.
                    parameterMap.putAll(pPane.update());
                }
            }).setVisible(true);
        }

        return parameterMap;
    }
}
