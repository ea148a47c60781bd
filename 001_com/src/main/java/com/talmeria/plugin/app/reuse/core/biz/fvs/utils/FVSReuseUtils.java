/*
 * Loads an FVS template's editor XML and its workbook and chart resources from the edit cache into
 * a context of XML node trees, and later writes edited content back. createXmlContext reads
 * editor.tpl, fills the DuchampTemplate in edit mode, and keeps the node map of that file. It also
 * builds a DuchampStruct that holds the raw editor content, compute JSON keyed by story and widget
 * name, and per-widget workbook and chart structs, stored under DuchampStruct.KEY. doWrite
 * reverses this: it writes the template, each stored chart and workbook string, and an
 * app_info.json of widget ids, then flushes the cache into the zip. traverseWidgetJO is the shared
 * walk over every widget that both directions use.
 */
package com.talmeria.plugin.app.reuse.core.biz.fvs.utils;

import com.lorbenex.app.reuse.fr.biz.BizCommContext;
import com.lorbenex.app.reuse.fr.tree.xml.TreeNode;
import com.lorbenex.app.reuse.fr.tree.xml.XmlHookManager;
import com.lorbenex.app.reuse.fr.tree.xml.XmlHookReader;
import com.lorbenex.app.reuse.fr.tree.xml.leaf.CommonLeafHooks;
import com.lorbenex.app.reuse.fr.tree.xml.leaf.PluginLeafHook;
import com.lorbenex.app.reuse.fr.tree.xml.node.CommonNodeHooks;
import com.lorbenex.app.reuse.fr.tree.xml.utils.TreeNodeUtils;
import com.fr.general.IOUtils;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.locale.InterProviderFactory;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.wysiwyg.DuchampTemplate;
import com.fr.plugin.wysiwyg.TemplateVisitModeUtils;
import com.fr.plugin.wysiwyg.component.JSONWidget;
import com.fr.plugin.wysiwyg.component.helper.JSONWidgetHelper;
import com.fr.plugin.wysiwyg.io.DuchampIO;
import com.fr.plugin.wysiwyg.io.operator.ZipFileOperate;
import com.fr.plugin.wysiwyg.report.AbstractDuchampWidget;
import com.fr.plugin.wysiwyg.report.DuchampChartCollection;
import com.fr.plugin.wysiwyg.report.DuchampElementCaseWidget;
import com.fr.stable.StringUtils;
import com.fr.stable.xml.XMLReaderHelper;
import com.fr.stable.xml.XMLableReader;
import com.fr.third.guava.collect.Lists;
import com.fr.third.javax.xml.stream.XMLStreamException;
import com.talmeria.plugin.app.reuse.core.biz.fvs.FVSReuseConstants;
import com.talmeria.plugin.app.reuse.core.biz.fvs.struct.DuchampChartStruct;
import com.talmeria.plugin.app.reuse.core.biz.fvs.struct.DuchampECStruct;
import com.talmeria.plugin.app.reuse.core.biz.fvs.struct.DuchampStruct;
import com.talmeria.plugin.app.reuse.core.biz.fvs.widget.HyperlinkJSON;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

public class FVSReuseUtils {


    /**
     * Visits widgets story by story, in array order within each story. A missing "stories" or
     * "widgets" key falls back to an empty array, so a template without them calls the consumer
     * zero times.
     */
    public static void traverseWidgetJO(DuchampTemplate duchampTemplate, Consumer<JSONObject> consumer) {
        JSONObject storeJO = duchampTemplate.getStoreJO();
        // 故事
        JSONArray stories = storeJO.getJsonArray("stories", JSONArray.create());
        int length = stories.length();
        for (int i = 0; i < length; i++) {
            JSONObject storyJO = stories.getJSONObject(i);
            // 组件数组
            JSONArray widgets = storyJO.getJsonArray("widgets", JSONArray.create());
            for (int ii = 0, len = widgets.length(); ii < len; ii++) {
                // 组件对象
                JSONObject widgetJO = widgets.optJSONObject(ii);

                consumer.accept(widgetJO);
            }
        }

    }

    /**
     * Suffixes stripped from resource file names to derive the resource id kept in each EC or
     * chart struct.
     */
    private static final String workBookSuffix = ".ec";
    private static final String chartSuffix = ".chart";

