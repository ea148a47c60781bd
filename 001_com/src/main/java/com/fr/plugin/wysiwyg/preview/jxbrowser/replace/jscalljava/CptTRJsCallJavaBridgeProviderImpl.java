/*
 * Serves the table-replacement bridge for a workbook template. getUseTables reports the tables
 * used in the current workbook's formulas as a JSON array string. replaceTables applies a JSON
 * replacement description to that workbook. Both methods act only when the current editing
 * template is a JWorkBook: for any other template getUseTables returns an empty JSON array, and
 * replaceTables changes nothing.
 */
package com.fr.plugin.wysiwyg.preview.jxbrowser.replace.jscalljava;

import com.fr.design.mainframe.JTemplate;
import com.fr.design.mainframe.JWorkBook;
import com.fr.json.JSONArray;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.wysiwyg.replace.ReplaceHelper;
import com.fr.plugin.wysiwyg.replace.constant.ReplaceObjKey;

import java.util.Set;

public class CptTRJsCallJavaBridgeProviderImpl extends AbstractTRJsCallJavaBridgeProvider {

    @Override
    public String getUseTables() {
        JTemplate<?,?> jTemplate = getCurrentEditingTemplate();
        if(jTemplate instanceof JWorkBook){
            JWorkBook jWorkBook = (JWorkBook) jTemplate;
            try {
                Set<String> dependenceTables = ReplaceHelper.getDependenceTablesIncludeInFormula(ReplaceObjKey.J_WORK_BOOK, jWorkBook);
                return new JSONArray(dependenceTables).toString();
            } catch (Throwable e) {
                FineLoggerFactory.getLogger().error(e.getMessage(), e);
            }

        }
        return JSONArray.create().toString();
    }

    @Override
    public void replaceTables(String replacement) {
        boolean success = true;
        JTemplate<?,?> jTemplate = getCurrentEditingTemplate();
        if(jTemplate instanceof JWorkBook){
            JWorkBook jWorkBook = (JWorkBook) jTemplate;
            try {
                ReplaceHelper.checkIfNeedReplace(ReplaceObjKey.J_WORK_BOOK, jWorkBook, toReplacement(replacement));
            } catch (Throwable e) {
                FineLoggerFactory.getLogger().error(e.getMessage(), e);
                success = false;
            }
        }
        // toast runs once on every call, so a template that is not a workbook is reported as a
        // success even though nothing was replaced.
        toast(success);
    }
}
