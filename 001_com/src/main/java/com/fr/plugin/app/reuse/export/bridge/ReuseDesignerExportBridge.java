/*
 * Bridges a JxBrowser page to the designer's app export. checkAndInit and startExport decode the
 * page's JSON into a config bean and run the service's start-and-check. parseCheckResult may then
 * ask for template parameters, and on success it stores the export id in the shared front context.
 * cancelExport and queryExportStage read that stored id, so they only make sense after a passing
 * check. exportTemplate and exportTemplateDirectly merge environment info and defaults into the
 * props before handing them to the exporter, and closeWindow hides the dialog and clears the
 * metric cache and both contexts.
 */
package com.fr.plugin.app.reuse.export.bridge;

import com.lorbenex.app.reuse.bean.AppExportStartBean;
import com.lorbenex.app.reuse.bean.BizExportBean;
import com.lorbenex.app.reuse.bean.ReuseExportCheckResultBean;
import com.lorbenex.app.reuse.bean.ReuseExportOptions;
import com.lorbenex.app.reuse.bean.ReuseExportStageBean;
import com.lorbenex.app.reuse.core.base.ExportOptionsKey;
import com.lorbenex.app.reuse.core.resource.ReuseTemplateConstants;
import com.fr.decision.base.util.UUIDUtil;
import com.fr.design.i18n.Toolkit;
import com.fr.design.jxbrowser.BrowserExecutor;
import com.fr.design.mainframe.DesignerContext;
import com.fr.design.ui.util.UIUtil;
import com.fr.file.FILEChooserPane;
import com.fr.file.filter.ChooseFileFilter;
import com.fr.general.GeneralContext;
import com.fr.json.JSONObject;
import com.fr.json.revise.EmbedJson;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.app.reuse.center.service.ResourceCenterJSCallJavaBridgeService;
import com.fr.plugin.app.reuse.export.DataExportType;
import com.fr.plugin.app.reuse.export.ReuseDataMaskDialog;
import com.fr.plugin.app.reuse.export.ReuseDesignerContext;
import com.fr.plugin.app.reuse.export.ReuseDesignerExportUtils;
import com.fr.plugin.app.reuse.export.ReuseExportFrontContext;
import com.fr.plugin.app.reuse.export.ReuseExportShowDialog;
import com.fr.plugin.app.reuse.export.ReuseTemplateExporter;
import com.fr.plugin.app.reuse.export.bean.ExportMetricInfo;
import com.fr.plugin.app.reuse.export.bean.ReuseCheckResultBean;
import com.fr.plugin.app.reuse.export.bean.TemplateExportConfigBean;
import com.fr.plugin.app.reuse.export.bean.TemplateExportResultBean;
import com.fr.plugin.app.reuse.export.cache.ExportMetricCache;
import com.fr.stable.StringUtils;
import com.talmeria.plugin.app.reuse.core.service.bridge.ReuseServiceBridge;
import com.talmeria.plugin.app.reuse.extension.data.embedded.bean.TemplateDSParamsBean;
import com.teamdev.jxbrowser.js.JsAccessible;
import com.teamdev.jxbrowser.js.JsFunction;
import com.teamdev.jxbrowser.js.JsObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

@JsAccessible
public class ReuseDesignerExportBridge {
    public static final String PLACEHOLDER_IMG_PATH = "com/fr/app/reuse/export/placeholder_EN.png";

    /**
     * Page-side object that every BrowserExecutor callback created here is bound to, so results
     * reach the same browser context that called in.
     */
    protected final JsObject jsObject;

    public ReuseDesignerExportBridge(JsObject jsObject) {
        this.jsObject = jsObject;
    }

    /**
     * injectProps copies every key of this object into the props, so any key added here becomes a
     * default export property; the pack name is blanked and templateType set to 2 over the
     * environment values.
     */
    protected JSONObject getDefaultExportJsonInfo() {
        final JSONObject jsonObject = new JSONObject(ResourceCenterJSCallJavaBridgeService.getInstance().getReuseEnvInfo());
        jsonObject.put(ReuseTemplateConstants.TemplatePackInfos.NAME, "");
        jsonObject.put("templateType", 2);
        return jsonObject;
    }