    /**
     * Steps must run in this order: initDuchampInEdit fills the template, and computeJsonPath,
     * addWorkbookTree and addChartTree all read that template's store JSON, path or resource
     * names. The bytes of editor.tpl are read once and used both for parsing and as the stored
     * content string. Failures while reading editor.tpl propagate to the caller. A failure on a
     * single workbook or chart is only logged, and that widget is left out of the struct.
     */
    public static <T extends BizCommContext> T createXmlContext(DuchampTemplate duchampTemplate,
                                                                String fvsPath,
                                                                Supplier<T> contextSupplier) throws Exception {
        byte[] bytes = DuchampIO.EDIT_CACHE.readFully(fvsPath, "editor.tpl");
        XmlHookReader hook = XmlHookReader.hook(new ByteArrayInputStream(bytes), getHookManager());

        initDuchampInEdit(duchampTemplate, hook);
        // The tree is filled while initDuchampInEdit reads through the hooked reader, so getTree
        // only has content after that call.
        TreeNode treeNode = hook.getTree();
        Map<String, List<TreeNode>> nodeMap = TreeNodeUtils.toMap(treeNode);
        T context = contextSupplier.get();
        context.setIoFile(duchampTemplate);
        context.setNodeMap(nodeMap);

        DuchampStruct computes = new DuchampStruct();
        computes.setContent(new String(bytes, StandardCharsets.UTF_8));
        computeJsonPath(computes, duchampTemplate);
        context.addField(DuchampStruct.KEY, computes);

        // 工作薄组件，读取xml节点树
        addWorkbookTree(computes, duchampTemplate);
        // 图表组件，读取xml节点树
        addChartTree(computes, duchampTemplate);
        return context;
    }

    /**
     * True only when the template zip holds an auth.license entry. It checks NORMAL_ZIP, not the
     * edit cache used elsewhere here.
     */
    public static boolean isEncryptTemplate(String fvsPath) {
        boolean encrypt = DuchampIO.NORMAL_ZIP.exist(fvsPath, "auth.license");

        return encrypt;
    }


    /**
     * The context must come from createXmlContext, because the chart and workbook content is taken
     * from the DuchampStruct stored under DuchampStruct.KEY. The flush to the zip is the last
     * step, so every earlier write to the edit cache is included in it.
     */
    public static void doWrite(BizCommContext context, DuchampTemplate duchampTemplate,
                               String fsvPath) {

        try {
            // Backend-only mode is set just for writeTpl. The finally clause removes it even if
            // the write throws, so later code never runs with the flag left on.
            TemplateVisitModeUtils.onlyBackend();
            DuchampIO.EDIT_CACHE.writeTpl(duchampTemplate, fsvPath);
        } finally {
            TemplateVisitModeUtils.removeOnlyBackend();
        }

        DuchampStruct duchampStruct = (DuchampStruct) context.getField(DuchampStruct.KEY);

        // 写入图表xml内容
        Map<String, DuchampChartStruct> allChart = duchampStruct.getAllChart();
        for (Map.Entry<String, DuchampChartStruct> chartStructEntry : allChart.entrySet()) {
            DuchampChartStruct struct = chartStructEntry.getValue();

            // The entry name is rebuilt from the struct's config file value. The map key, which is
            // the widget id, is not used for the file name.
            DuchampIO.EDIT_CACHE.write(fsvPath, JSONWidgetHelper.getChartFileNameFromID(struct.getConfigFile()), struct.getContent().getBytes(StandardCharsets.UTF_8));
        }

        // 写入工作簿xml内容
        Map<String, DuchampECStruct> allEC = duchampStruct.getAllEC();
        for (Map.Entry<String, DuchampECStruct> ecStructEntry : allEC.entrySet()) {
            DuchampECStruct struct = ecStructEntry.getValue();

            DuchampIO.EDIT_CACHE.write(fsvPath, JSONWidgetHelper.getECFileNameFromID(struct.getConfigFile()), struct.getContent().getBytes(StandardCharsets.UTF_8));
        }

        // 写入组件信息到app_info.json
        writeTemplateAppInfo(duchampTemplate);

        // 覆盖原始模板
        DuchampIO.EDIT_CACHE.flushAndCache2Zip(fsvPath, fsvPath);
    }

