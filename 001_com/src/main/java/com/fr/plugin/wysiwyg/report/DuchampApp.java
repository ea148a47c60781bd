/*
 * Designer entry point for dashboard templates with the FILE_EXTENSION suffix. Opening and
 * creating both check that the JxBrowser jar exists and that the fvsBigScreenReport function point
 * is allowed. Both also set edit mode and a thread-local template path while the template is
 * built, and clear them when done. asIOFile does the actual load: a password check for encrypted
 * templates, recording openingPath, optionally deleting the edit cache, then reading and locking
 * through DuchampIO.EDIT_CACHE while timing the read. Loading the class also starts a background
 * preload of chart default styles and GeoJSON map data.
 */
package com.fr.plugin.wysiwyg.report;

import com.fr.base.chart.exception.ChartNotFoundException;
import com.fr.base.io.BaseBook;
import com.fr.base.io.XMLEncryptUtils;
import com.fr.concurrent.FineExecutors;
import com.fr.concurrent.NamedThreadFactory;
import com.fr.decision.webservice.v10.map.geojson.helper.GEOJSONHelper;
import com.fr.design.DesignerEnvManager;
import com.fr.design.dialog.FineJOptionPane;
import com.fr.design.file.HistoryTemplateListCache;
import com.fr.design.i18n.Toolkit;
import com.fr.design.mainframe.AbstractAppProvider;
import com.fr.design.mainframe.DecodeDialog;
import com.fr.design.mainframe.DesignerContext;
import com.fr.design.mainframe.JTemplate;
import com.fr.exception.DecryptTemplateException;
import com.fr.exception.RemoteDesignPermissionDeniedException;
import com.fr.exception.TplLockedException;
import com.fr.file.FILE;
import com.fr.file.FileFILE;
import com.fr.invoke.Reflect;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.wysiwyg.DesignerUtils;
import com.fr.plugin.wysiwyg.DuchampTemplate;
import com.fr.plugin.wysiwyg.TemplateVisitModeUtils;
import com.fr.plugin.wysiwyg.chart.config.DefaultStyleHelper;
import com.fr.plugin.wysiwyg.constants.Constants;
import com.fr.plugin.wysiwyg.io.DuchampIO;
import com.fr.plugin.wysiwyg.io.exception.DuchampLoggerFactory;
import com.fr.plugin.wysiwyg.performance.EditPerformanceMeasureBean;
import com.fr.plugin.wysiwyg.preview.check.CheckJxBrowserJarExist;
import com.fr.plugin.wysiwyg.preview.check.CheckResult;
import com.fr.plugin.wysiwyg.web.controller.DuchampRequestHelper;
import com.fr.plugin.wysiwyg.web.controller.TplThreadLocalUtils;

import javax.swing.JOptionPane;
import java.util.concurrent.ExecutorService;

public class DuchampApp extends AbstractAppProvider<DuchampTemplate> {

    /**
     * Shared across instances. asIOFile sets it before the cache is checked and read, and
     * getOpeningPath exposes it.
     */
    private static String openingPath;

    static {
        //在后台线程预加载图表默认样式和地图数据
        preLoadChartEditPane();
    }

    private static void preLoadChartEditPane() {
        // A single named thread runs the preload. Calling shutdown right after submitting lets the
        // task finish and the thread end without accepting more work.
        ExecutorService executorService = FineExecutors.newSingleThreadExecutor(new NamedThreadFactory("DuchampApp.preLoadChartEditPane"));
        executorService.execute(() -> {
            DefaultStyleHelper.preLoadDefaultCC();
            GEOJSONHelper.getInstance();
        });
        executorService.shutdown();
    }

    /**
     * 获取当前正在打开的仪表板报表模版路径
     */
    public static String getOpeningPath() {
        return openingPath;
    }

    /**
     * @return 默认打开的后缀
     */
    public String[] defaultExtensions() {
        return new String[]{Constants.FILE_EXTENSION};
    }

    /**
     * 打开指定模板文件
     *
     * @param tplFile 给定模板文件
     * @return 返回打开的模板
     */
    public JTemplate openTemplate(FILE tplFile) {
        DuchampLoggerFactory.getTemplateLogger().info("start open fvs: {}", tplFile.getPath());
        TemplateVisitModeUtils.setEditMode(true);
        JTemplate jTemplate;
        try {
            TplThreadLocalUtils.setTplThreadLocal(tplFile.getPath());
            // If the environment check fails, no JDuchamp is built and the result starts as null.
            jTemplate = this.checkEnvironment() ? new JDuchamp(asIOFile(tplFile), tplFile) : null;
            // A false result from DesignerUtils.openTemplate also makes this method return null.
            jTemplate = DesignerUtils.openTemplate((JDuchamp) jTemplate) ? jTemplate : null;
            DuchampLoggerFactory.getTemplateLogger().info("end open fvs: {}", tplFile.getPath());
            return jTemplate;
        } finally {
            // Cleanup runs in finally so that edit mode and the template path do not stay on this
            // thread if opening throws.
            TemplateVisitModeUtils.remove();
            TplThreadLocalUtils.clearThreadLocal();
        }
    }


