/*
 * Reads and writes the entries of a template package through the inherited zip-style operations
 * (readFully, write, exist, openStream), keyed by the package path and an entry name. Template
 * reads load the whole "editor.tpl" entry and pass the bytes to the static readTpl. That method
 * strips three decode layers, parses the result into a DuchampTemplate and marks it with the
 * caller's flags. The public read variants differ only in those flags and in where the bytes come
 * from. Writing a template stores the string store as "store.json" first, then exports the
 * template into "editor.tpl". Workbook, element-case and resource-info entries have their own
 * readers, which fall back to null or an empty object on failure.
 */
package com.fr.plugin.wysiwyg.io.fvs;

import com.fr.base.chart.exception.ChartNotFoundException;
import com.fr.base.io.IOFile;
import com.fr.base.io.XMLEncryptUtils;
import com.fr.exception.TemplateFileNotFoundException;
import com.fr.intelligence.IntelligenceException;
import com.fr.io.EncryptUtils;
import com.fr.io.FineEncryptUtils;
import com.fr.locale.InterProviderFactory;
import com.fr.log.FineLoggerFactory;
import com.fr.main.impl.WorkBook;
import com.fr.plugin.wysiwyg.ContextUtils;
import com.fr.plugin.wysiwyg.DuchampTemplate;
import com.fr.plugin.wysiwyg.cross.ContextIOUtils;
import com.fr.plugin.wysiwyg.io.DuchampIO;
import com.fr.plugin.wysiwyg.io.DuchampResourceInfoUtils;
import com.fr.plugin.wysiwyg.io.fvs.read.FVSFileOperateWrapper4PreviewRead;
import com.fr.plugin.wysiwyg.io.operator.ZipFileOperate;
import com.fr.plugin.wysiwyg.remote.DuchampOperate;
import com.fr.plugin.wysiwyg.report.DuchampElementCaseWidget;
import com.fr.plugin.wysiwyg.resource.ResourceInfo;
import lombok.SneakyThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.apache.skywalking.apm.toolkit.trace.Trace;

public interface FVSFileOperate extends ZipFileOperate {

    /**
     * Returns the whole "editor.tpl" entry of the package at tplPath as raw, still-encoded bytes.
     */
    @Trace
    default byte[] readTplFully(String tplPath) {
        return readFully(tplPath, "editor.tpl");
    }

    /**
     * Passes throwE false, so any parse failure is logged and this returns null instead of
     * throwing.
     */
    default DuchampTemplate readTpl(String tplPath) {
        return readTpl(tplPath, readTplFully(tplPath), false, false, false);
    }

    /**
     * Same as readTpl, but the result is marked as coming from the designer.
     */
    default DuchampTemplate readTpl4Designer(String tplPath) {
        return readTpl(tplPath, readTplFully(tplPath), false, true, false);
    }

    /**
     * 读取模板并标记为来自VisCollect
     */
    default DuchampTemplate readTpl4VisCollect(String tplPath) {
        return readTpl(tplPath, readTplFully(tplPath), false, false, true);
    }

    @SneakyThrows
    default DuchampTemplate readTplThrowE(String tplPath) {
        // throwE is true here, so runtime failures from parsing reach the catch below instead of
        // turning into null.
        try {
            return readTpl(tplPath, readTplFully(tplPath), true, false, false);
        } catch (RuntimeException e) {
            // When the template resource exists, the original error is rethrown unchanged. Only
            // when the resource is absent is it replaced by the localized not-found exception,
            // whose message shows the reportlets path.
            if (ContextIOUtils.WorkResource.exist(tplPath)) {
                throw e;
            }
            String msg = InterProviderFactory.getProvider().getLocText("Fine-Engine_Cannot_Found_Template_File");
            throw new TemplateFileNotFoundException(msg + ":" + reportletsPath(tplPath));
        }
    }

    default DuchampTemplate readAndLockTpl(String tplPath, boolean localFile) throws IntelligenceException {
        // 本地文件从编辑缓存读取，否则从远程读取并加锁
        byte[] data = localFile ? DuchampIO.EDIT_CACHE.readTplFully(tplPath) : DuchampOperate.getInstance().readAndLockFile(tplPath);
        // Both sources parse with throwE and fromDesigner set, so runtime errors propagate while
        // checked ones still yield null.
        return readTpl(tplPath, data, true, true, false);
    }