    /**
     * Ids are collected in traversal order, and repeated ids are kept. For example, two stories
     * with two and one widgets give widgetSize 3 and a three-item widgetAppIds array. The target
     * path comes from the template itself, not from the path passed to doWrite.
     */
    private static void writeTemplateAppInfo(DuchampTemplate duchampTemplate) {
        List<String> widgetIds = new ArrayList<>();
        traverseWidgetJO(duchampTemplate, widgetJO -> {
            widgetIds.add(widgetJO.optString(FVSReuseConstants.JSON.ID));
        });

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("widgetSize", widgetIds.size());
        jsonObject.put("widgetAppIds", JSONArray.create(widgetIds));

        DuchampIO.EDIT_CACHE.write(duchampTemplate.getTplPath(),
                "app_info.json",
                jsonObject.toString().getBytes(StandardCharsets.UTF_8)
        );
    }

    /**
     * Saves the current edit-mode flag, forces it on for the read, and restores the saved value in
     * finally. Callers therefore see their own mode unchanged, whether readStream returns or
     * throws.
     */
    private static void initDuchampInEdit(DuchampTemplate duchampTemplate, XMLableReader reader) throws Exception {
        boolean editMode = TemplateVisitModeUtils.isEditMode();
        try {
            TemplateVisitModeUtils.setEditMode(true);
            duchampTemplate.readStream(reader);
        } finally {
            TemplateVisitModeUtils.setEditMode(editMode);
        }
    }

    /**
     * Compute keys are split on a literal dot, and only the first segment counts as the widget id.
     * For example, "w1.x" maps to w1, and a key with no dot maps as a whole. When several keys
     * share a first segment, only the one stored last survives in the map. Each widget with a
     * matching id is then recorded under "story-widget" names. For example, story "Sales" with
     * widget "Map1" gives "Sales-Map1". Widgets without a compute entry are skipped.
     */
    private static void computeJsonPath(DuchampStruct computesObj, DuchampTemplate duchampTemplate) {
        JSONObject storeJO = duchampTemplate.getStoreJO();
        JSONObject computes = HyperlinkJSON.JSONUtils.getObjectOrEmpty(storeJO, FVSReuseConstants.JSON.COMPUTES);
        // id 与 compute
        Map<String, JSONObject> widgetId2computeWidget = new HashMap<>();
        Iterator<String> keys = computes.keys();
        while (keys.hasNext()) {
            String computeId = keys.next();
            // The dot is escaped because split takes a regular expression, and an unescaped dot
            // would match every character.
            String[] splits = computeId.split("\\.");
            String computeWidgetId = splits[0];
            JSONObject computeVal = computes.optJSONObject(computeId);
            widgetId2computeWidget.put(computeWidgetId, computeVal);
        }
        // 故事数组
        JSONArray stories = HyperlinkJSON.JSONUtils.getArrayOrEmpty(storeJO, FVSReuseConstants.JSON.STORIES);
        for (int i = 0, len = stories.length(); i < len; i++) {
            // 故事
            JSONObject storyJo = stories.getJSONObject(i);
            String storyName = storyJo.optString(FVSReuseConstants.JSON.NAME);
            // 组件
            JSONArray widgets = storyJo.getJsonArray(FVSReuseConstants.JSON.WIDGETS, JSONArray.create());
            // A story with no "widgets" key is treated as an empty array, as in traverseWidgetJO.
            for (int j = 0, widgetLen = widgets.length(); j < widgetLen; j++) {
                JSONObject widgetJo = widgets.optJSONObject(j);
                String widgetId = widgetJo.optString(FVSReuseConstants.JSON.ID);
                String widgetName = widgetJo.optString(FVSReuseConstants.JSON.NAME);
                if (widgetId2computeWidget.containsKey(widgetId)) {
                    JSONObject computeVal = widgetId2computeWidget.get(widgetId);
                    String path = storyName + "-" + widgetName;
                    computesObj.putComputeJSON(path, computeVal);
                }
            }
        }
    }