    /**
     * 创建新文件
     *
     * @param name
     * @param isNewCreateMode
     * @return 新模板
     */
    public JDuchamp openNewTemplate(String name, boolean isNewCreateMode) {
        try {
            TplThreadLocalUtils.setTplThreadLocal(name);
            DuchampLoggerFactory.getTemplateLogger().info("start create fvs: {}", name);
            TemplateVisitModeUtils.setEditMode(true);
            // Failing environment checks give null, after checkFunctionPoint may already have
            // shown its error dialog.
            JDuchamp jTemplate = this.checkEnvironment() ? new JDuchamp(name, isNewCreateMode) : null;
            DuchampLoggerFactory.getTemplateLogger().info("end create fvs: {}", name);
            TemplateVisitModeUtils.remove();
            return jTemplate;
        } finally {
            TplThreadLocalUtils.clearThreadLocal();
        }
    }


    private boolean checkEnvironment() {
        // The jar check runs first, so the function point and its dialog are checked only when the
        // jar is present.
        return this.checkJxBrowserJarExist() && this.checkFunctionPoint();
    }

    private boolean checkFunctionPoint() {
        if (DuchampRequestHelper.isFunctionPointSupport("fvsBigScreenReport")) {
            return true;
        } else {
            FineJOptionPane.showMessageDialog(DesignerContext.getDesignerFrame(), Toolkit.i18nText("FR-Plugin_Chart_Check_Function_Point"),
                    Toolkit.i18nText("Fine-Design_Basic_Confirm"), JOptionPane.ERROR_MESSAGE);
            return false;
        }
    }

    /**
     * 判断jxbrowser的jar包是否存在
     */
    private boolean checkJxBrowserJarExist() {
        return CheckJxBrowserJarExist.check() == CheckResult.HAVE;
    }

    @Override
    public DuchampTemplate asIOFile(FILE tplFile) {
        // Loading is refused only when all three hold: encryption is on, the stored key is
        // invalid, and the password entered in DecodeDialog is wrong. If any one of them fails,
        // the read continues.
        if (XMLEncryptUtils.isCptEncoded()
                && !XMLEncryptUtils.checkVaild(DesignerEnvManager.getEnvManager().getEncryptionKey())
                && !new DecodeDialog(tplFile).isPwdRight()) {
            FineLoggerFactory.getLogger().error(Toolkit.i18nText("Fine-Design_Report_Engine_ECP_Error_Password"));
            return null;
        }

        openingPath = tplFile.getPath();

        // If deleting the edit cache is wanted but fails, the template is not read.
        if (deleteCache()) {
            if (!DuchampIO.EDIT_CACHE.deleteCache(openingPath, "before open tpl")) {
                return null;
            }
        }

        try {
            EditPerformanceMeasureBean.getCurrentInstance().startWatch(EditPerformanceMeasureBean.WatchType.READ_TPL);
            // Local templates arrive as FileFILE instances, and this flag tells the cache read
            // whether the template is local.
            boolean localFile = tplFile instanceof FileFILE;
            return DuchampIO.EDIT_CACHE.readAndLockTpl(openingPath, localFile);
        } catch (DecryptTemplateException | ChartNotFoundException decryptE) {
            // 解密异常和图表缺失异常直接抛出
            throw decryptE;
        } catch (RemoteDesignPermissionDeniedException exp) {
            // Permission problems are logged and give null. Decryption and missing-chart errors
            // propagate as they are, and a lock error is wrapped in a RuntimeException.
            FineLoggerFactory.getLogger().error(Toolkit.i18nText("Fine-Design_Basic_Template_Permission_Denied") + tplFile, exp);
            return null;
        } catch (TplLockedException exp) {
            // 文件锁定异常
            throw new RuntimeException(exp);
        } catch (Exception exp) {
            FineLoggerFactory.getLogger().error(Toolkit.i18nText("Fine-Design_Report_NS_Exception_ReadError") + tplFile, exp);
            return null;
        } finally {
            // The READ_TPL watch is ended in finally so that it pairs with startWatch on every
            // path.
            EditPerformanceMeasureBean.getCurrentInstance().endWatch(EditPerformanceMeasureBean.WatchType.READ_TPL);
        }
    }


    /**
     * Returns true when the current editing template is not a dashboard, or is one whose
     * deleteCache field is true. Any throwable is logged and gives false, which keeps the cache.
     * Example: while a workbook is being edited, isFvsTpl is false and the cache is deleted.
     */
    private static boolean deleteCache() {
        try {
            return !isFvsTpl() || isFvsTplAndDefineDelete();
        } catch (Throwable throwable) {
            FineLoggerFactory.getLogger().error(throwable.getMessage(), throwable);
            return false;
        }

    }

    private static boolean isFvsTplAndDefineDelete() {
        JTemplate<?, ?> template = HistoryTemplateListCache.getInstance().getCurrentEditingTemplate();
        if (isFvsTpl()) {
            // 读取当前编辑模板上的deleteCache字段
            return (Boolean) Reflect.on(template).get("deleteCache");
        }
        return false;
    }

    static boolean isFvsTpl() {
        JTemplate<?, ?> template = HistoryTemplateListCache.getInstance().getCurrentEditingTemplate();
        // Class names are compared as strings, so only the exact DuchampTemplate class matches,
        // not its subclasses.
        return template != null
                && template.getTarget() != null
                && ((BaseBook) template.getTarget()).getClass().getName().equals(DuchampTemplate.class.getName());
    }
}
