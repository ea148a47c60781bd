/*
 * Serves the table-replacement bridge for a JDuchamp template by combining two sources. The Java
 * side covers the element case being edited in workbook mode and the chart open in the chart edit
 * dialog. The front-end designer's views are reached through the JavaCallJSBridgeProvider.
 * getUseTables merges table names from both sources into one de-duplicated JSON array.
 * replaceTables applies the same replacement to both sources and shows one toast with the combined
 * result. handleCurrentEditingElementCaseAndChart is the shared walk over the Java-side objects,
 * so both public methods visit the same targets.
 */
package com.fr.plugin.wysiwyg.preview.jxbrowser.replace.jscalljava;

import com.fr.chart.chartattr.ChartCollection;
import com.fr.form.FormElementCaseProvider;
import com.fr.form.ui.ElementCaseEditor;
import com.fr.json.JSONArray;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.wysiwyg.DesignerUtils;
import com.fr.plugin.wysiwyg.chart.ChartEditDialog;
import com.fr.plugin.wysiwyg.preview.jxbrowser.javacalljs.JavaCallJSBridgeProvider;
import com.fr.plugin.wysiwyg.replace.ReplaceHelper;
import com.fr.plugin.wysiwyg.replace.bean.TableReplacementEntity;
import com.fr.plugin.wysiwyg.replace.constant.ReplaceObjKey;
import com.fr.plugin.wysiwyg.report.JDuchamp;
import com.fr.stable.collections.combination.Pair;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import javax.swing.JPanel;

public class FvsTRJsCallJavaBridgeProviderImpl extends AbstractTRJsCallJavaBridgeProvider {

    @Override
    public String getUseTables() {
        // A HashSet makes sure a table used by the element case, the chart and a view appears only
        // once in the result.
        Set<String> useTables = new HashSet<>();
        // Precondition: the current template is a JDuchamp. This cast is outside any try block, so
        // a template of another type makes the call throw instead of returning JSON.
        JDuchamp currentJDuchamp = (JDuchamp)getCurrentEditingTemplate();

        // 获取当前模版的表格(条件卡片、表格元素)和图表中用到的表格
        handleCurrentEditingElementCaseAndChart(currentJDuchamp, elementCaseEditor -> {
            // 表格元素和条件卡片中用到了哪些表格
            useTables.addAll(ReplaceHelper.getDependenceTables(ReplaceObjKey.EC, elementCaseEditor));
        }, chartCollection -> {
            // 图表用到了哪些表格
            useTables.addAll(ReplaceHelper.getDependenceTables(ReplaceObjKey.CHART, chartCollection));
        });

        // 获取驾驶舱使用的表格
        // 通过调用js方法，在前端设计器把视图使用的表格找出来，返回
        JavaCallJSBridgeProvider<?, ?> javaCallJSBridge = DesignerUtils.getJavaCallJSBridge(currentJDuchamp);
        useTables.addAll(javaCallJSBridge.getUseTables());

        return new JSONArray(useTables).toString();
    }

    @Override
    public void replaceTables(String replacement) {
        boolean success = true;
        try {
            // The cast and the bridge lookup are inside the try block, so a failure here is logged
            // and shown as a failed toast instead of being passed to the caller.
            JDuchamp currentJDuchamp = (JDuchamp)getCurrentEditingTemplate();
            JavaCallJSBridgeProvider<?, ?> javaCallJSBridge = DesignerUtils.getJavaCallJSBridge(currentJDuchamp);

            // The JSON text is parsed once into a map that the element case and chart replacements
            // share, while the views receive the raw string.
            Map<String, TableReplacementEntity> replacementEntityMap = toReplacement(replacement);

            // 把表格元素中用到的表修改了名称 \  更换了数据集
            handleCurrentEditingElementCaseAndChart(currentJDuchamp, elementCaseEditor ->
                    ReplaceHelper.checkIfNeedReplace(ReplaceObjKey.EC, elementCaseEditor, replacementEntityMap), chartCollection -> {
                // 替换图表中用到的表格，替换后刷新图表编辑框
                Pair<Boolean, ChartCollection> checkReplace = ReplaceHelper.checkIfNeedReplace(ReplaceObjKey.CHART, chartCollection, replacementEntityMap);
                // The open chart editor is repopulated only when the helper reports a change, so
                // it shows the replaced collection and is otherwise left alone.
                if(Boolean.TRUE.equals(checkReplace.getFirst())){
                    ChartEditDialog.getInstance().populate(checkReplace.getSecond());
                }
            });

            // 视图中使用的表参数替换
            boolean b = javaCallJSBridge.replaceTables(replacement);
            // A false result from the view replacement marks the whole operation as failed, even
            // when the element case and chart replacements succeeded.
            if(!b){
                success = false;
            }

        } catch (Throwable e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            success = false;
        }
        toast(success);
    }

    /**
     * 对模版当前编辑的表格元素（包括条件卡片）和图表编辑框中的图表分别执行处理
     */
    private void handleCurrentEditingElementCaseAndChart(JDuchamp jDuchamp, Consumer<ElementCaseEditor> elementCaseEditorConsumer,
                                                         Consumer<ChartCollection> chartCollectionConsumer){
        // 处理当前编辑的表格元素
        if(jDuchamp.getCurrentMode()== JDuchamp.Mode.WORKBOOK && jDuchamp.getCurrentEditingElementCase() != null){
            FormElementCaseProvider elementCase = jDuchamp.getCurrentEditingElementCase();
            // The consumers take an ElementCaseEditor, so on each call the current element case is
            // wrapped in a new editor, which this method does not keep.
            ElementCaseEditor editor = new ElementCaseEditor();
            editor.setElementCase(elementCase);
            elementCaseEditorConsumer.accept(editor);
        }

        // 处理弹框编辑的图表
        if(isChartEditDialogShowing()){
            ChartCollection chartCollection = ChartEditDialog.getInstance().getChartCollection();
            chartCollectionConsumer.accept(chartCollection);
        }
    }

    /**
     * The chart counts as being edited when the dialog itself is visible. Failing that, it counts
     * when the dialog's chart property pane exists and is visible; a null pane counts as not
     * showing.
     */
    private boolean isChartEditDialogShowing(){
        if(ChartEditDialog.getInstance().isShowing()){
            return true;
        }else {
            JPanel chartPropertyPane = ChartEditDialog.getInstance().getChartPropertyPane();
            return chartPropertyPane != null && chartPropertyPane.isShowing();
        }
    }
}