    /**
     * For each workbook widget, this resolves its resource file, parses it into a node tree, and
     * stores an EC struct under the widget id.
     */
    private static void addWorkbookTree(DuchampStruct duchampStruct, DuchampTemplate duchampTemplate) {
        traverseWidgetJO(duchampTemplate, widgetJO -> {
            String type = widgetJO.optString(FVSReuseConstants.JSON.TYPE);

            // 找出工作薄组件，按组件的配置文件读取对应的ec内容并创建结构
            // 工作薄组件的的类型也不止一种，所以条件写成这样
            if (StringUtils.equals(type, FVSReuseConstants.JSON.WORK_BOOK_X_TYPE)
                    || StringUtils.equals(type, FVSReuseConstants.JSON.WORK_BOOK_TYPE)) {

                // 转化为JSONWidget方便操作
                JSONWidget jsonWidget = new JSONWidget(widgetJO);

                ZipFileOperate fvsFileOperate = DuchampIO.EDIT_CACHE;
                String tplPath = duchampTemplate.getTplPath();

                // 文件id 从json 中直接获取,工作薄组件中针对文件就一个id
                String configFileID = JSONWidgetHelper.getConfigFileID(jsonWidget);
                // ec 的命名不定，由模板解析资源名
                String ecFileNameFromID = duchampTemplate.getResourceName(configFileID);

                // This check only logs. Reading is still attempted, and the null-stream check or
                // the catch below is what skips the widget.
                if (!fvsFileOperate.exist(tplPath, ecFileNameFromID)) {
                    FineLoggerFactory.getLogger().error("tpl {} ec {} is not exist", tplPath, ecFileNameFromID);
                }
                try (InputStream in = fvsFileOperate.openStream(tplPath, ecFileNameFromID);) {
                    if (in == null) {
                        FineLoggerFactory.getLogger().error("tpl {} ec {} read failed", tplPath, ecFileNameFromID);
                        // The return leaves only this lambda call, so traversal continues with the
                        // next widget.
                        return;
                    }
                    // 内容同时保存为string
                    byte[] bytes = IOUtils.inputStream2Bytes(in);
                    DuchampElementCaseWidget widget = new DuchampElementCaseWidget();
                    // 读取xml节点树
                    XmlHookReader hook = readXml(bytes, widget, getHookManager());
                    // 树根节点以组件名称为key
                    TreeNode treeNode = hook.getTree();
                    // The root key is the widget name, or the type string when the widget has no
                    // name.
                    treeNode.setKey(widgetJO.optString(FVSReuseConstants.JSON.NAME, type));
                    // 树节点转Map
                    Map<String, List<TreeNode>> nodeMap = TreeNodeUtils.toMap(treeNode);
                    // A name ending in ".ec" loses that text; for example, "report1.ec" gives
                    // "report1". The replace call removes every ".ec" occurrence, not only the
                    // trailing one. Other names fall back to the config file id.
                    String resourceId = ecFileNameFromID.endsWith(workBookSuffix) ? ecFileNameFromID.replace(workBookSuffix, "") : configFileID;

                    DuchampECStruct duchampECComputes = new DuchampECStruct(nodeMap, widget, new String(bytes, StandardCharsets.UTF_8), resourceId);
                    duchampStruct.putEC(widgetJO.optString(FVSReuseConstants.JSON.ID), duchampECComputes);
                } catch (Exception e) {
                    // Any read or parse error is logged, and that widget gets no EC entry.
                    // Traversal goes on with the remaining widgets.
                    FineLoggerFactory.getLogger().error(e.getMessage(), e);
                }
            }
        });
    }


