/*
 * Registers the visual report extension with the report engine and returns a template's parameters
 * as JSON. getTplParameters reads the template zip under reportlets, then converts its parameters
 * into an array. A read or conversion failure is logged, and an empty array is returned instead of
 * an exception.
 */
package com.fr.plugin.wysiwyg.report;

import com.fr.base.Parameter;
import com.fr.base.extension.FileExtension;
import com.fr.base.parameter.TransmitParameters;
import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.wysiwyg.DuchampTemplate;
import com.fr.plugin.wysiwyg.io.DuchampIO;
import com.fr.report.fun.impl.AbstractReportSupportedFileProvider;
import com.fr.stable.StableUtils;

public class ReportSupportDuchampFile extends AbstractReportSupportedFileProvider {

    @Override
    public FileExtension[] getFileExtensions() {
        return new FileExtension[]{FileExtension.VIS};
    }

    /**
     * 获取可视化报表模板的参数
     *
     * @param templatePath 可视化报表路径
     * @return 参数列表
     */
    @Override
    public JSONArray getTplParameters(String templatePath) {
        JSONArray parametersJSONA = JSONArray.create();
        DuchampTemplate duchampTemplate = null;
        try {
            // The given path is resolved relative to the reportlets directory before the zip is
            // read.
            duchampTemplate = (DuchampTemplate) DuchampIO.NORMAL_ZIP.readTplThrowE(StableUtils.pathJoin("reportlets", templatePath));
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error("form read error: " + e.getMessage(), e);
            // On a read failure, the error is logged and the still-empty array is returned.
            return parametersJSONA;
        }
        Parameter[] parameters = duchampTemplate.getParameters();
        // With zero parameters, conversion is skipped and the empty array is returned.
        if (parameters.length > 0) {
            TransmitParameters taskParameters = new TransmitParameters(parameters);
            try {
                parametersJSONA = taskParameters.createJSON();
            } catch (JSONException e) {
                // On a conversion failure, the empty array created at the start is what gets
                // returned.
                FineLoggerFactory.getLogger().error(e.getMessage(), e);
            }
        }
        return parametersJSONA;
    }

}