    /**
     * ftp开启时将本地路径转换成资源服务器中的路径
     */
    static String reportletsPath(String tplPath) {
        return ContextUtils.ftpIsOpen() ? FVSFileOperateWrapper4PreviewRead.localPath2ReportletsPath(tplPath) : tplPath;
    }

    /**
     * Flags are applied before parsing. The raw stream is unwrapped by FineEncryptUtils first,
     * then EncryptUtils, then XMLEncryptUtils, and only the innermost stream is read. A
     * RuntimeException is logged and rethrown only when throwE is set. Any other exception is
     * logged and always ends in null.
     */
    static DuchampTemplate readTpl(String tplPath, byte[] bytes, boolean throwE, boolean fromDesigner, boolean fromVisCollect) {
        try (InputStream in = new ByteArrayInputStream(bytes)) {
            DuchampTemplate newTemplate = DuchampTemplate.createNeedStore(tplPath);
            if (fromDesigner) {
                newTemplate.markFromDesigner();
            }
            if (fromVisCollect) {
                newTemplate.markFromVisCollect();
            }
            newTemplate.readStream(XMLEncryptUtils.decodeInputStream(EncryptUtils.decodeInputStream(FineEncryptUtils.decode(in))));
            return newTemplate;
        } catch (RuntimeException e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);

            if (throwE) {
                throw e;
            }
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
        return null;
    }

    /**
     * Exports the template into an in-memory buffer, then writes the whole byte array as the named
     * entry. Any exception is logged and reported as false.
     */
    default boolean writeIOFile(IOFile template, String tplPath, String ioFileName) {
        try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream()) {
            template.export(byteArrayOutputStream);
            write(tplPath, ioFileName, byteArrayOutputStream.toByteArray());
            return true;
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
        return false;
    }

    default boolean writeTpl(DuchampTemplate template, String tplPath) {
        return writeTpl(template, tplPath, template.getEncryptedStringStore());
    }

    /**
     * "store.json" is written as UTF-8 before the template entry, and the returned value reflects
     * only the "editor.tpl" write.
     */
    default boolean writeTpl(DuchampTemplate template, String tplPath, String stringStore) {
        write(tplPath, "store.json", stringStore.getBytes(StandardCharsets.UTF_8));
        return writeIOFile(template, tplPath, "editor.tpl");
    }

    /**
     * Any failure, including a missing entry, is logged with the path and entry name, and null is
     * returned.
     */
    default WorkBook readWorkBookReturnNull(String tplPath, String resourceName) {
        try (InputStream in = openStream(tplPath, resourceName)) {
            WorkBook template = new WorkBook();
            template.readStream(in);
            return template;
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            FineLoggerFactory.getLogger().error("read fvs.cpt error, path: " + tplPath + resourceName);
        }
        return null;
    }

    default ResourceInfo readResourceInfo(String tplPath) {
        // A package without info.json yields an empty ResourceInfo rather than null.
        if (!exist(tplPath, "info.json")) {
            return new ResourceInfo();
        }
        byte[] bytes = readFully(tplPath, "info.json");
        return DuchampResourceInfoUtils.convertResourceInfoList(bytes);
    }

    default boolean writeResourceInfo(String tplPath, ResourceInfo list) {
        byte[] data = DuchampResourceInfoUtils.convertResourceInfo(list);
        return write(tplPath, "info.json", data);
    }

    /**
     * ChartNotFoundException is the only failure that propagates. Other errors, and a read() that
     * returns false, give null.
     */
    default DuchampElementCaseWidget readElementCaseReturnNull(String tplPath, String ecFileName) throws Exception {
        try (InputStream in = openStream(tplPath, ecFileName)) {
            DuchampElementCaseWidget widget = new DuchampElementCaseWidget();
            return widget.read(in) ? widget : null;
        } catch (ChartNotFoundException e) {
            throw e;
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            FineLoggerFactory.getLogger().error("read fvs.ec error, path: " + tplPath + ecFileName);
        }
        return null;
    }
}