    /**
     * Charts are selected by the WIDGET_TYPE field, not by TYPE as workbooks are. Unlike the
     * workbook pass, a missing chart file returns early, before any stream is opened.
     */
    private static void addChartTree(DuchampStruct duchampStruct, DuchampTemplate duchampTemplate) {
        traverseWidgetJO(duchampTemplate, widgetJO -> {
            String widgetType = widgetJO.optString(FVSReuseConstants.JSON.WIDGET_TYPE);
            if (StringUtils.equals(widgetType, FVSReuseConstants.JSON.CHART_TYPE)) {
                JSONWidget jsonWidget = new JSONWidget(widgetJO);
                // 文件id 从json 中直接获取,图表类的组件中针对文件就一个id
                String configFileID = JSONWidgetHelper.getConfigFileID(jsonWidget);
                String tplPath = duchampTemplate.getTplPath();
                String chartFileName = duchampTemplate.getResourceName(configFileID);
                ZipFileOperate fvsFileOperate = DuchampIO.EDIT_CACHE;
                // 验证是否存在这个文件
                if (!fvsFileOperate.exist(tplPath, chartFileName)) {
                    FineLoggerFactory.getLogger().error("tpl {} chart {} is not exist", tplPath, chartFileName);
                    return;
                }
                // 开启读取图表输入流
                try (InputStream in = fvsFileOperate.openStream(tplPath, chartFileName)) {
                    if (in == null) {
                        FineLoggerFactory.getLogger().error("tpl {} chart {} read failed", tplPath, chartFileName);
                        return;
                    }
                    byte[] bytes = IOUtils.inputStream2Bytes(in);
                    DuchampChartCollection widget = new DuchampChartCollection();
                    // 读取xml树
                    XmlHookReader hook = readXml(bytes, widget, getHookManager());
                    TreeNode treeNode = hook.getTree();
                    // Without a name, the root key falls back to the chart type constant.
                    treeNode.setKey(widgetJO.optString(FVSReuseConstants.JSON.NAME, FVSReuseConstants.JSON.CHART_TYPE));
                    // 树节点转Map
                    Map<String, List<TreeNode>> nodeMap = TreeNodeUtils.toMap(treeNode);
                    // 资源id取去掉后缀的文件名
                    String resourceId = chartFileName.endsWith(chartSuffix) ? chartFileName.replace(chartSuffix, "") : configFileID;
                    DuchampChartStruct duchampChartStruct = new DuchampChartStruct(nodeMap, widget, new String(bytes, StandardCharsets.UTF_8), resourceId);
                    // 以组件id保存
                    duchampStruct.putChart(widgetJO.optString(FVSReuseConstants.JSON.ID), duchampChartStruct);
                } catch (Exception e) {
                    FineLoggerFactory.getLogger().error(e.getMessage(), e);
                }
            }
        });
    }


    @NotNull
    private static XmlHookReader readXml(byte[] bytes, AbstractDuchampWidget widget, XmlHookManager xmlHookManager) throws IOException, XMLStreamException {
        // The bytes are decoded as UTF-8, matching the UTF-8 strings stored as content in the
        // structs.
        XMLableReader xmlReader = XMLReaderHelper.createXMLableReader(new ByteArrayInputStream(bytes), "UTF-8");
        if (xmlReader == null) {
            // A null reader is turned into a RuntimeException with a localized message. In the
            // tree-building lambdas, the surrounding catch logs it and skips the widget.
            throw new RuntimeException(InterProviderFactory.getProvider().getLocText("Fine-Engine_NS_Exception_ReadError"));
        }
        XmlHookReader hook = XmlHookReader.hook(xmlReader, xmlHookManager);
        // widget.read consumes the hooked reader, so the hook's tree is populated by the time it
        // is returned.
        widget.read(hook);
        return hook;
    }

    /**
     * A new manager is built on each call, so editor.tpl and each resource are parsed with their
     * own instance. The list fixes which node and leaf hooks that parse registers.
     */
    private static XmlHookManager getHookManager() {
        return new XmlHookManager(
                Lists.newArrayList(
                        // 单元格属性
                        CommonNodeHooks.CELL_ELEMENT,
                        // 插件
                        PluginLeafHook.PLUGIN,
                        // 数据源
                        CommonLeafHooks.DB_DICT,
                        CommonLeafHooks.DS_COLUMN,
                        CommonLeafHooks.SIMPLE_DS_COLUMN,
                        CommonLeafHooks.TABLE_DATA,
                        // 公式
                        CommonLeafHooks.FORMULA,
                        // 弹出超链
                        CommonLeafHooks.MOBILE_POPUP_HYPERLINK,
                        // 参数超链
                        CommonLeafHooks.REPORTLET_HYPERLINK,
                        // JS脚本
                        CommonLeafHooks.SINGLE_JAVA_SCRIPT,
                        // 跳工作薄
                        CommonLeafHooks.LINK_WORKBOOK,
                        // 报表web属性
                        CommonLeafHooks.REPORT_WEB_ATTR,
                        // JAVAScript 实现类
                        CommonLeafHooks.JAVASCRIPT_IMPL
                )
        );
    }

}
