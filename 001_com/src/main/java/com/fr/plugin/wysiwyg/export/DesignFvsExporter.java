/*
 * Exports a visual template as an .fvs package whose zip also carries the template's embedded-data
 * tpl under the entry editor.tpl. export() runs the provider hooks around pureExport, which sets
 * backend-only visit mode for the duration and delegates to doPureExport. That method writes the
 * embedded tpl to a temporary file and copies the original .fvs beside it. It then injects the tpl
 * into the copy, applies chart compatibility when needed, streams the copy out and deletes both
 * temporaries. dealPath resolves paths against reportlets, then the workspace, then local disk.
 */
package com.fr.plugin.wysiwyg.export;

import com.fr.exception.TemplateFileNotFoundException;
import com.fr.io.exporter.AbstractDesignExporterProvider;
import com.fr.io.exporter.DesignExportScope;
import com.fr.io.exporter.DesignExportType;
import com.fr.io.exporter.EmbeddedTableDataExporter;
import com.fr.io.exporter.ExporterWrapper;
import com.fr.locale.InterProviderFactory;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.wysiwyg.DuchampTemplate;
import com.fr.plugin.wysiwyg.TemplateVisitModeUtils;
import com.fr.plugin.wysiwyg.compatible.Chart2FileCompatibility;
import com.fr.plugin.wysiwyg.cross.ContextIOUtils;
import com.fr.plugin.wysiwyg.io.DuchampIO;
import com.fr.plugin.wysiwyg.io.operator.fromzip.remote.ZipTplHelper;
import com.fr.stable.CommonUtils;
import com.fr.stable.StableUtils;
import com.fr.third.jgroups.util.UUID;
import com.fr.third.org.apache.commons.io.FileUtils;
import com.fr.workspace.WorkContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Map;

public class DesignFvsExporter extends AbstractDesignExporterProvider<DuchampTemplate> {

    /**
     * The holder class gives a lazily created singleton; JVM class initialisation makes the
     * creation happen once.
     */
    private static class SingletonHolder {
        private static final DesignFvsExporter INSTANCE = new DesignFvsExporter();
    }

    private DesignFvsExporter(){
        super();
    }

    public static DesignFvsExporter getInstance() {
        return DesignFvsExporter.SingletonHolder.INSTANCE;
    }

    @Override
    public ExporterWrapper<DuchampTemplate> getExporter(DesignExportType type, DuchampTemplate tpl) {
        return null;
    }

    public String scopeName() {
        return DesignExportScope.FINE_FVS.toString();
    }

    @Override
    public DuchampTemplate readTemplate(String path) throws Exception {
        return DuchampIO.NORMAL_ZIP.readTpl(dealPath(path));
    }

    /**
     * The hooks run in the order beforeRead, afterRead, beforeExport, afterExport around the
     * write. pureExport gets only the path and reads the template again itself, so t is seen by
     * the hooks only.
     */
    public void export(OutputStream outputStream, DesignExportType type, String path, Map<String, Object> para) throws Exception {
        beforeRead(type, path, para);
        DuchampTemplate t = readTemplate(path);
        afterRead(type, path, para, t);
        beforeExport(type, path, para, t);
        pureExport(outputStream, type, path, para);
        afterExport(type, path, para, t);
    }

    public void pureExport(OutputStream outputStream, DesignExportType type, String path, Map<String, Object> para) throws Exception {
        try {
            TemplateVisitModeUtils.onlyBackend();
            doPureExport(outputStream, type, path, para);
        } finally {
            TemplateVisitModeUtils.removeOnlyBackend();
        }
    }