    /**
     * Decoding and prop injection run outside the try, so failures there propagate to the caller.
     * Only exporter construction and export errors are logged and reported as an encoded fail
     * result through a fresh executor on the same callback.
     */
    public void exportTemplateDirectly(String data, JsFunction callback) {
        TemplateExportConfigBean reuseExportBean = EmbedJson.decodeValue(data, TemplateExportConfigBean.class);
        Map<String, String> props = reuseExportBean.getProps();
        injectProps(props);
        // Put after injection, so the export type derived from the raw request always overrides
        // any value the caller or the environment supplied.
        props.put(ExportOptionsKey.DefaultExportOptions.EXPORT_TYPE.getKey(), DataExportType.getDataExportType(data));
        try {
            ReuseTemplateExporter reuseTemplateExporter =
                    new ReuseTemplateExporter(props, reuseExportBean.getApps(), reuseExportBean.getCoverBytes(), BrowserExecutor.create(jsObject, callback));
            reuseTemplateExporter.export(reuseExportBean.getExportFile());
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            BrowserExecutor.create(jsObject, callback).executor(EmbedJson.encode(TemplateExportResultBean.fail(e)));
        }
    }

    @JsAccessible
    public String checkAndInit(String data) {
        try {
            TemplateExportConfigBean reuseExportBean = EmbedJson.decodeValue(data, TemplateExportConfigBean.class);
            AppExportStartBean bean = new AppExportStartBean(reuseExportBean.getApps());
            injectOptions(bean, data);
            //初始化、检查
            ReuseExportCheckResultBean checkResult = ReuseServiceBridge.getInstance().startExportAndCheck(bean);
            //检查结果处理
            ReuseCheckResultBean resultBean = parseCheckResult(checkResult);
            return EmbedJson.encode(resultBean);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e, "checkAndInit error");
            return EmbedJson.encode(ReuseCheckResultBean.fail(e));
        }
    }

    @JsAccessible
    public void exportTemplate(String data, String metrics, JsFunction callback) {
        ExportMetricInfo metricInfo = EmbedJson.decodeValue(metrics, ExportMetricInfo.class);
        // The metric is cached before exporting, so it is recorded even when the export itself
        // fails.
        ExportMetricCache.getInstance().push(metricInfo);
        exportTemplateDirectly(data, callback);
    }

    @JsAccessible
    public void selectExportPath(String appName, JsFunction okFunction, JsFunction cancelFunction) {
        final FILEChooserPane fileChooserPane = FILEChooserPane.getMultiEnvInstance(true, false);
        fileChooserPane.addChooseFILEFilter(new ChooseFileFilter("mfvs", Toolkit.i18nText("Fine-Reuse_Export_App")));
        fileChooserPane.setFileNameTextField(appName, ".mfvs");

        UIUtil.invokeLaterIfNeeded(() -> {
            int saveValue = fileChooserPane.showSaveDialog(DesignerContext.getDesignerFrame(), ".mfvs");

            // 只有 0 与 2 表示确认保存，其余结果都按取消处理
            if (saveValue != 2 && saveValue != 0) {
                JSONObject jo = new JSONObject();
                jo.put("selectFileCanceled", true);
                BrowserExecutor.create(jsObject, cancelFunction).executor(jo.toString());
            } else {
                BrowserExecutor.create(jsObject, okFunction).executor(fileChooserPane.getSelectedFILE().getPath());
            }

        });
    }

    /**
     * 取消导出
     */
    @JsAccessible
    public void cancelExport() {
        // Uses the id that parseCheckResult stored after a passing check.
        String exportId = ReuseExportFrontContext.getInstance().getExportId();
        ReuseServiceBridge.getInstance().cancelExport(exportId);
    }

    /**
     * 查询应用与工作簿的导出阶段
     *
     * @return ReuseExportStageBean
     */
    @JsAccessible
    public String queryExportStage() {
        String exportId = ReuseExportFrontContext.getInstance().getExportId();
        ReuseExportStageBean exportStageBean = ReuseServiceBridge.getInstance().queryExportStage(exportId);
        // The stage bean is returned to the page as encoded JSON rather than through a callback.
        return EmbedJson.encode(exportStageBean);
    }

    @JsAccessible
    public void submitMetric(String data) {
        ExportMetricInfo metricInfo = EmbedJson.decodeValue(data, ExportMetricInfo.class);
        ExportMetricCache.getInstance().push(metricInfo);
    }

    /**
     * A caller value wins unless it is missing or the literal "null". For example, props
     * {"vendor":"null"} with an environment vendor "X" ends as "X", while a caller's "Acme" is
     * kept.
     */
    protected void injectProps(Map<String, String> props) {
        JSONObject exportObject = this.getDefaultExportJsonInfo();
        Iterator<String> keys = exportObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            String value = exportObject.optString(key);
            putIfAbsent(props, key, value);
        }
        //后续手动设置一些默认值
        injectDefaultInfos(props);
    }

    @JsAccessible
    public void closeWindow() {
        // The dialog may never have been created, hence the null-safe hide before the caches and
        // contexts are torn down.
        final ReuseExportShowDialog exportShowDialog = ReuseDesignerContext.getExportShowDialog();
        Optional.ofNullable(exportShowDialog).ifPresent(e -> e.setVisible(Boolean.FALSE));
        ExportMetricCache.getInstance().resetCache();
        ReuseDesignerContext.destroyIfClose();
        ReuseExportFrontContext.getInstance().destroy();
    }

    @JsAccessible
    public String startExport(String data, JsFunction clearMetric) {
        try {
            TemplateExportConfigBean reuseExportBean = EmbedJson.decodeValue(data, TemplateExportConfigBean.class);
            AppExportStartBean bean = new AppExportStartBean(reuseExportBean.getApps());
            injectOptions(bean, data);
            // 初始化 & 检查
            ReuseExportCheckResultBean checkResult = ReuseServiceBridge.getInstance().startExportAndCheck(bean);
            // 检查结果处理
            ReuseCheckResultBean resultBean = parseCheckResult(checkResult);
            // 检查通过后打开数据脱敏弹窗
            if (resultBean.isSuccess()) {
                openDataMaskDialog(checkResult.getExportId(), data, clearMetric);
            }

            return EmbedJson.encode(resultBean);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e, "startExport error");
            return EmbedJson.encode(ReuseCheckResultBean.fail(e));
        }
    }

    /**
     * Templates are registered in the front context before any decision, so they are recorded even
     * on cancel or failure. An empty answer from the parameter dialog yields cancel, and no export
     * id is stored. Success requires zero error items; the id is then saved and the parameters
     * cached, as an empty list when no dialog was needed.
     */
    private ReuseCheckResultBean parseCheckResult(ReuseExportCheckResultBean checkResult) {
        List<TemplateDSParamsBean> templateDSParams = new ArrayList<>();
        ReuseExportFrontContext.getInstance().addExportTemplates(checkResult.getTemplates());
        if (ReuseDesignerExportUtils.needShowParamsDialog(checkResult.getNecessaryInfo())) {
            // 参数弹窗未返回任何参数时视为取消
            templateDSParams = ReuseDesignerExportUtils.showAndProcessTemplateDSParams(checkResult.getNecessaryInfo());
            if (templateDSParams.isEmpty()) {
                return ReuseCheckResultBean.cancel();
            }
        }
        ReuseCheckResultBean resultBean;
        if (checkResult.getErrorItems().isEmpty()) {
            resultBean = ReuseCheckResultBean.success();
            // 记录 exportId，供后续使用

            String exportId = checkResult.getExportId();
            ReuseExportFrontContext.getInstance().setExportId(exportId);
            ReuseServiceBridge.getInstance().cacheExportParams(exportId, templateDSParams);
        } else {
            resultBean = ReuseCheckResultBean.fail(checkResult.getErrorItems());
        }
        return resultBean;
    }

    /**
     * Runs on the Swing thread. The dialog and the clear-metrics callback are registered in the
     * designer context before setVisible, so other code can reach them while the dialog is
     * showing.
     */
    private void openDataMaskDialog(String exportId, String data, JsFunction clearAppMetric) {
        UIUtil.invokeLaterIfNeeded(() -> {
            ReuseDataMaskDialog dataMaskDialog = ReuseDataMaskDialog.create(DesignerContext.getDesignerFrame(), exportId, data);
            ReuseDesignerContext.setDataMaskDialog(dataMaskDialog);
            ReuseDesignerContext.setClearAppMetrics(clearAppMetric);
            ReuseDesignerContext.setCurrentDialog(dataMaskDialog);
            dataMaskDialog.setVisible(true);
        });
    }

    @JsAccessible
    public String getLocale() {
        // Locale.toString form, such as "zh_CN" or "en".
        return GeneralContext.getLocale().toString();
    }

    /**
     * Runs after the environment info has been merged in, so only keys still missing or "null" get
     * placeholders. ID, the resource center's item id, displayDevice and the create time are always
     * overwritten: every export gets fresh UUIDs and a timestamp in epoch milliseconds.
     */
    private static void injectDefaultInfos(Map<String, String> props) {
        props.put(ReuseTemplateConstants.TemplatePackInfos.ID, UUIDUtil.generate());
        props.put(ReuseTemplateConstants.ReuseCenterInfos.REUSE_ID, UUIDUtil.generate());
        putNullIfAbsent(props, "cover");
        putNullIfAbsent(props, "demoUrl");
        putNullIfAbsent(props, "helpUrl");
        putNullIfAbsent(props, "guideInfo");
        putNullIfAbsent(props, ReuseTemplateConstants.TemplatePackInfos.VERSION);
        putNullIfAbsent(props, "vendor");
        putNullIfAbsent(props, "designerVersion");
        putNullIfAbsent(props, ReuseTemplateConstants.TemplatePackInfos.ENV_VERSION);
        putNullIfAbsent(props, "involvePlugins");
        putNullIfAbsent(props, "priceExpect");
        putNullIfAbsent(props, "templateType");
        putNullIfAbsent(props, "styleTheme");
        props.put("displayDevice", "pc");
        putNullIfAbsent(props, "purpose");
        putNullIfAbsent(props, "industry");
        // Summary defaults to an empty string rather than the "null" placeholder used for the
        // other keys.
        putIfAbsent(props, "summary", "");
        props.put(ReuseTemplateConstants.ReuseCenterInfos.CREATE_TIME, String.valueOf(System.currentTimeMillis()));
    }

    /**
     * Replaces any options already on the bean with a fresh set holding only the export type
     * derived from the raw request JSON.
     */
    private void injectOptions(BizExportBean bizExportBean, String data) {
        ReuseExportOptions reuseExportOptions = new ReuseExportOptions();
        reuseExportOptions.putOption(ExportOptionsKey.DefaultExportOptions.EXPORT_TYPE, DataExportType.getDataExportType(data));
        bizExportBean.setOptions(reuseExportOptions);
    }

    /**
     * Writes the literal string "null" as a placeholder, which putIfAbsent still treats as absent,
     * so a later merge can fill it.
     */
    private static void putNullIfAbsent(Map<String, String> props, String key) {
        putIfAbsent(props, key, "null");
    }

    /**
     * Unlike Map.putIfAbsent, this also replaces the string "null". An existing empty string
     * counts as present and is kept.
     */
    private static void putIfAbsent(Map<String, String> props, String key, String value) {
        String old = props.get(key);
        if (old == null || StringUtils.equals(old, "null")) {
            props.put(key, value);
        }
    }
}
