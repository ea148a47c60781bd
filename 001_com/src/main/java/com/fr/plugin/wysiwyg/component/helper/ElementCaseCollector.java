/*
 * Builds element-case widgets for a template's workbook components and registers them with the
 * template. collectAllElementCases marks the template as reading and starts a worker thread. The
 * worker walks each story's children and hands every workbook component to checkInitEC, which
 * builds a widget only when none is registered yet. initEC either converts the component through
 * the CPT compatibility path or reads its ec resource through readElementCase, which opens the
 * edit cache or the preview zip depending on edit mode. setElementCaseAttrs then names the editor,
 * binds the template as its data source, links it into the JSON component and converts its events.
 */
package com.fr.plugin.wysiwyg.component.helper;

import com.fr.concurrent.FineExecutors;
import com.fr.form.ui.ElementCaseEditor;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.wysiwyg.DuchampTemplate;
import com.fr.plugin.wysiwyg.TemplateVisitModeUtils;
import com.fr.plugin.wysiwyg.compatible.CPT2ECCompatibility;
import com.fr.plugin.wysiwyg.compatible.CPTAfterLoadEventCompatibility;
import com.fr.plugin.wysiwyg.component.JSONWidget;
import com.fr.plugin.wysiwyg.component.Story;
import com.fr.plugin.wysiwyg.io.DuchampIO;
import com.fr.plugin.wysiwyg.io.exception.DuchampLoggerFactory;
import com.fr.plugin.wysiwyg.report.DuchampElementCaseWidget;
import com.fr.plugin.wysiwyg.version.FVSVersionManager;
import com.fr.plugin.wysiwyg.version.TemplateVersionAttrMark;
import com.fr.stable.StringUtils;
import com.fr.third.org.apache.commons.lang3.time.StopWatch;

import java.io.InputStream;
import java.util.Iterator;

import org.apache.skywalking.apm.toolkit.trace.Trace;

public class ElementCaseCollector {

    /**
     * Parses the whole snapshot string as one JSON object and wraps it; nothing is read from or
     * registered with a template.
     */
    public static JSONWidget generateElementCaseWidgetFromSnapShot(String snapShot) {
        JSONObject workBookJson = new JSONObject(snapShot);
        return new JSONWidget(workBookJson);
    }

    /**
     * 重复读取elementcase并且设置生成新的ec组件
     *
     * @param template 模板
     * @param component 组件
     * @param isEdit 是否是edit状态
     * @param configFile 配置文件位置
     *
     * @return elementCaseEditor
     */
    public static DuchampElementCaseWidget rereadElementCase(DuchampTemplate template,
                                                             JSONWidget component,
                                                             boolean isEdit,
                                                             String configFile) {
        // readElementCase returns null when the resource is absent or unreadable, and null is
        // passed back unchanged. Unlike initEC, the result is not registered with addECWidget
        // here.
        DuchampElementCaseWidget elementCaseEditor = readElementCase(template.getTplPath(), configFile, isEdit);

        if (elementCaseEditor != null) {
            setElementCaseAttrs(elementCaseEditor, template, component);
        }

        return elementCaseEditor;
    }

    /**
     * 异步收集所有的elementcase组件，并且设置
     * 收集后会创建selecttable
     *
     * @param template 模板
     *
     */
    public static void collectAllElementCases(DuchampTemplate template) {
        // Edit mode is captured on the calling thread and reapplied inside the worker, because
        // initEC and readElementCase read it through TemplateVisitModeUtils.isEditMode() on
        // whichever thread runs them.
        boolean isEdit = TemplateVisitModeUtils.isEditMode();
        // Paired with readAllECsDone in the finally block, so completion is signalled even when
        // iterating the stories throws.
        template.readAllECsAsync();
        FineExecutors.newThread(() -> {
            TemplateVisitModeUtils.setEditMode(isEdit);
            try {
                Iterator<Story> stories = template.storyIterator();
                while (stories.hasNext()) {
                    Story story = stories.next();
                    // Each story's errors are caught inside collectElementCaseEditors, so one
                    // failing story does not stop the remaining ones.
                    collectElementCaseEditors(story, template);
                }
            } finally {
                // Clears the mode that was set on this worker thread once all stories are done.
                TemplateVisitModeUtils.remove();
                template.readAllECsDone();
            }
        }, "collectAllElementCases").start();
    }

