/*
 * Loads, holds and saves a dashboard template whose page layout lives in a JSON store, taken
 * either from a store.json beside the template or from the store attribute of the template XML.
 * createNeedStore reads the license and store.json first. readStream then parses the XML, repairs
 * the version mark and template ID, and, unless the load comes from the designer or a resource
 * collection, runs compatibility passes around building stories and the controller panel before
 * collecting element cases. Element-case widgets, chart collections, JSON widgets and widget file
 * paths are cached in concurrent maps keyed by widget ID. Element-case lookups go through a
 * per-thread ECUnit that may be backed by the session or by this template.
 */
package com.fr.plugin.wysiwyg;

import com.lorbenex.app.reuse.authorization.AppReuseAuthorizationBridge;
import com.fr.base.BaseXMLUtils;
import com.fr.base.Parameter;
import com.fr.base.TableData;
import com.fr.base.theme.ReportThemeConfig;
import com.fr.base.theme.TemplateTheme;
import com.fr.base.theme.TemplateThemeConfig;
import com.fr.common.annotations.Negative;
import com.fr.data.AbstractTableDataSource;
import com.fr.file.TableDataConfig;
import com.fr.form.FormElementCaseProvider;
import com.fr.form.main.DashboardTemplate;
import com.fr.form.main.parallel.FormECParallelCalAttr;
import com.fr.form.ui.DateEditor;
import com.fr.form.ui.ElementCaseEditor;
import com.fr.form.ui.ElementCaseEditorProvider;
import com.fr.form.ui.Widget;
import com.fr.general.ComparatorUtils;
import com.fr.general.Inter;
import com.fr.invoke.Reflect;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.locale.InterProviderFactory;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.transform.ExecuteFunctionRecord;
import com.fr.plugin.transform.FunctionRecorder;
import com.fr.plugin.wysiwyg.chart.config.DefaultStyleHelper;
import com.fr.plugin.wysiwyg.common.ColorUtils;
import com.fr.plugin.wysiwyg.common.WidgetType;
import com.fr.plugin.wysiwyg.compatible.CPT2ECCompatibility;
import com.fr.plugin.wysiwyg.compatible.CalderBackgroundCompatibility;
import com.fr.plugin.wysiwyg.compatible.CalderResourceIdAndCustomAnimationCompatibility;
import com.fr.plugin.wysiwyg.compatible.CalderWidgetRefresh2OptionCompatibility;
import com.fr.plugin.wysiwyg.compatible.Chart2FileCompatibility;
import com.fr.plugin.wysiwyg.compatible.ChartPT2PXCompatibility;
import com.fr.plugin.wysiwyg.compatible.CompatibleVersion;
import com.fr.plugin.wysiwyg.compatible.ComputeAttributeCompatibility;
import com.fr.plugin.wysiwyg.compatible.ControllerMergeCompatibility;
import com.fr.plugin.wysiwyg.compatible.ControllerThemeConfigCompatibility;
import com.fr.plugin.wysiwyg.compatible.JSEventCompatibility;
import com.fr.plugin.wysiwyg.compatible.PageCalderBackgroundDatalayerActionCompatibility;
import com.fr.plugin.wysiwyg.compatible.ResourceCenterCompatibility;
import com.fr.plugin.wysiwyg.compatible.WebDictionaryCompatibility;
import com.fr.plugin.wysiwyg.component.BaseCurrentThreadECUnit;
import com.fr.plugin.wysiwyg.component.ECUnit;
import com.fr.plugin.wysiwyg.component.JSONWidget;
import com.fr.plugin.wysiwyg.component.Store;
import com.fr.plugin.wysiwyg.component.Story;
import com.fr.plugin.wysiwyg.component.helper.ChartCollector;
import com.fr.plugin.wysiwyg.component.helper.ElementCaseCollector;
import com.fr.plugin.wysiwyg.component.helper.JSONWidgetHelper;
import com.fr.plugin.wysiwyg.focuspoint.FineVisFocusPointHelper;
import com.fr.plugin.wysiwyg.focuspoint.FocusPointType;
import com.fr.plugin.wysiwyg.io.DuchampIO;
import com.fr.plugin.wysiwyg.io.fvs.FVSFileOperate;
import com.fr.plugin.wysiwyg.report.AbstractDuchampWidget;
import com.fr.plugin.wysiwyg.report.DuchampChartCollection;
import com.fr.plugin.wysiwyg.report.DuchampElementCaseWidget;
import com.fr.plugin.wysiwyg.theme.ThemeConfig;
import com.fr.plugin.wysiwyg.version.FVSVersionManager;
import com.fr.plugin.wysiwyg.version.TemplateVersionAttrMark;
import com.fr.report.fit.ReportFitAttr;
import com.fr.stable.StableUtils;
import com.fr.stable.StringUtils;
import com.fr.stable.fun.IOFileAttrMark;
import com.fr.stable.web.SessionProvider;
import com.fr.stable.xml.StableXMLUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReaderHelper;
import com.fr.stable.xml.XMLableReader;
import com.fr.third.joda.time.DateTime;
import com.fr.third.springframework.util.StopWatch;
import com.fr.web.core.SessionPoolManager;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import org.apache.skywalking.apm.toolkit.trace.Trace;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 大布模板类
 */
@FunctionRecorder
public class DuchampTemplate extends DashboardTemplate implements BaseCurrentThreadECUnit.RealDelegateProvider {

    /**
     * Root tag returned by openTag, so export wraps the whole template in a Duchamp element.
     */
    private static final String XML_TAG = "Duchamp";

    /**
     * 兼容已保存的模板时间超过 100 毫秒打印警告日志
     */
    private static final int COMPATIBLE_WARN_TIME = 100;

    /**
     * Key checked inside the store's controllerPanel object; initControllerPanel adds the panel
     * only when this flag is true.
     */
    private static final String CONTROLLER_PANEL_ENABLED = "enabled";

    /**
     * Static and mutable, so it switches the behaviour of every instance at once; when false,
     * writeXML leaves out the store attribute and a later readXML that falls back to it gets an
     * empty string, which setStringStore turns into an empty store.
     */
    public static boolean WRITE_STORE_TO_EDITOR_TPL_FILE = true;
    /**
     * Null means no store has been loaded yet, and useEditorTplFileStore relies on that null;
     * initStories, initControllerPanel, getComputeAttribute and getResources read it directly, so
     * they expect it to be set.
     */
    private JSONObject storeJO = null;

    /**
     * Only its blankness is used: blank gives visAfterload 0 in updateFocusPoint, anything else
     * gives 1.
     */
    private String duchampLoaded = StringUtils.EMPTY;

    /**
     * Focus-point entries keyed by focus point type id; readXML replaces the whole object rather
     * than merging into it.
     */
    private JSONObject focusPoint = new JSONObject();

    /**
     * Milliseconds since the epoch; a loaded template overwrites it with its createTime attribute.
     */
    private long createTime = DateTime.now().getMillis();