    public void doPureExport(OutputStream outputStream, DesignExportType type, String path, Map<String, Object> para) throws Exception {
        TemplateVisitModeUtils.setEditMode(true);
        DuchampTemplate template = readTemplate(path);
        EmbeddedTableDataExporter exporter = new EmbeddedTableDataExporter();
        // 临时的fvs文件
        String tempFVSName = UUID.randomUUID().toString();
        String targetTempFvsPath = ContextIOUtils.createTempFile(tempFVSName + ".fvs" + ".temp").getAbsolutePath();
        File targetTempFvsFile = new File(targetTempFvsPath);
        // 临时的tpl文件
        String tempEditorTplName = tempFVSName + "." + "tpl";
        File tempTplFile = new File(targetTempFvsFile.getParent(), tempEditorTplName);
        try {
            // 生成临时的tpl文件
            StableUtils.makesureFileExist(tempTplFile);
            // This mutates the caller's map, so para must be a writable, non-null Map.
            para.put(DISABLE_LIMIT_TOP_N_FLAG, Boolean.TRUE);
            // 导出到临时的tpl文件
            try (OutputStream tplOutputStream = new FileOutputStream(tempTplFile)) {
                exporter.export(tplOutputStream, template, para);
            }
            // The path is resolved again here because the original .fvs bytes are copied as the
            // base of the package.
            String originalFvsPath = dealPath(path);
            try (InputStream inputStream = openOriginalFvsStream(originalFvsPath)) {
                if (inputStream != null) {
                    FileUtils.copyToFile(inputStream, targetTempFvsFile);
                } else {
                    FineLoggerFactory.getLogger().error("DesignFvsExporter.pureExport openStream is null, path is: {}", originalFvsPath);
                    // Returns without writing anything to outputStream; the finally still removes
                    // both temporaries.
                    return;
                }
            }
            // 往临时的fvs文件中写tpl
            try (InputStream tplInputStream = Files.newInputStream(tempTplFile.toPath())) {
                // Writes the tpl into the temp fvs archive under the entry name editor.tpl.
                ZipTplHelper.localSave(tplInputStream, targetTempFvsPath, "editor.tpl");
            }
            if (Chart2FileCompatibility.needCompatible(template)) {
                //老版本的组件需要做兼容性处理
                Chart2FileCompatibility.compatibleWhenExport2Embedded(template, targetTempFvsPath);
            }
            //将带有tpl的临时fvs文件，写入输出流
            FileUtils.copyFile(targetTempFvsFile, outputStream);
        } finally {
            // 删除临时的tpl文件
            CommonUtils.deleteFile(tempTplFile);
            // 删除临时的fvs文件
            CommonUtils.deleteFile(targetTempFvsFile);
        }
    }

    /**
     * Tries the workspace resource first, then a file on local disk; returns null when neither
     * yields a stream.
     */
    private InputStream openOriginalFvsStream(String path)throws FileNotFoundException{
        InputStream inputStream = WorkContext.getWorkResource().openStream(path);
        if (inputStream != null) {
            return inputStream;
        }else if(new File(path).exists()){
            return new FileInputStream(new File(path));
        }else {
            return null;
        }
    }

    /**
     * Parameter key set to TRUE in the export map before the embedded tpl is written.
     */
    public static final String DISABLE_LIMIT_TOP_N_FLAG = "__DISABLE__LIMIT__TOP__N__FLAG__";

    /**
     * Checks reportlets/<path> in the workspace, then the raw path in the workspace, then the raw
     * path on local disk; if none exists it throws a localised not-found error. Example:
     * "demo/a.fvs" stored under reportlets returns "reportlets/demo/a.fvs".
     */
    private String dealPath(String path) {
        if (WorkContext.getWorkResource().exist(StableUtils.pathJoin("reportlets", path))) {
            return StableUtils.pathJoin("reportlets", path);
        } else if (WorkContext.getWorkResource().exist(path)) {
            return path;
        } else if (new File(path).exists()) {
            return path;
        } else {
            throw new TemplateFileNotFoundException(InterProviderFactory.getProvider().getLocText("Fine-Engine_Cannot_Found_Template_File") + ":" + path);
        }
    }
}
