/*
 * Handles widget nodes, which are leaves with no children. A widget's lineage comes from its
 * compute attributes plus, depending on the widget kind, either its chart configuration or its
 * report element-case cells. Sub-template paths come from the mapping and from scanning the chart
 * or element-case XML. Each path that resolves to a known template type adds a record linking it
 * to this widget.
 */
package com.lorbenex.consanguinity.fvs.builder.inner.impl;

import com.lorbenex.consanguinity.fr.duplicate.util.TemplateParser;
import com.lorbenex.consanguinity.fr.report.data.Consanguinity;
import com.lorbenex.consanguinity.fvs.bean.context.TemplateConsanguinityContext;
import com.lorbenex.consanguinity.fvs.bean.node.FvsConsanguinityNode;
import com.lorbenex.consanguinity.fvs.collect.BasicDependenceCollector;
import com.lorbenex.consanguinity.fvs.collect.NodeBasicDependenceBox;
import com.lorbenex.consanguinity.fvs.collect.factory.DependenceCollectorFactory;
import com.lorbenex.consanguinity.fvs.util.FvsConsanguinityUtils;
import com.lorbenex.consanguinity.fvs.util.SubTemplateFinder;
import com.lorbenex.consanguinity.fvs.util.TemplatePathFormatUtils;
import com.fr.chart.chartattr.ChartCollection;
import com.fr.form.FormElementCaseProvider;
import com.fr.form.ui.ElementCaseEditor;
import com.fr.form.ui.ElementCaseEditorProvider;
import com.fr.form.ui.Widget;
import com.fr.json.JSONObject;
import com.fr.plugin.wysiwyg.chart.config.DefaultDataHelper;
import com.fr.plugin.wysiwyg.common.WidgetType;
import com.fr.plugin.wysiwyg.component.JSONWidget;
import com.fr.plugin.wysiwyg.component.helper.JSONWidgetHelper;
import com.fr.plugin.wysiwyg.report.DuchampChartCollection;
import com.fr.plugin.wysiwyg.report.DuchampElementCaseWidget;
import com.fr.report.cell.CellElement;
import com.fr.stable.StringUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLWriter;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * @description : 组件构建
 */
public class WidgetConsanguinityInnerBuilderImpl extends AbstractFvsConsanguinityNodeInnerBuilder<JSONWidget> {

    /**
     * 单例
     */
    public final static WidgetConsanguinityInnerBuilderImpl KEY = new WidgetConsanguinityInnerBuilderImpl();

    @Override
    protected List<FvsConsanguinityNode<?>> childNodes(String nodeType, String nodeID, JSONWidget target, TemplateConsanguinityContext context) {
        // Widgets are leaves; the returned empty list is immutable.
        return Collections.emptyList();
    }

    @Override
    protected List<Consanguinity> buildConsanguinityList(String nodeType, String nodeID, String nodeName, JSONWidget target, TemplateConsanguinityContext context) {
        NodeBasicDependenceBox basicDependenceBox = new NodeBasicDependenceBox();
        //当前组件的计算属性收集
        List<JSONObject> widgetComputes = context.getConsanguinityMapping().getWidgetComputes(target.getWidgetID());
        BasicDependenceCollector computeCollector = DependenceCollectorFactory.getComputeAttributeDependenceCollectorAndCollect(widgetComputes);
        basicDependenceBox.mergeCollector(computeCollector);
        // This list is copied into a mutable list because the chart and element-case branches
        // append paths found in their XML.
        List<String> childTemplates = new ArrayList<>(context.getConsanguinityMapping().getChildTemplates(target.getWidgetID()));
        JSONObject options = target.getOptions();
        if (JSONWidgetHelper.isChart(options)) {
            // 图表配置的收集
            String type = options.optString("type").replace("d-chart-", "");
            // The chart type is the widget type with the 'd-chart-' text removed, so 'd-chart-bar'
            // gives 'bar'. It is passed here together with the widget ID.
            DuchampChartCollection duchampChartCollection = context.getDuchampTemplate().getDuchampChartCollectionByID(target.getWidgetID(), type, null, false);
            // A missing chart collection skips both the chart dependences and the XML scan for
            // sub-templates.
            if (duchampChartCollection != null) {
                ChartCollection chartCollection = duchampChartCollection.getChartCollection();
                // Defaults are filled in before collecting, so the collector and the later XML
                // scan see the completed chart.
                DefaultDataHelper.completeWithDefault(chartCollection, type);
                BasicDependenceCollector chartCollector = DependenceCollectorFactory.getChartCollectionDependenceCollectorAndCollect(chartCollection);
                basicDependenceBox.mergeCollector(chartCollector);
                // 获取图表样式中的下钻之类的,看里面是否有子模板
                extractChildTemplates4ChartOrEc(duchampChartCollection, childTemplates);
            }
        } else if (WidgetType.isCpt(target.getXType())) {
            // 报表配置的收集
            Widget realWidget;
            // Any Throwable here falls back to the widget's own Widget, including a
            // NullPointerException when no element-case widget is found.
            try {
                DuchampElementCaseWidget ecWidget = context.getDuchampTemplate().getECWidget(target.getWidgetID());
                realWidget = ecWidget.getEditor();
            } catch (Throwable ignore) {
                // 失败时直接取组件自身的 widget
                realWidget = target.getWidget();
            }
            // Widgets that are not element-case providers add no cell dependences and no
            // sub-templates from XML.
            if (realWidget instanceof ElementCaseEditorProvider) {
                processElementCase((ElementCaseEditorProvider) realWidget, basicDependenceBox);
                // The editor is wrapped in a fresh DuchampElementCaseWidget only to give it an XML
                // writer for the sub-template scan.
                DuchampElementCaseWidget duchampElementCaseWidget = new DuchampElementCaseWidget();
                duchampElementCaseWidget.setEditor((ElementCaseEditor) realWidget);
                extractChildTemplates4ChartOrEc(duchampElementCaseWidget, childTemplates);
            }
        }
        // Sub-template records are appended after the box records, so they come last in the
        // result.
        List<Consanguinity> result = new ArrayList<>(basicDependenceBox.buildConsanguinityList(nodeType, nodeID, nodeName, context));
        // 通过前面的属性和图表配置都拿到了子模板信息，现在处理
        handleChildTemplates(nodeType, nodeID, nodeName, childTemplates, result, context);
        return result;
    }