    private static void collectElementCaseEditors(Story story, DuchampTemplate template) {
        try {
            FineLoggerFactory.getLogger().info("story {} start read all ec widgets", story.getWidgetName());
            StopWatch stopWatch = new StopWatch();
            stopWatch.start();
            Iterator<JSONWidget> iterator = story.childrenIterator();
            FVSVersionManager versionManager = FVSVersionManager.getInstance();
            // Computed once per story from the template's version mark and the default version for
            // the CPT2EC minor version, then shared by every workbook in that story.
            boolean needCompatible = versionManager.needProcessDataCompatible(
                    (TemplateVersionAttrMark) template.getAttrMark("TemplateVersionAttrMark"),
                    versionManager.getDefaultVersion(CPT2ECCompatibility.VERSION.getMinorVersion())
            );
            while (iterator.hasNext()) {
                JSONWidget component = iterator.next();
                // The type is compared case-insensitively against both workbook types; every other
                // child is skipped.
                if (StringUtils.equalsIgnoreCase(component.getXType(), "d-workbook-x") ||
                        StringUtils.equalsIgnoreCase(component.getXType(), "d-workbook")) {
                    checkInitEC(template, component, needCompatible);
                }
            }
            // getTime gives the elapsed milliseconds since start, covering the whole child loop.
            FineLoggerFactory.getLogger().info("story {} read all ec widgets spend: {}ms", story.getWidgetName(), stopWatch.getTime());

        } catch (Throwable e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
    }

    /**
     * Returns the widget only when this call built it. It returns null both when a widget already
     * existed and when building failed. The second lookup under the component's lock lets a caller
     * that waited for another thread's initEC find that widget instead of reading the resource
     * again.
     */
    public static DuchampElementCaseWidget checkInitEC(DuchampTemplate template, JSONWidget component, boolean needCompatible) {
        DuchampElementCaseWidget ecWidget = template.getECWidgetWithoutCheckReread(component.getWidgetID());
        if (ecWidget == null) {
            synchronized (component.getLock()) {
                ecWidget = template.getECWidgetWithoutCheckReread(component.getWidgetID());
                if (ecWidget == null) {
                    return initEC(needCompatible, component, template);
                }
            }
        }
        return null;
    }

    /**
     * 初始化选择表
     * 1. FVS需要兼容且组件不是ec选择表时，按cpt兼容方式读取
     * 2. 否则按配置文件读取ec资源
     *
     * @param component   组件
     * @param needCompatible 是否需要兼容
     */
    private static DuchampElementCaseWidget initEC(boolean needCompatible,
                                                   JSONWidget component,
                                                   DuchampTemplate template) {
        DuchampElementCaseWidget elementCaseEditor;
        // The compatibility path runs only when the version needs it and props.workbookName does
        // not end in ".ec". For example, "sales.cpt" is converted, while "sales.ec" is read as a
        // file.
        if (needCompatible && !JSONWidgetHelper.isECWorkBook(component)) {
            DuchampLoggerFactory.getCompatibleLogger().info("fvs need compatible, fvs version: {}, path: {}",
                    template.getCompatibleVersion().ordinal(), template.getTplPath());
            elementCaseEditor = CPT2ECCompatibility.compatible(template, component, TemplateVisitModeUtils.isEditMode());
        } else {
            // The resource name comes from props.configFile, or from the widget ID when that is
            // empty. It is recorded on the template before the read is attempted.
            String ecFileName = template.getResourceName(JSONWidgetHelper.getConfigFileID(component));
            template.updateWidgetFilePath(component.getWidgetID(), ecFileName);
            elementCaseEditor = readElementCase(template.getTplPath(), ecFileName, TemplateVisitModeUtils.isEditMode());
        }
        if (null != elementCaseEditor) {
            setElementCaseAttrs(elementCaseEditor, template, component);
            // Registered under the options "id" value, which the later lookups in checkInitEC
            // consult.
            String workBookID = component.getOptions().getString("id");
            template.addECWidget(workBookID, elementCaseEditor);
        }

        return elementCaseEditor;
    }

    @Trace
    public static DuchampElementCaseWidget readElementCase(String tplPath, String ecFileName, boolean isEdit) {
        // The widget is created before the stream is opened, but it is returned only after read
        // completes without an exception.
        DuchampElementCaseWidget widget = new DuchampElementCaseWidget();
        // Try-with-resources closes the stream on every path. Edit mode reads the edit cache, and
        // preview reads the preview zip.
        try (InputStream inputStream = isEdit ? DuchampIO.EDIT_CACHE.openStream(tplPath, ecFileName)
                : DuchampIO.PREVIEW_ZIP.openStream(tplPath, ecFileName)) {
            // A missing resource yields null without logging, so callers skip attribute setup and
            // registration.
            if (inputStream == null) {
                return null;
            }
            widget.read(inputStream);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            return null;
        }
        return widget;
    }


    /**
     * 选择表组件设置名字，初始化data数据源
     * 初始化后选择表创建完成
     *
     * @param duchampElementCaseWidget 选择表
     * @param template                           所在模板
     * @param component                           json
     */
    private static void setElementCaseAttrs(DuchampElementCaseWidget duchampElementCaseWidget,
                                            DuchampTemplate template,
                                            JSONWidget component) {
        // When the editor is null, naming, the data source and the real-widget link are skipped,
        // but the event conversion below still runs.
        ElementCaseEditor elementCaseEditor = duchampElementCaseWidget.getEditor();
        if (elementCaseEditor != null) {
            elementCaseEditor.setWidgetName(component.getWidgetName());
            // The template becomes the editor's table-data source.
            elementCaseEditor.getElementCase().setTabledataSource(template);
            //重写EC原有名称为组件名
            elementCaseEditor.getElementCase().setName(component.getWidgetName());
            component.setRealWidget(elementCaseEditor);
        }
        //转译选择表的事件
        CPTAfterLoadEventCompatibility.compatible(template,
                duchampElementCaseWidget.getListener(0),
                component.getWidgetID());
        duchampElementCaseWidget.clearListeners();
        CPTAfterLoadEventCompatibility.compatibleEvents(template, component);
    }
}