    /**
     * A new template starts at LAST_VERSION, while a loaded template without the compatibleVersion
     * attribute is parsed from ORIGINAL's ordinal, so old files count as the oldest version.
     */
    private CompatibleVersion compatibleVersion = CompatibleVersion.LAST_VERSION;

    /**
     * Used as the third dot-separated part of the version that validTemplateVersion builds when
     * the template has no usable version mark.
     */
    private static final String TEMPLATE_VERSION_ATTR_MARK_NOT_EXIST_VERSION = "001019000";

    /**
     * Replaced as a whole when a ThemeConfig node is read, and written back by writeXML.
     */
    private ThemeConfig themeConfig = new ThemeConfig();

    /**
     * 模板保存的 fvs 的版本号
     */
    private String visVersion = StringUtils.EMPTY;

    /**
     * 记录模板的路径，单元格元素和智能图表基于此路径读取文件。
     */
    private String tplPath;

    /**
     * Container for the stories and, when enabled, the controller panel; getContainer exposes it
     * as the template's widget container.
     */
    private Store storeWidget = new Store();

    /**
     * 是否来自设计器
     */
    private boolean fromDesigner = false;

    /**
     * 是否是小应用收集资源来的
     */
    private boolean fromVisCollect = false;

    /**
     * Set to true only by compatibleBeforeInitStore in edit mode, after all its passes have run; a
     * setter lets other code reset it.
     */
    private boolean isStoreCompatibleCompleteWhenEdit = false;

    /**
     * 单元格元素
     */
    private Map<String, DuchampElementCaseWidget> ecMap = new ConcurrentHashMap<>();
    /**
     * 智能图表
     */
    private Map<String, DuchampChartCollection> chartMap = new ConcurrentHashMap<>();

    /**
     * JSON widgets registered through addJSONWidget; a second widget with the same ID replaces the
     * first.
     */
    private Map<String, JSONWidget> widgetComponentMap = new ConcurrentHashMap<>();

    /**
     * Widget ID to file path, filled explicitly by updateWidgetFilePath or lazily by
     * getWidgetFilePath from the store's resource names.
     */
    private Map<String, String> widgetFilePathMap = new ConcurrentHashMap<>();


    /**
     * Non-null only while an asynchronous read of all element cases is pending; volatile so the
     * unsynchronized null check in getECMapUntilAllReadDone sees the latch set or cleared by other
     * threads.
     */
    private volatile CountDownLatch allECReadDone;

    /**
     * Sum of both stopwatch tasks in readStream, in milliseconds; it stays 0 when compatibility is
     * skipped.
     */
    private long compatibleDuration = 0L;

    /**
     * The default state needs no authorization, so isEncrypted is false unless createNeedStore
     * found a license.
     */
    private AuthorizationInfo authorizationInfo = new AuthorizationInfo();

    /**
     * 创建不预先读取 store 的模板
     *
     * @return DuchampTemplate
     */
    public static DuchampTemplate createIgnoreStore() {
        // No path, license or store is read, so storeJO stays null and readXML later takes the
        // store from the XML attribute.
        return new DuchampTemplate();
    }

    /**
     * 创建模板，并按模板路径读取授权信息和 store
     *
     * @param tplPath 模板路径
     * @return DuchampTemplate
     */
    public static DuchampTemplate createNeedStore(String tplPath) {
        DuchampTemplate duchampTemplate = new DuchampTemplate();
        duchampTemplate.tplPath = tplPath;
        // Authorization must be resolved before the store is read because readStoreJSON decrypts
        // store.json with it.
        AuthorizationInfo authorizationInfo = dealAuthorization(tplPath);
        duchampTemplate.authorizationInfo = authorizationInfo;
        // Null when store.json is missing or empty, which makes readXML fall back to the store
        // attribute in the template XML.
        duchampTemplate.storeJO = readStoreJSON(tplPath, authorizationInfo);
        return duchampTemplate;
    }

    private static JSONObject readStoreJSON(String tplPath, AuthorizationInfo authorizationInfo) {
        return readJSONWithTplPath(tplPath, "store.json", authorizationInfo);
    }

    private static JSONObject readJSONWithTplPath(String tplPath, String fileName, @Nullable AuthorizationInfo authorizationInfo) {
        if (StringUtils.isNotEmpty(tplPath)) {
            // Edit mode reads the editable cache, any other mode reads the packaged preview zip.
            FVSFileOperate fvsFileOperate = TemplateVisitModeUtils.isEditMode() ? DuchampIO.EDIT_CACHE : DuchampIO.PREVIEW_ZIP;
            byte[] bytes = fvsFileOperate.readFully(tplPath, fileName);
            // A missing or empty file is treated as absent and gives null rather than an empty
            // object.
            if (bytes != null && bytes.length > 0) {
                String stringJSON = new String(bytes, StandardCharsets.UTF_8);
                // A null authorization skips decryption; dealAuthorization uses that to read the
                // license file as plain text.
                if (authorizationInfo != null) {
                    stringJSON = decryptedStringStore(stringJSON, authorizationInfo);
                }
                return new JSONObject(stringJSON);
            }
        }
        return null;
    }

    private static AuthorizationInfo dealAuthorization(String tplPath) {
        AuthorizationInfo authorizationInfo = new AuthorizationInfo();
        // The license itself is read without decryption, so it must be plain JSON.
        JSONObject jsonObject = readJSONWithTplPath(tplPath, "auth.license", null);
        if (jsonObject == null) {
            // No license means no encryption, so isEncrypted and isOnTrail are both false.
            authorizationInfo.authorizationState = AuthorizationState.NO_AUTH_REQUIRED;
        } else {
            String forkId = jsonObject.optString("forkId", StringUtils.EMPTY);
            // An empty forkId is passed through as it is; a failed check gives TRAIL, and both
            // TRAIL and OFFICIAL count as encrypted.
            boolean hasAuthentication = AppReuseAuthorizationBridge.getInstance().authentication(forkId);
            if (hasAuthentication) {
                authorizationInfo.authorizationState = AuthorizationState.OFFICIAL;
            } else {
                authorizationInfo.authorizationState = AuthorizationState.TRAIL;
            }
            // The encryption fork ID picks the keys used later for decrypting and encrypting the
            // store.
            authorizationInfo.encryptionForkId = jsonObject.optString("encryptionForkId", StringUtils.EMPTY);
        }
        return authorizationInfo;
    }

    /**
     * Private, so code outside this class obtains instances through createIgnoreStore or
     * createNeedStore.
     */
    private DuchampTemplate() {
    }

    public void markFromDesigner() {
        // Must be called before readStream, where it skips compatibility passes, story and panel
        // setup and resource collection.
        fromDesigner = true;
    }

    public void markFromVisCollect() {
        // Same effect on readStream as markFromDesigner: the XML is parsed but the store is not
        // turned into stories.
        fromVisCollect = true;
    }

    public boolean isOnTrail() {
        // True only for the TRAIL state; OFFICIAL and no-license templates give false.
        return authorizationInfo.isOnTrail();
    }

    public boolean isEncrypted() {
        return authorizationInfo.isEncrypted();
    }