    /**
     * 通过扫描配置信息的 XML 获取子模板信息
     *
     * @param chartOrEc         {@link DuchampChartCollection}/{@link DuchampElementCaseWidget}
     * @param childTemplateList 子模板集合
     */
    private static void extractChildTemplates4ChartOrEc(XMLWriter chartOrEc, List<String> childTemplateList) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Closing the writer at the end of the try flushes the buffered XML into the byte stream,
        // which must happen before toByteArray is read below. On IOException, the scan runs over
        // whatever bytes reached the stream.
        try (BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(byteArrayOutputStream, StandardCharsets.UTF_8))) {
            chartOrEc.writeXML(XMLPrintWriter.create(writer));
        } catch (IOException ignored) {
        }
        // Each call of the supplier gives a new stream over the same bytes.
        childTemplateList.addAll(new SubTemplateFinder(() -> new ByteArrayInputStream(byteArrayOutputStream.toByteArray())).getSubTemplates());
    }

    /**
     * 处理子模板相关的血缘
     *
     * @param nodeType          当前节点类型
     * @param nodeID            当前节点id
     * @param nodeName          当前节点name
     * @param childTemplateList 从当前节点获取的子模板集合
     * @param result            返回的血缘，可以追加
     * @param context           当前血缘全局上下文
     */
    private static void handleChildTemplates(String nodeType, String nodeID, String nodeName, List<String> childTemplateList, List<Consanguinity> result, TemplateConsanguinityContext context) {
        if (childTemplateList == null || childTemplateList.isEmpty()) {
            return;
        }
        // Paths are not de-duplicated here, so a path found twice, say in both the mapping and the
        // chart XML, yields two records.
        for (String subPath : childTemplateList) {
            // Each path is normalized in two steps; both the self-check and the type lookup below
            // use the normalized form.
            subPath = TemplateParser.dealWithBookPath(subPath);
            subPath = TemplatePathFormatUtils.standardizeTemplateName(subPath);
            // 跳过指向当前模板自身的子模板
            if (StringUtils.equals(context.getTemplateNode().getNodeID(), subPath)) {
                continue;
            }
            String templateType = FvsConsanguinityUtils.getTemplateType(subPath);
            // Paths with an empty or null template type are dropped, so only recognized templates
            // produce records.
            if (StringUtils.isNotEmpty(templateType)) {
                result.add(context.getWheel().buildNewConsanguinity(subPath, nodeName, nodeID, templateType, nodeType));
            }
        }
    }

    private void processElementCase(ElementCaseEditorProvider elementCaseEditor, NodeBasicDependenceBox basicDependenceBox) {
        FormElementCaseProvider elementCase = elementCaseEditor.getElementCase();
        // A null element case adds nothing, and cells that are not CellElement instances are
        // skipped.
        if (elementCase != null) {
            Iterator<?> cellIterator = elementCase.cellIterator();
            while (cellIterator.hasNext()) {
                Object cell = cellIterator.next();
                if (cell instanceof CellElement) {
                    CellElement cellElement = (CellElement) cell;
                    // Each cell's collector is merged into the shared box, so one
                    // buildConsanguinityList call covers all cells.
                    BasicDependenceCollector cellCollector = DependenceCollectorFactory.getCellElementDependenceCollectorAndCollect(cellElement);
                    basicDependenceBox.mergeCollector(cellCollector);
                }
            }
        }

    }
}
