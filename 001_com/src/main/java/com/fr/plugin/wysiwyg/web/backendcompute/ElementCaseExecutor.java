/*
 * Runs element-case widgets of a session's form on the server. executeAllECs walks the stories one
 * by one. For each story it sets a thread EC unit built from that story's EC dependency widgets,
 * then runs every element-case editor in the story together with its dependence blocks, resetting
 * the unit at the end. A single run either executes only the element itself, when the main jar
 * supports that, or executes it with its dependence blocks against a cloned template after
 * clearing its earlier result. Each run first sets the UI-mode auto line-break strategy on the
 * form's element cases and then works on a clone of the element case.
 */
package com.fr.plugin.wysiwyg.web.backendcompute;

import com.fr.form.FormElementCaseProvider;
import com.fr.form.ui.ElementCaseEditor;
import com.fr.form.ui.ElementCaseEditorProvider;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.wysiwyg.DuchampTemplate;
import com.fr.plugin.wysiwyg.DuchampTemplateHelper;
import com.fr.plugin.wysiwyg.compatible.CompatibleMainJarHelper;
import com.fr.plugin.wysiwyg.component.BaseCurrentThreadECUnit;
import com.fr.plugin.wysiwyg.component.Store;
import com.fr.plugin.wysiwyg.web.DuchampSessionIDInfo;
import com.fr.plugin.wysiwyg.web.cache.DuchampDataSourcePoolProcessor;
import com.fr.plugin.wysiwyg.web.component.execute.DuchampUIModeAutoChangeLine;
import com.fr.report.worksheet.FormElementCase;

import java.util.HashMap;
import java.util.Map;

import org.apache.skywalking.apm.toolkit.trace.Trace;

public class ElementCaseExecutor {
    /**
     * Applied to every element case of the form, not only the one being run, on each call to
     * execute; editors without an element case are skipped.
     */
    private static void preProcessElementCase(DuchampSessionIDInfo sessionIDInfo) {
        for (ElementCaseEditorProvider elementCaseEditorProvider : sessionIDInfo.getForm().getElementCases()) {
            FormElementCaseProvider elementCase = elementCaseEditorProvider.getElementCase();
            if (elementCase != null) {
                ((FormElementCase) elementCase).setAutoChangeLineStrategy(new DuchampUIModeAutoChangeLine());
            }
        }
    }

    public static void executeAllECs(DuchampSessionIDInfo sessionIDInfo) {
        try {
            DuchampTemplate duchampTemplate = sessionIDInfo.getForm();
            // Called only for its effect before the stories are walked; the returned map is
            // discarded.
            duchampTemplate.getECMapUntilAllReadDone();

            Store store = duchampTemplate.getStoreWidget();
            for (int i = 0; i < store.getStoryCount(); i++) {
                // The unit is replaced before each story's traversal, so element cases in story i
                // run with story i's dependency widgets. The finally block resets it even when a
                // run throws.
                DuchampTemplateHelper.setCurrentThreadECUnit(BaseCurrentThreadECUnit.build(sessionIDInfo, DuchampTemplateHelper.findECDepWidgetsByStoryIndex(sessionIDInfo.getForm(), i)));
                DuchampTemplateHelper.traversalJSONWidget(store.getStory(i), widget -> {
                    if (widget.getRealWidget() instanceof ElementCaseEditor) {
                        ElementCaseEditor elementCaseExecutor = (ElementCaseEditor) widget.getRealWidget();
                        // Each element case gets its own empty parameter map and always runs with
                        // its dependence blocks, whatever the main jar supports.
                        executeSingleECAndDependenceECs(sessionIDInfo, elementCaseExecutor, new HashMap<>());
                    }
                });
            }

        } finally {
            DuchampTemplateHelper.resetCurrentECUnit();
        }
    }

    // 主包支持时只执行当前对象，其依赖不执行
    @Trace
    public static void executeSingleElementCase(DuchampSessionIDInfo sessionIDInfo, ElementCaseEditor elementCaseEditor, Map<String, Object> para) {
        if (CompatibleMainJarHelper.mainJarHasSingleExecutor) {
            // Only the element's own name, lowercased, is executed; for example, widget "Report1"
            // gives ["report1"].
            String[] executeElems = new String[]{elementCaseEditor.getWidgetName().toLowerCase()};
            execute(sessionIDInfo, elementCaseEditor, true, executeElems, para);
        } else {
            executeSingleECAndDependenceECs(sessionIDInfo, elementCaseEditor, para);
        }
    }

    public static void executeSingleECAndDependenceECs(DuchampSessionIDInfo sessionIDInfo, ElementCaseEditor elementCaseEditor, Map<String, Object> para) {
        // The case is named after the widget first, so dependenceBlocks is computed with that name
        // set.
        elementCaseEditor.getElementCase().setName(elementCaseEditor.getWidgetName());
        // 执行当前单元格元素及其依赖的元素块
        String[] executeElems = elementCaseEditor.getElementCase().dependenceBlocks();
        execute(sessionIDInfo, elementCaseEditor, false, executeElems, para);
    }

    @Trace
    private static void execute(DuchampSessionIDInfo sessionIDInfo, ElementCaseEditor elementCaseEditor,
                                boolean onlyExecuteElementItSelf, String[] executeElems, Map<String, Object> para) {
        FormElementCaseProvider currentCloneEC = elementCaseEditor.getElementCase();
        preProcessElementCase(sessionIDInfo);
        try {
            // Execution works on a copy; if cloning fails it goes on with the original element
            // case.
            currentCloneEC = (FormElementCaseProvider) currentCloneEC.clone();
        } catch (CloneNotSupportedException e) {
            FineLoggerFactory.getLogger().info("clone ec error when calculate fvs ec widget, then use original ec");
        }
        if (onlyExecuteElementItSelf) {
            // The single-element path uses the session's form directly as its data source, without
            // cloning it.
            currentCloneEC.setTabledataSource(sessionIDInfo.getForm());
            executeElementCaseItSelf(sessionIDInfo, para, currentCloneEC);
        } else {
            DuchampTemplate clonedTpl = sessionIDInfo.getForm();
            try {
                // The dependence path gives the copy a cloned template as its data source, falling
                // back to the session's own template if cloning fails.
                clonedTpl = (DuchampTemplate) clonedTpl.clone();
            } catch (CloneNotSupportedException e) {
                FineLoggerFactory.getLogger().info("clone tpl error when calculate fvs ec widget, then use original tpl");
            }
            currentCloneEC.setTabledataSource(clonedTpl);
            // The stored result is keyed by the upper-cased widget name, for example "report1"
            // becomes "REPORT1", and is cleared before the blocks run again.
            sessionIDInfo.clearResultElementCase(elementCaseEditor.getWidgetName().toUpperCase());
            currentCloneEC.executeGivenElements(executeElems, sessionIDInfo, para);
        }
    }

    private static void executeElementCaseItSelf(DuchampSessionIDInfo sessionIDInfo, Map<String, Object> para, FormElementCaseProvider currentCloneEC) {
        // When the main jar supports SQL deduplication, the plugin's data source pool processor is
        // passed along to the execution.
        if (CompatibleMainJarHelper.mainJarHasSupportSqlDeduplication) {
            currentCloneEC.onlyExecuteElementItSelf(sessionIDInfo, para, DuchampDataSourcePoolProcessor.getInstance());
        } else {
            currentCloneEC.onlyExecuteElementItSelf(sessionIDInfo, para);
        }
    }
}
