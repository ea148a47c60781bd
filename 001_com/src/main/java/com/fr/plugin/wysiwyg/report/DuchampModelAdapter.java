/*
 * Connects a JDuchamp editor to the designer's model adapter. It supplies template, table-data and
 * global parameters, and pushes parameter changes to the canvas through the JS bridge. It also
 * renames datasets across the element case being edited, the chart dialog, the template and the
 * remote side. Several hooks are left empty or return empty results.
 */
package com.fr.plugin.wysiwyg.report;

import com.fr.base.Parameter;
import com.fr.base.TableData;
import com.fr.base.io.BaseBook;
import com.fr.base.param.ParameterSource;
import com.fr.data.TableDataSource;
import com.fr.design.DesignModelAdapter;
import com.fr.form.ui.Widget;
import com.fr.general.ComparatorUtils;
import com.fr.json.JSONObject;
import com.fr.plugin.wysiwyg.DesignerUtils;
import com.fr.plugin.wysiwyg.DuchampParametersHelper;
import com.fr.plugin.wysiwyg.DuchampTemplate;
import com.fr.plugin.wysiwyg.chart.ChartEditDialog;
import com.fr.plugin.wysiwyg.remote.DuchampRPC4DesignerHelper;
import com.fr.script.Calculator;
import com.fr.stable.EmbParaFilter;
import com.fr.stable.ParameterProvider;
import com.fr.stable.js.WidgetName;
import com.fr.util.ParameterApplyHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

/**
 * Adapter of duchamp.
 */
public class DuchampModelAdapter extends DesignModelAdapter<DuchampTemplate, JDuchamp> {
    public DuchampModelAdapter(JDuchamp jTemplate) {
        super(jTemplate);
    }

    public Widget[] getLinkableWidgets() {
        return new Widget[0];
    }

    public List<WidgetName> getWidgetsName() {
        return null;
    }

    public void envChanged() {
    }

    @Override
    public void parameterChanged() {
        // The cached parameters are updated first. Then the template and server global parameters
        // are sent to the canvas as a JSON array string.
        updateCachedParameter();
        // 通知画布参数配置改变
        String parameterConfig = DuchampParametersHelper.collectTemplateAndServerGlobalParametersJSONArray((DuchampTemplate) getBook()).toString();
        jTemplate.getJavaCallJSBridgeProvider().setParameterConfig(parameterConfig);
    }

    public void tableDataParametersChanged(String oldName, String tdName, TableData tableData) {
    }

    public void widgetConfigChanged() {
    }


    protected Parameter[] getLatestTemplateParameters() {
        Parameter[] parameters = ((DuchampTemplate) getBook()).getTemplateParameters();
        // A null parameter array becomes an empty one, so callers need no null check.
        return parameters == null ? new Parameter[0] : parameters;
    }

    protected Parameter[] getLatestTableDataParameters() {
        BaseBook book4Preview = getBook();
        Calculator calculator = Calculator.createCalculator();
        // Table data parameters are worked out with the book set as the table data source in the
        // calculator.
        calculator.setAttribute(TableDataSource.KEY, book4Preview);
        List<ParameterProvider> tableDataParaList = new ArrayList<>();
        Iterator<String> it = ((DuchampTemplate) getBook()).getTableDataNameIterator();
        while (it.hasNext()) {
            TableData td = ((TableDataSource) book4Preview).getTableData(it.next());
            // A table data whose parameters come back null adds nothing. Non-null arrays are
            // appended in the iterator's order.
            if (null == td.getParameters(calculator)) {
                continue;
            }
            tableDataParaList.addAll(Arrays.asList(td.getParameters(calculator)));
        }
        return tableDataParaList.toArray(new Parameter[tableDataParaList.size()]);
    }

    protected Parameter[] getLatestParameters() {
        Map<String, ParameterProvider> map = new HashMap<>();
        addGlobalParameters(map);
        // Global parameters go in first, then table data parameters other than FR layer types,
        // then template parameters. The result is read from a HashMap, so its order is not fixed.
        addTableDataParameters(map, parameterProvider -> !EmbParaFilter.isFRLayerTypePara(parameterProvider));
        // 加入模板参数
        ParameterProvider[] cellParameters;
        cellParameters = ((DuchampTemplate) getBook()).getTemplateParameters();
        ParameterApplyHelper.addPara2Map(map, cellParameters, null, ParameterSource.DEFAULT_SOURCE);
        return map.values().toArray(new Parameter[0]);
    }

    /**
     * 重命名数据集的名称.
     */
    public boolean renameTableData(String originName, String tdname, boolean needFireTargetModified) {
        // When the names are equal there is nothing to rename, and the call returns true without
        // notifying anyone.
        if (!ComparatorUtils.equals(originName, tdname)) {
            // On a false result the canvas is not told and no modification is fired.
            if (!renameTemplateAndWidgetTableData(originName, tdname)) {
                return false;
            }
            DesignerUtils.getCurrentJDuchamp().getJavaCallJSBridgeProvider().changeDatasetName(originName, tdname, JSONObject.create());
            if (needFireTargetModified) {
                fireTargetModified();
            }
        }
        return true;
    }

    private boolean renameTemplateAndWidgetTableData(String originName, String tdname) {
        boolean validateSucc = true;
        JDuchamp currentJDuchamp = DesignerUtils.getCurrentJDuchamp();
        // The element case is renamed only in workbook mode while an element case is being edited.
        // Its result is the only one returned.
        if (currentJDuchamp.getCurrentMode() == JDuchamp.Mode.WORKBOOK && currentJDuchamp.getCurrentEditingElementCase() != null) {
            // 1.rename tableData in selected elementCase.
            validateSucc = currentJDuchamp.getCurrentEditingElementCase().renameTableData(originName, tdname);
        }

        if (isChartEditDialogShowing()) {
            // 2.rename tableData in charts.
            ChartEditDialog.getInstance().renameTableData(originName, tdname);
        }
        // 3.rename tableData in template.
        DesignerUtils.getCurrentJDuchamp().getTarget().renameTableData(originName, tdname);
        // The chart, template and remote renames run even when the element-case rename returned
        // false.
        DuchampRPC4DesignerHelper.renameTableData(originName, tdname);
        return validateSucc;
    }

    private boolean isChartEditDialogShowing() {
        // Counts as showing when either the dialog itself or its chart property pane is visible.
        if (ChartEditDialog.getInstance().isShowing()) {
            return true;
        }
        JPanel chartPropertyPane = ChartEditDialog.getInstance().getChartPropertyPane();
        return chartPropertyPane != null && chartPropertyPane.isShowing();
    }
}
