/*
 * Delegates template-name standardizing to ConsanguinityFileUtils.
 */
package com.lorbenex.consanguinity.fvs.util;

import com.lorbenex.consanguinity.fr.report.consanguinity.utils.ConsanguinityFileUtils;

public class TemplatePathFormatUtils {
    public static String standardizeTemplateName(String tplPath){
        return ConsanguinityFileUtils.standardizeTemplateName(tplPath);
    }
}