    public String getVisVersion() {
        return visVersion;
    }

    public void setVisVersion(String visVersion) {
        this.visVersion = visVersion;
    }

    public String getStringStore() {
        // Gives plain, unencrypted JSON text, and an empty string when no store has been loaded.
        if (storeJO == null) {
            return StringUtils.EMPTY;
        }
        return storeJO.toString();
    }

    public String getEncryptedStringStore() {
        // With a license the plain store is encrypted with the key for encryptionForkId; without
        // one the plain text is returned.
        if (isEncrypted()) {
            return this.getEncryptedStringStore(authorizationInfo.getEncryptionKey());
        } else {
            return this.getStringStore();
        }
    }

    public String getEncryptedStringStore(String encryptionKey) {
        // Any failure of the bridge is rethrown unchecked, so callers do not handle checked
        // exceptions here.
        try {
            return AppReuseAuthorizationBridge.getInstance().encrypt(this.getStringStore(), encryptionKey);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private String decryptedStringStore(String stringStore) {
        // Uses this template's own authorization; readXML relies on it for the store attribute
        // read from the XML.
        return decryptedStringStore(stringStore, this.authorizationInfo);
    }

    private static String decryptedStringStore(String stringStore, AuthorizationInfo authorizationInfo) {
        // Text is returned unchanged when no license was found.
        if (authorizationInfo.isEncrypted()) {
            try {
                stringStore = AppReuseAuthorizationBridge.getInstance().decrypt(stringStore, authorizationInfo.getDecryptionKey());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return stringStore;
    }

    public void setStringStore(String store) {
        // Null or empty input yields an empty store, so storeJO is never null after this call.
        if (StringUtils.isEmpty(store)) {
            storeJO = new JSONObject();
        } else {
            this.storeJO = new JSONObject(store);
        }
    }

    public JSONObject getStoreJO() {
        // When no store is loaded the returned empty object is not kept, so changes made to it are
        // lost.
        return this.storeJO == null ? new JSONObject() : this.storeJO;
    }

    public void setStoreJO(JSONObject storeJO) {
        this.storeJO = storeJO;
    }

    public ThemeConfig getThemeConfig() {
        return this.themeConfig;
    }

    public void setThemeConfig(ThemeConfig themeConfig) {
        this.themeConfig = themeConfig;
    }

    public Store getStoreWidget() {
        return this.storeWidget;
    }

    public CompatibleVersion getCompatibleVersion() {
        return this.compatibleVersion;
    }

    public void updateTplPath(String tplPath) {
        this.tplPath = tplPath;
    }

    public String getTplPath() {
        return this.tplPath;
    }

    public long getCompatibleDuration() {
        return this.compatibleDuration;
    }

    public TemplateThemeConfig<? extends TemplateTheme> getUsingTemplateThemeConfig() {
        // Always the global ReportThemeConfig singleton, cast to the generic theme config type.
        return (TemplateThemeConfig<? extends TemplateTheme>) ReportThemeConfig.getInstance();
    }

    public void updateFocusPoint(JSONObject newFocus) {
        // Nothing is merged while focusPoint is null.
        if (this.focusPoint == null) {
            return;
        }
        // Each key of newFocus replaces or merges into the entry of the same key; keys absent from
        // newFocus are left as they were.
        for (Iterator<String> it = newFocus.keys(); it.hasNext(); ) {
            String key = it.next();
            Object value = newFocus.get(key);
            FocusPointType focusPointType = FocusPointType.parse(key);
            if (focusPointType == FocusPointType.F10001 && value != null) {
                ((JSONObject) value).put("visAfterload", StringUtils.isBlank(duchampLoaded) ? 0 : 1);
                JSONObject old = this.focusPoint.optJSONObject(key);
                // Keeps the earlier visModelPreTreatment so a new F10001 report does not drop it.
                if (old != null) {
                    ((JSONObject) value).put("visModelPreTreatment", old.optJSONObject("visModelPreTreatment"));
                }
            }
            // Types that merge content keep old sub-values where the new ones are empty; other
            // types replace the whole entry.
            if (focusPointType.shouldMergeContent()) {
                value = this.mergeOldAndNewFocusPoint(this.focusPoint.optJSONObject(key), (JSONObject) value);
            }
            this.focusPoint.put(key, value);
        }

    }

    private JSONObject mergeOldAndNewFocusPoint(JSONObject old, JSONObject newFocus) {
        // The result holds only the keys of newFocus, so old keys missing from it are dropped;
        // e.g. old {a:1,b:2} and new {a:{},c:3} give {a:1,c:3}.
        if (old == null) {
            return newFocus;
        }
        // A null new value returns null, so no old content is kept for that key.
        if (newFocus == null) {
            return null;
        }
        JSONObject merged = JSONObject.create();
        Iterator<String> keys = newFocus.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = newFocus.get(key);
            // 新值为空且旧值存在时保留旧值
            if (isEmptyJson(value) && old.has(key)) {
                merged.put(key, old.get(key));
            } else {
                merged.put(key, value);
            }
        }
        return merged;
    }

    private boolean isEmptyJson(Object json) {
        // Only null or a JSONObject with no keys counts as empty; an empty string or array is
        // treated as a real value.
        return json == null || (json instanceof JSONObject && ((JSONObject) json).isEmpty());
    }

    public void mergeFocusPoint(String focusPointId, String key, Object value) {
        // The existing entry is changed in place; a missing entry is created so the first key can
        // be stored.
        JSONObject calder;
        if (this.focusPoint.containsKey(focusPointId)) {
            calder = this.focusPoint.getJSONObject(focusPointId);
        } else {
            calder = JSONObject.create();
        }
        calder.put(key, value);
        this.focusPoint.put(focusPointId, calder);
    }

    @Override
    public void copyDataSourceAttr(AbstractTableDataSource toBook) {
        // Only delegates to the superclass.
        super.copyDataSourceAttr(toBook);
    }

    @ExecuteFunctionRecord
    public void preview() {
    }


    @Trace
    public void readStream(InputStream in) throws Exception {
        // A null reader means the stream could not be parsed as XML and becomes a localized read
        // error.
        XMLableReader xmlReader = XMLReaderHelper.createXMLableReader(in, "UTF-8");
        if (xmlReader == null) {
            throw new RuntimeException(InterProviderFactory.getProvider().getLocText("Fine-Engine_NS_Exception_ReadError"));
        }
        readStream(xmlReader);
        // Closes the caller's stream after a successful read.
        in.close();
    }

    public void readStream(XMLableReader xmlReader) throws Exception {
        // Templates whose root tag is FREncrypted are rejected with a decode error instead of
        // being parsed.
        if ("FREncrypted".equals(xmlReader.getTagName())) {
            throw new RuntimeException(Inter.getLocText("Fine-Engine_ECP_Decode_Failed"));
        }
        // The reader calls readXML on this object for each node, which fills the store,
        // attributes, parameters and theme.
        xmlReader.readXMLObject(this);
        xmlReader.close();
        // 校验模板版本号
        this.validTemplateVersion();
        // 确保模板有 ID
        assertTemplateId();

        // Designer and collection loads stop here, leaving storeWidget without stories or panel.
        if (!fromDesigner && !fromVisCollect) {
            // Two named tasks are timed; stories and the controller panel are built between them,
            // so their time is not in the total.
            StopWatch stopWatch = new StopWatch();
            stopWatch.start("1");
            // Passes before initStories rewrite storeJO, so stories are built from already
            // converted JSON.
            this.compatibleBeforeInitStore();
            stopWatch.stop();
            this.initStories();
            // 添加控制面板
            initControllerPanel();

            stopWatch.start("2");
            this.compatibleAfterInitStore();
            stopWatch.stop();
            // The warning uses the total of both tasks, e.g. 60 ms plus 50 ms gives 110 ms, which
            // exceeds the 100 ms limit.
            if (stopWatch.getTotalTimeMillis() > COMPATIBLE_WARN_TIME) {
                FineLoggerFactory.getLogger().warn(
                        "fvs template {} has old version, compatible some configs spent {}ms, it maybe affects your experience, please save again",
                        tplPath, stopWatch.getTotalTimeMillis());
            }
            this.compatibleDuration = stopWatch.getTotalTimeMillis();
            // Collection runs last because it needs the stories and compatibility results already
            // in place.
            this.collectResource();
        }
    }

    /**
     * 校验模板版本号
     */
    private void validTemplateVersion() {
        TemplateVersionAttrMark templateVersionAttrMark = null;
        try {
            // A mark of another class under the same name makes the cast throw.
            templateVersionAttrMark = (TemplateVersionAttrMark) this.getAttrMark("TemplateVersionAttrMark");
        } catch (ClassCastException e) {
            // 版本标记不是 TemplateVersionAttrMark 时，反射取出版本号重新生成标记
            Object o = this.getAttrMark("TemplateVersionAttrMark");
            if (o != null) {
                // Reads the version field by reflection from the foreign mark and registers an
                // equivalent TemplateVersionAttrMark in its place.
                String templateVersion = (String) Reflect.on(o).field("templateVersion").get();
                templateVersionAttrMark = new TemplateVersionAttrMark(templateVersion);
                this.addAttrMark(templateVersionAttrMark);
            }
        }
        // Missing mark or empty version gets a synthesized version of the form
        // 001.<minor>.001019000, using ORIGINAL's minor version when compatibleVersion is null.
        if (templateVersionAttrMark == null || StringUtils.isEmpty(templateVersionAttrMark.getTemplateVersion())) {
            String minorVersion = this.getCompatibleVersion() == null ? CompatibleVersion.ORIGINAL.getMinorVersion() : this.getCompatibleVersion().getMinorVersion();
            // 没有版本号时按兼容版本补上
            String templateVersion = StableUtils.join(new String[]{"001", minorVersion, TEMPLATE_VERSION_ATTR_MARK_NOT_EXIST_VERSION }, ".");
            templateVersionAttrMark = new TemplateVersionAttrMark(templateVersion);
            this.addAttrMark(templateVersionAttrMark);
        }
    }

    /**
     * 读取store时需要兼容的内容
     */
    private void compatibleBeforeInitStore() {
        // Backend-only mode skips every pass and leaves isStoreCompatibleCompleteWhenEdit
        // unchanged.
        if (TemplateVisitModeUtils.isOnlyBackend()) {
            return;
        }
        // Each pass takes this template and runs in this fixed sequence before stories exist.
        ChartPT2PXCompatibility.compatible(this);
        JSEventCompatibility.compatible(this);
        WebDictionaryCompatibility.compatible(this);
        ComputeAttributeCompatibility.compatible(this);
        CalderBackgroundCompatibility.compatible(this);
        ControllerThemeConfigCompatibility.compatible(this);
        ControllerMergeCompatibility.compatible(this);
        PageCalderBackgroundDatalayerActionCompatibility.compatible(this);
        ResourceCenterCompatibility.compatible(this);
        CalderResourceIdAndCustomAnimationCompatibility.compatible(this);
        CalderWidgetRefresh2OptionCompatibility.compatible(this);
        // The completion flag is set only in edit mode, not for preview loads.
        if (TemplateVisitModeUtils.isEditMode()) {
            this.isStoreCompatibleCompleteWhenEdit = true;
        }
    }

    private void compatibleAfterInitStore() {
        // Backend-only mode skips this pass as well.
        if (TemplateVisitModeUtils.isOnlyBackend()) {
            return;
        }
        // Runs after initStories, so this pass can work on the built stories.
        Chart2FileCompatibility.compatible(this);
    }

    @Trace
    private void collectResource() {
        // Element cases are collected eagerly here, while charts are read lazily on first request.
        ElementCaseCollector.collectAllElementCases(this);
        // 智能图表在 getDuchampChartCollectionByID 中按需获取
    }

    protected String openTag() {
        // Used by export as the outermost tag.
        return XML_TAG;
    }

    protected void mainContent(XMLPrintWriter writer) {
        // Delegates to writeXML so export and normal XML writing produce the same content.
        writeXML(writer);
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public JSONObject getFocusPoint() {
        return this.focusPoint;
    }

    public String getDuchampLoaded() {
        return this.duchampLoaded;
    }

    public void setDuchampLoaded(String duchampLoaded) {
        this.duchampLoaded = duchampLoaded;
    }

    @Override
    public void readXML(XMLableReader xmLableReader) {
        // Called once per node; the superclass and readExtra see every node before the template's
        // own tags are matched.
        super.readXML(xmLableReader);
        this.readExtra(xmLableReader);
        if (xmLableReader.isChildNode()) {
            String tag = xmLableReader.getTagName();
            if ("DuchampTemplateAttr".equals(tag)) {
                // Read before useEditorTplFileStore because that decision depends on the saved
                // version.
                this.visVersion = xmLableReader.getAttrAsString("visVersion", StringUtils.EMPTY);
                // The store attribute is used only when no store was loaded from store.json, or
                // when the saved fvs version is below 3.6.0. The comparison is made part by part
                // as numbers.
                if (this.useEditorTplFileStore()) {
                    // Decrypted with this template's authorization; when store.json was loaded and
                    // the version is at least 3.6.0, the XML store is ignored.
                    this.setStringStore(decryptedStringStore(xmLableReader.getAttrAsString("store", StringUtils.EMPTY)));
                }
                this.setDuchampLoaded(xmLableReader.getAttrAsString("duchampLoaded", StringUtils.EMPTY));
                // A missing createTime falls back to the current time.
                this.setCreateTime(xmLableReader.getAttrAsLong("createTime", DateTime.now().getMillis()));
                // Missing focusPoint gives an empty object, and the whole field is replaced rather
                // than merged.
                this.focusPoint = new JSONObject(xmLableReader.getAttrAsString("focusPoint", JSONObject.EMPTY.toString()));
                // Missing attribute parses ORIGINAL's ordinal, so older files are treated as the
                // oldest compatibility version.
                this.compatibleVersion = CompatibleVersion.parse(xmLableReader.getAttrAsInt("compatibleVersion", CompatibleVersion.ORIGINAL.ordinal()));
            } else if ("Parameters".equals(xmLableReader.getTagName())) {
                // Appends to the existing parameter list instead of replacing it.
                this.parameters.addAll(Arrays.asList(BaseXMLUtils.readParameters(xmLableReader)));
            } else if ("ThemeConfig".equals(xmLableReader.getTagName())) {
                // The theme node is read into a fresh ThemeConfig that replaces the current one.
                this.setThemeConfig((ThemeConfig) xmLableReader.readXMLObject(new ThemeConfig()));
            } else if ("FormECParallelCalAttr".equals(xmLableReader.getTagName())) {
                // The parallel attribute is read from its own wrapping tag, matching what writeXML
                // emits.
                FormECParallelCalAttr parallelAttr = new FormECParallelCalAttr();
                xmLableReader.readXMLObject(parallelAttr);
                this.setParallelAttr(parallelAttr);
            }
        }
    }

    /**
     * 是否从模板文件里读取 store
     *
     * @return store 尚未读取或模板 fvs 版本低于 3.6.0 时为 true
     */
    private boolean useEditorTplFileStore() {
        // E.g. store loaded and visVersion "3.5.9" compares below "3.6.0", giving true; an empty
        // visVersion parses as 0, also true; "3.10.0" gives false.
        return this.storeJO == null || compareVersion(this.visVersion, "3.6.0") < 0;
    }

    private static int compareVersion(String a, String b) {
        // Split on dots; missing trailing parts count as 0, so "3.6" equals "3.6.0".
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            // Only the sign matters; the first differing part decides, e.g. "3.10" against "3.6"
            // compares 10 with 6 and returns positive.
            int diff = Long.compare(i < x.length ? parseVersionPart(x[i]) : 0L, i < y.length ? parseVersionPart(y[i]) : 0L);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static long parseVersionPart(String part) {
        int end = 0;
        // Only the leading digits are used, at most 18, so the value fits in a long; e.g. "6-beta"
        // gives 6 and "rc1" gives 0.
        while (end < part.length() && end < 18 && Character.isDigit(part.charAt(end))) {
            end++;
        }
        return end == 0 ? 0L : Long.parseLong(part.substring(0, end));
    }

    @Negative(until = "fvs adapt tpl encryption")
    @Override
    public boolean export(OutputStream out) throws Exception {
        // The whole template is first written to an in-memory buffer.
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        XMLPrintWriter writer = XMLPrintWriter.create(bout);
        // Same content as writeXML plus design and extra sections, under the Duchamp root tag.
        writer.startTAG(openTag());
        this.mainContent(writer);
        this.writeDesign(writer);
        this.writeExtra(writer);
        writer.end();
        writer.flush();
        writer.close();
        // The bytes are copied unchanged into a second buffer before being written to out.
        InputStream in = new ByteArrayInputStream(bout.toByteArray());
        bout = new ByteArrayOutputStream();

        int c;
        while ((c = in.read()) != -1) {
            bout.write(c);
        }
        bout.writeTo(out);
        out.flush();
        // The caller's stream is flushed and closed here; the method returns true whenever no
        // exception is thrown.
        out.close();
        bout.flush();
        bout.close();
        return true;
    }

    @Override
    public void writeXML(XMLPrintWriter xmlPrintWriter) {
        // Refreshes the version mark before the superclass writes its content.
        this.writeVersionMark();
        super.writeXML(xmlPrintWriter);
        xmlPrintWriter.startTAG("DuchampTemplateAttr");
        if (WRITE_STORE_TO_EDITOR_TPL_FILE) {
            // The store is written as plain text from getStringStore, not the encrypted form.
            xmlPrintWriter.attr("store", this.getStringStore());
        }
        xmlPrintWriter.attr("duchampLoaded", this.getDuchampLoaded())
                .attr("createTime", this.getCreateTime())
                .attr("focusPoint", this.focusPoint.toString())
                .attr("visVersion", this.getVisVersionWhenWrite())
                .end();
        Parameter[] parameters = this.getTemplateParameters();
        // Parameters are written only when the template has some.
        if (parameters != null) {
            StableXMLUtils.writeParameters(xmlPrintWriter, parameters);
        }
        // Theme config is always written, since the field starts non-null.
        this.getThemeConfig().writeXML(xmlPrintWriter);
        if (this.getParallelAttr() != null) {
            // Wrapped in a FormECParallelCalAttr tag so the matching branch of readXML finds it.
            xmlPrintWriter.startTAG("FormECParallelCalAttr");
            this.getParallelAttr().writeXML(xmlPrintWriter);
            xmlPrintWriter.end();
        }
    }


    public Widget getWidgetByName(String name) {
        // Element-case editors take precedence over store components of the same name.
        Widget elementCaseEditor = this.getElementCaseEditorByName(name);
        if (elementCaseEditor != null) {
            return elementCaseEditor;
        }
        JSONWidget component = this.getStoreWidget().findComponent("name", name);
        if (component != null) {
            // A component that wraps a real widget returns that widget; otherwise the JSON widget
            // itself is returned.
            if (component.getRealWidget() != null) {
                return component.getRealWidget();
            }
            return component;
        }
        return null;
    }

    @Override
    protected Object processDate(Object defValue, Map<String, Object> para, Widget widget) {
        // Date editors that return dates keep the default value as is; all other widgets use the
        // superclass conversion.
        if (widget.acceptType(DateEditor.class) && ((DateEditor) widget).isReturnDate()) {
            return defValue;
        }
        return super.processDate(defValue, para, widget);
    }


    public ElementCaseEditorProvider[] getElementCases() {
        ECUnit currentThreadECUnit = this.getCurrentThreadECUnit();
        // With a BaseCurrentThreadECUnit each ID is resolved through getECWidget, which may
        // initialise cpt components, and IDs that fail are dropped.
        if (currentThreadECUnit instanceof BaseCurrentThreadECUnit) {
            String[] allECWidgetIds = currentThreadECUnit.getAllECWidgetIds();
            return Arrays.stream(allECWidgetIds)
                    .map(this::getElementCaseEditorById)
                    .filter(Objects::nonNull)
                    .toArray(ElementCaseEditorProvider[]::new);
        }
        // Any other unit type answers from its own state.
        return currentThreadECUnit.getElementCases();
    }

    @Nullable
    private ElementCaseEditor getElementCaseEditorById(String widgetID) {
        try {
            // Any failure, including no widget for the ID, is logged and turned into null.
            return this.getECWidget(widgetID).getEditor();
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
        return null;
    }

    public ElementCaseEditor getElementCaseEditorByName(String name) {
        ECUnit currentThreadECUnit = this.getCurrentThreadECUnit();
        if (currentThreadECUnit instanceof BaseCurrentThreadECUnit) {
            // A null ID makes ConcurrentHashMap.get throw inside getECWidget; that is caught in
            // getElementCaseEditorById, so the result is null.
            String widgetID = currentThreadECUnit.findECWidgetIdByName(name);
            return this.getElementCaseEditorById(widgetID);
        }
        return currentThreadECUnit.getElementCaseEditorByName(name);
    }

    public void readAllECsAsync() {
        // Must be called before the asynchronous read starts, so callers of
        // getECMapUntilAllReadDone wait until readAllECsDone.
        allECReadDone = new CountDownLatch(1);
    }

    public void readAllECsDone() {
        // Does nothing when no asynchronous read was announced.
        if (allECReadDone != null) {
            allECReadDone.countDown();
        }
    }

    public Map<String, DuchampElementCaseWidget> getECMapUntilAllReadDone() {
        // Double-checked: the unsynchronized check skips the lock once the latch is cleared, and
        // the inner check stops a second thread from waiting again.
        if (allECReadDone != null) {
            synchronized (this) {
                if (allECReadDone != null) {
                    FineLoggerFactory.getLogger().info("template {} wait for read all ec widgets", this.getTplPath());
                    com.fr.third.org.apache.commons.lang3.time.StopWatch stopWatch = new com.fr.third.org.apache.commons.lang3.time.StopWatch();
                    stopWatch.start();
                    try {
                        // Waits at most two minutes; on timeout the map is returned as far as it
                        // was filled.
                        allECReadDone.await(2, TimeUnit.MINUTES);
                    } catch (InterruptedException e) {
                        FineLoggerFactory.getLogger().error(e.getMessage(), e);
                    } finally {
                        // Cleared in finally, so after a timeout or interrupt later callers return
                        // immediately instead of waiting.
                        allECReadDone = null;
                        FineLoggerFactory.getLogger()
                                .info("template {} wait for read all ec widgets spend {}ms", this.getTplPath(), stopWatch.getTime());
                    }
                }
            }
        }
        return this.ecMap;
    }

    /**
     * @param index 页面序号
     * @return 页面背景颜色
     */
    @Nullable
    public Color getStoryBackByIndex(int index) {
        // The index must name an existing story; the background comes from the story's options.
        Story story = storeWidget.getStory(index);
        JSONObject background = story.getOptions().optJSONObject("background");
        if (background == null) {
            return null;
        }
        Color color = getBackColor(background);
        // A plain color background is returned directly.
        if (color != null) {
            return color;
        }
        // 背景引用全局背景页时，取该背景页的颜色
        if ("backgroundStory".equals(background.optString("type"))) {
            JSONObject value = background.optJSONObject("value");
            if (value != null) {
                String id = value.optString("id");
                JSONArray backgroundStories = this.storeJO.optJSONArray("backgroundStories");
                if (backgroundStories != null && StringUtils.isNotEmpty(id)) {
                    for (int i = 0; i < backgroundStories.length(); i++) {
                        JSONObject backStory = backgroundStories.optJSONObject(i);
                        if (ComparatorUtils.equals(id, backStory.optString("id"))) {
                            // The first page with a matching id decides; a non-color background
                            // there gives null.
                            return this.getBackColor(backStory.optJSONObject("background"));
                        }
                    }
                }
            }
        }
        // 背景颜色可能是其他背景配置类型，无法正常处理的 使用原来的背景
        return null;
    }

    /**
     * Only backgrounds of type "color" produce a color; images, other types and a missing
     * background give null.
     */
    private static Color getBackColor(JSONObject background) {
        // A backgroundStory type is not resolved here, so it also gives null.
        if (background == null) {
            return null;
        }
        String type = background.optString("type");
        if ("color".equals(type)) {
            String value = background.optString("value");
            return ColorUtils.parseColorWithAlpha(value);
        }
        return null;
    }

    @Override
    public FormElementCaseProvider getElementCaseByName(String name) {
        // Unwraps the element case from the editor found by name; null when no editor matches.
        ElementCaseEditor elementCaseEditor = this.getElementCaseEditorByName(name);
        if (elementCaseEditor != null) {
            return elementCaseEditor.getElementCase();
        }
        return null;
    }

    public DuchampElementCaseWidget getElementCaseEditorByID(String id) {
        // Goes through the current-thread unit, which may belong to the session rather than to
        // this template.
        return this.getCurrentThreadECUnit().getECWidget(id);
    }

    /**
     * 重新读取单元格元素
     *
     * @param elementCaseId  单元格元素ID
     * @param widgetFilePath 单元格元素路径
     * @param isEdit         是否编辑 EC
     * @return DuchampElementCaseWidget
     */
    public DuchampElementCaseWidget rereadElementCase(String elementCaseId, String widgetFilePath, boolean isEdit) {
        // Null means no component with that ID exists; the error is logged.
        JSONWidget component = DuchampTemplateHelper.findJSONWidgetByID(this, elementCaseId);
        if (component != null) {
            if (StringUtils.isEmpty(widgetFilePath)) {
                // An empty path falls back to the cached path or the resource name from the store.
                widgetFilePath = this.getWidgetFilePath(component);
            }
            DuchampElementCaseWidget elementCaseEditor = ElementCaseCollector.rereadElementCase(this, component, isEdit, widgetFilePath);
            // 放入列表中，方便后续使用
            this.getCurrentThreadECUnit().addECWidget(elementCaseId, elementCaseEditor);
            return elementCaseEditor;
        }
        FineLoggerFactory.getLogger().error("not found ec, id is {}", elementCaseId);
        return null;
    }

    private DuchampElementCaseWidget checkRereadElementCase(String elementCaseId) {
        DuchampElementCaseWidget elementCaseEditor = getECWidgetWithoutCheckReread(elementCaseId);
        // Only a widget missing from ecMap that is a cpt component gets initialised; other types
        // stay null.
        if (elementCaseEditor == null) {
            JSONWidget component = DuchampTemplateHelper.findJSONWidgetByID(this, elementCaseId);
            if (component != null && WidgetType.isCpt(component.getXType())) {
                // 按模板版本判断是否需要做 cpt 兼容
                boolean needCompatible = FVSVersionManager.getInstance().needProcessDataCompatible(
                        (TemplateVersionAttrMark) this.getAttrMark("TemplateVersionAttrMark"),
                        FVSVersionManager.getInstance().getDefaultVersion(CPT2ECCompatibility.VERSION.getMinorVersion()));
                elementCaseEditor = ElementCaseCollector.checkInitEC(this, component, needCompatible);
            }
        }
        return elementCaseEditor;
    }

    public DuchampElementCaseWidget rereadElementCase(String elementCaseId, String widgetFilePath) {
        // Defaults to edit mode.
        return this.rereadElementCase(elementCaseId, widgetFilePath, true);
    }


    /**
     * 获取所有的 story
     *
     * @return Iterator
     */
    public Iterator<Story> storyIterator() {
        return this.getStoreWidget().storyIterator();
    }

    public void initStories() {
        // The store must be loaded; each call appends stories, so it must run once per load.
        JSONArray storiesJSONArray = this.storeJO.getJsonArray("stories");
        if (storiesJSONArray == null) {
            // A store without stories still gets one empty story, so storeWidget has at least one.
            this.storeWidget.addStory(new Story(JSONObject.create()));
        } else {
            for (int i = 0; i < storiesJSONArray.length(); i++) {
                Story story = new Story(storiesJSONArray.getJSONObject(i));
                this.storeWidget.addStory(story);
            }
        }
    }

    /**
     * 将控制面板添加到 store 组件中
     */
    private void initControllerPanel() {
        // A missing panel or one without enabled true is not added.
        JSONObject controllerPanel = this.storeJO.optJSONObject("controllerPanel");
        // 只有开启了控制面板才添加
        if (controllerPanel != null && controllerPanel.optBoolean(CONTROLLER_PANEL_ENABLED)) {
            // The panel's children are listed under its widgets key.
            this.storeWidget.addChild(new JSONWidget(controllerPanel) {
                @Override
                protected String childrenKey() {
                    return "widgets";
                }
            });
        }
    }

    public ECUnit getCurrentThreadECUnit() {
        // A unit bound to the current thread wins over the default.
        if (DuchampTemplateHelper.getCurrentECUnit() != null) {
            return DuchampTemplateHelper.getCurrentECUnit();
        }
        return this.defaultECUnit();
    }

    /**
     * 当前会话可提供 ECUnit 时优先使用会话，否则使用本模板
     *
     * @return 应该返回真实持有 ECUnit 的 template
     */
    private BaseCurrentThreadECUnit defaultECUnit() {
        // A session that provides its own ECUnit delegate takes precedence, so element cases are
        // cached per session; a new unit is built on each call.
        SessionProvider sessionProvider = SessionPoolManager.getContextSession();
        if (sessionProvider instanceof BaseCurrentThreadECUnit.RealDelegateProvider) {
            return BaseCurrentThreadECUnit.build((BaseCurrentThreadECUnit.RealDelegateProvider) sessionProvider, null);
        }
        return BaseCurrentThreadECUnit.build(this, null);
    }


    /**
     * 获取数据集，先找模板数据集，找不到时取服务器数据集
     *
     * @param fullName 数据集名字
     * @return 数据集
     */
    public TableData getTableDataByFullName(String fullName) {
        // Null names give the empty table data instead of a lookup.
        if (fullName == null) {
            return TableData.EMPTY_TABLEDATA;
        }
        Iterator<String> nameIterator = this.getTableDataNameIterator();
        List<String> tableDataNameList = new ArrayList<>();
        nameIterator.forEachRemaining(tableDataNameList::add);
        // Positions in the name iterator must line up with tableDataList; e.g. names [ds1, ds2]
        // and "ds2" give index 1.
        int nameIdx = tableDataNameList.indexOf(fullName);
        // Names not found in the template are looked up in the server configuration.
        return nameIdx != -1 ? (TableData) tableDataList.get(nameIdx) : TableDataConfig.getInstance().getTableData(fullName);

    }

    /**
     * 大布模板没有自适应属性
     */
    public ReportFitAttr getReportFitAttr() {
        // Always null, and the setter ignores its argument.
        return null;
    }

    public void setReportFitAttr(ReportFitAttr fitAttr) {
        // 什么都不做
    }

    /**
     * 以 store 组件作为容器
     */
    public Widget getContainer() {
        // The store widget serves as the container for widget traversal.
        return getStoreWidget();
    }

    public boolean isStoreCompatibleCompleteWhenEdit() {
        return this.isStoreCompatibleCompleteWhenEdit;
    }

    public void setStoreCompatibleCompleteWhenEdit(boolean storeCompatibleCompleteWhenEdit) {
        isStoreCompatibleCompleteWhenEdit = storeCompatibleCompleteWhenEdit;
    }

    public JSONObject getComputeAttribute(String computeId) {
        // The store must be loaded; a copy is returned so callers cannot change the stored compute
        // attribute.
        JSONObject computes = this.storeJO.getJSONObject("computes");
        if (computes != null && computes.has(computeId)) {
            return computes.getJSONObject(computeId).copy();
        }
        return null;
    }

    public DuchampChartCollection getDuchampChartCollectionByID(String widgetID, String type, String widgetFilePath, boolean reRead) {
        JSONWidget widget = DuchampTemplateHelper.findJSONWidgetByID(this, widgetID);
        if (widget != null) {
            // A cached collection is reused unless reRead is true.
            DuchampChartCollection duchampChartCollection = this.getChartWidget(widgetID);
            if (duchampChartCollection == null || reRead) {
                if (StringUtils.isEmpty(widgetFilePath)) {
                    widgetFilePath = this.getWidgetFilePath(widget);
                }
                // The collection is read from file and cached under the widget ID for later calls.
                duchampChartCollection = ChartCollector.readChartCollection(this.getTplPath(), widgetFilePath, TemplateVisitModeUtils.isEditMode(), type);
                this.addChartWidget(widgetID, duchampChartCollection);
            }
            return duchampChartCollection;
        }
        // Unknown widget IDs get a default collection for the type, which is not cached.
        return new DuchampChartCollection(DefaultStyleHelper.createDefaultCC(type));
    }

    public String fvsCompatibleGetForkId() {
        String forkId = StringUtils.EMPTY;
        try {
            // Read by reflection, so a missing mark or other mark class only leads to a debug log.
            IOFileAttrMark attrMark = this.getAttrMark("ForkIdAttrMark");
            forkId = (String) Reflect.on(attrMark).call("getForkId").get();
        } catch (Throwable e) {
            FineLoggerFactory.getLogger().debug("forkId get failed", e);
        }
        if (StringUtils.isEmpty(forkId)) {
            // Falls back to the template ID when no fork ID is available.
            forkId = this.getTemplateID();
        }
        return forkId;
    }

    private String getVisVersionWhenWrite() {
        // Backend-only mode writes back the version read from the file unchanged.
        return TemplateVisitModeUtils.isOnlyBackend() ? this.visVersion : FineVisFocusPointHelper.getVisVersion();
    }

    public TemplateVersionAttrMark getTemplateVersionAttrMarkNotNull() {
        TemplateVersionAttrMark attrMark = (TemplateVersionAttrMark) this.getAttrMark("TemplateVersionAttrMark");
        // A missing mark is created and registered, so later calls return the same instance.
        if (attrMark == null) {
            attrMark = new TemplateVersionAttrMark();
            this.addAttrMark(attrMark);
        }
        return attrMark;
    }

    private void writeVersionMark() {
        // Backend-only mode keeps the existing mark.
        if (!TemplateVisitModeUtils.isOnlyBackend()) {
            // Replaces the mark with the current default and latest versions while keeping the
            // calder version of the existing mark, creating one first if needed.
            this.addAttrMark(new TemplateVersionAttrMark(
                    FVSVersionManager.getInstance().getDefaultVersion(),
                    FVSVersionManager.getInstance().getLatestDuchampVersion(),
                    this.getTemplateVersionAttrMarkNotNull().getCalderVersion()
            ));
        }
    }

    public JSONObject getResource(String resourceID) {
        // Null when the resource ID is not in the store.
        return this.getResources().optJSONObject(resourceID);
    }

    public JSONObject getResources() {
        // Returns the live resources object when present, so changes go into the store; otherwise
        // a fresh empty object that is not kept.
        JSONObject resources = this.storeJO.optJSONObject("resources");
        if (resources != null) {
            return resources;
        }
        return new JSONObject();
    }

    public String getResourceName(String resourceID) {
        JSONObject resources = this.storeJO.optJSONObject("resources");
        if (resources != null) {
            JSONObject resource = resources.optJSONObject(resourceID);
            if (resource != null) {
                // The resource name serves as the widget file path in getWidgetFilePath.
                return resource.optString("name");
            }
        }
        return null;
    }

    public AbstractDuchampWidget getDuchampWidget(String id, String type, String widgetFilePath) {
        // Types starting with d-chart read charts without forcing a reread; null and all other
        // types go to the element-case lookup.
        if (type != null && type.startsWith("d-chart")) {
            return this.getDuchampChartCollectionByID(id, type, widgetFilePath, false);
        }
        return this.getElementCaseEditorByID(id);
    }

    @Override
    public void addECWidget(@NotNull String widgetID, DuchampElementCaseWidget widget) {
        // Null widgets are ignored, which ConcurrentHashMap would reject anyway.
        if (widget != null) {
            this.ecMap.put(widgetID, widget);
        }
    }

    @Override
    public DuchampElementCaseWidget getECWidget(String widgetID) {
        // Lazily initialises a missing cpt element case before reading the map; the helper's
        // return value is not used.
        this.checkRereadElementCase(widgetID);
        return this.ecMap.get(widgetID);
    }

    public DuchampElementCaseWidget getECWidgetWithoutCheckReread(String widgetID) {
        // Reads the map without triggering initialisation.
        return this.ecMap.get(widgetID);
    }

    public void addChartWidget(@NotNull String widgetID, DuchampChartCollection widget) {
        // Null collections are ignored, so a failed read leaves no cache entry.
        if (widget != null) {
            this.chartMap.put(widgetID, widget);
        }
    }

    public DuchampChartCollection getChartWidget(String widgetID) {
        return this.chartMap.get(widgetID);
    }

    /**
     * 记录组件的文件路径
     *
     * @param widgetID       组件ID
     * @param widgetFilePath 组件文件路径
     */
    public void updateWidgetFilePath(@NotNull String widgetID, @NotNull String widgetFilePath) {
        // Replaces any earlier path for the same widget.
        widgetFilePathMap.put(widgetID, widgetFilePath);
    }

    public String getWidgetFilePath(JSONWidget widget) {
        String widgetID = widget.getWidgetID();
        // If the resource name is null, nothing is stored, so the next call tries the lookup
        // again.
        return widgetFilePathMap.computeIfAbsent(widgetID, k -> getResourceName(JSONWidgetHelper.getConfigFileID(widget)));
    }

    public void addJSONWidget(@NotNull JSONWidget jsonWidget) {
        // Keyed by widget ID; a duplicate ID replaces the earlier widget.
        this.widgetComponentMap.put(jsonWidget.getWidgetID(), jsonWidget);
    }

    public JSONWidget getJSONWidget(String widgetID) {
        return this.widgetComponentMap.get(widgetID);
    }

    public void traversalJSONWidget(Consumer<JSONWidget> widgetConsumer) {
        if (!widgetComponentMap.isEmpty()) {
            // Visits the registered widgets in the map's iteration order, which has no fixed
            // sequence.
            widgetComponentMap.values().forEach(widgetConsumer);
        }
    }

    /**
     * 遍历模板组件，按组件名（忽略大小写）查找 cpt 组件的 ID
     *
     * @param widgetName 组件名
     * @return 可能为 null
     */
    @Override
    public String tryFindECWidgetIDAgain(String widgetName) {
        // The lambda cannot assign a local variable, so the result is held in an AtomicReference.
        AtomicReference<String> widgetID = new AtomicReference<>();
        DuchampTemplateHelper.traversalTemplateJSONWidget(this, widget -> {
            // Names are compared in upper case; every widget is visited, so with several matches
            // the last one visited wins.
            if (WidgetType.isCpt(widget.getXType()) && StringUtils.equals(widgetName.toUpperCase(), widget.getWidgetName().toUpperCase())) {
                widgetID.set(widget.getWidgetID());
            }
        });
        return widgetID.get();
    }

    public void checkComponentCache() {
        // 删除缓存中失效的图表和单元格元素
        checkAndRemoveInvalidComponents(this.chartMap.values().iterator());
        // Both charts and element cases whose caches report invalid are dropped and will be read
        // again on demand.
        checkAndRemoveInvalidComponents(this.ecMap.values().iterator());
    }

    private void checkAndRemoveInvalidComponents(Iterator<? extends AbstractDuchampWidget> iterator) {
        while (iterator.hasNext()) {
            AbstractDuchampWidget widget = iterator.next();
            if (widget.invalidCache()) {
                // Removing through the values view's iterator removes the entry from the
                // ConcurrentHashMap itself.
                iterator.remove();
            }
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        DuchampTemplate cloned = (DuchampTemplate) super.clone();
        // Each element-case widget is cloned, so changes in the copy do not reach the original's
        // widgets.
        Map<String, DuchampElementCaseWidget> ecMapCloned = new ConcurrentHashMap<>();
        for (Map.Entry<String, DuchampElementCaseWidget> entry : this.ecMap.entrySet()) {
            ecMapCloned.put(entry.getKey(), (DuchampElementCaseWidget) entry.getValue().clone());
        }
        // Only ecMap is replaced here; the other fields keep whatever super.clone gives them.
        cloned.ecMap = ecMapCloned;
        return cloned;
    }

    /**
     * License state and fork ID for one template; keys are fetched from the bridge on each
     * request.
     */
    private static class AuthorizationInfo {
        private AuthorizationState authorizationState = AuthorizationState.NO_AUTH_REQUIRED;
        /**
         * Null in the default instance and set only when a license file exists.
         */
        private String encryptionForkId;

        public AuthorizationInfo() {}

        public boolean isOnTrail() {
            return authorizationState == AuthorizationState.TRAIL;
        }

        public boolean isEncrypted() {
            // Both TRAIL and OFFICIAL templates are encrypted; only NO_AUTH_REQUIRED is plain.
            return authorizationState != AuthorizationState.NO_AUTH_REQUIRED;
        }

        public String getDecryptionKey() {
            // Fetched from the bridge on each call, not cached.
            return AppReuseAuthorizationBridge.getInstance().getDecryptionKey(encryptionForkId);
        }

        public String getEncryptionKey() {
            // Fetched the same way as the decryption key, from the license's encryption fork ID.
            return AppReuseAuthorizationBridge.getInstance().getEncryptionKey(encryptionForkId);
        }
    }

    /**
     * NO_AUTH_REQUIRED when no license exists, TRAIL when authentication of the fork ID fails,
     * OFFICIAL when it succeeds.
     */
    private enum AuthorizationState {
        NO_AUTH_REQUIRED,
        TRAIL,
        OFFICIAL,
    }
}
