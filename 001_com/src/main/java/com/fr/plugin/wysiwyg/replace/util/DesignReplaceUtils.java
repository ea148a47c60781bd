/*
 * Bridges the plugin's replacement map to the designer's ReplaceUtils. The dependency getters
 * forward straight through, either unwrapping an element case editor to its ElementCase or casting
 * a workbook to JTemplate. Each replace method first turns the map, keyed by old table name, into
 * a list of com.fr.data.TableReplacementEntity through toReplacementEntity. The string overload
 * returns the rewritten formula, while the other replace methods return nothing.
 */
package com.fr.plugin.wysiwyg.replace.util;

import com.fr.base.Formula;
import com.fr.chart.chartattr.ChartCollection;
import com.fr.design.actions.replace.utils.ReplaceUtils;
import com.fr.design.mainframe.JTemplate;
import com.fr.design.mainframe.JWorkBook;
import com.fr.form.ui.ElementCaseEditor;
import com.fr.form.ui.TreeComboBoxEditor;
import com.fr.plugin.wysiwyg.replace.bean.TableReplacementEntity;
import com.fr.report.elementcase.ElementCase;
import com.fr.stable.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DesignReplaceUtils {

    public static Set<String> getFormulaDependenceTables(String formula) {
        return ReplaceUtils.getFormulaDependenceTables(formula);
    }

    public static Set<String> getChartDependenceTables(ChartCollection chartCollection) {
        return ReplaceUtils.getChartDependenceTables(chartCollection);
    }

    public static Set<String> getChartDependenceFormulas(ChartCollection chartCollection) {
        return ReplaceUtils.getChartDependenceFormulas(chartCollection);
    }

    public static Set<String> getElementCaseDependenceTables(ElementCaseEditor elementCaseEditor) {
        return ReplaceUtils.getElementCaseDependenceTables(elementCaseEditor);
    }

    public static Set<String> getElementCaseDependenceFormulas(ElementCaseEditor elementCaseEditor) {
        // Formula lookup needs the ElementCase itself, so the editor's case is cast. A case of any
        // other type would throw ClassCastException here.
        return ReplaceUtils.getElementCaseDependenceFormulas((ElementCase) elementCaseEditor.getElementCase());
    }

    public static Set<String> getCptDependenceTables(JWorkBook workBook) {
        return ReplaceUtils.getCptDependenceTables((JTemplate) workBook);
    }

    public static Set<String> getCptDependenceFormulas(JWorkBook workBook) {
        return ReplaceUtils.getCptDependenceFormulas((JTemplate) workBook);
    }

    public static String replaceFormula(String formula, Map<String, TableReplacementEntity> replacement) {
        return ReplaceUtils.replaceFormula(formula, toReplacementEntity(replacement));
    }

    public static void replaceFormula(Formula formula, Map<String, TableReplacementEntity> replacement) {
        ReplaceUtils.replaceFormula(formula, toReplacementEntity(replacement));
    }

    public static void replaceChart(ChartCollection chartCollection, Map<String, TableReplacementEntity> replacement) {
        ReplaceUtils.replaceChart(chartCollection, toReplacementEntity(replacement));
    }

    public static void replaceElementCase(ElementCaseEditor elementCaseEditor, Map<String, TableReplacementEntity> replacement) {
        // This uses the same unwrapping as the dependency getter: the replacement runs against the
        // editor's ElementCase, not against the editor.
        ReplaceUtils.replaceElementCase((ElementCase) elementCaseEditor.getElementCase(), toReplacementEntity(replacement));
    }

    public static void replaceCpt(JWorkBook workBook, Map<String, TableReplacementEntity> replacement) {
        ReplaceUtils.replaceCpt((JTemplate) workBook, toReplacementEntity(replacement));
    }

    public static void replaceTreeEditor(TreeComboBoxEditor editor, Map<String, TableReplacementEntity> replacement) {
        // Tree combo boxes are rewritten through their build-model config, which is the part of
        // the editor that ReplaceUtils.replaceTreeConfig accepts.
        ReplaceUtils.replaceTreeConfig(editor.getBuildModelConfig(), toReplacementEntity(replacement));
    }

    /**
     * Builds one entity per map entry whose key is non-empty, in the map's iteration order.
     * Example: {"t1" -> entity named "t2", "" -> anything} yields a single entity with old name t1
     * and new name t2, and the empty key is dropped.
     */
    private static List<com.fr.data.TableReplacementEntity> toReplacementEntity(Map<String, TableReplacementEntity> replacement) {
        List<com.fr.data.TableReplacementEntity> list = new ArrayList<com.fr.data.TableReplacementEntity>();
        for (Map.Entry<String, TableReplacementEntity> entry : replacement.entrySet()) {
            String oldName = entry.getKey();
            // Null or empty old names are skipped, since there would be nothing to match them
            // against.
            if (StringUtils.isNotEmpty(oldName)) {
                TableReplacementEntity value = entry.getValue();
                com.fr.data.TableReplacementEntity entity = new com.fr.data.TableReplacementEntity();
                entity.setOldName(oldName);

                // A null value still yields an entity, but only its old name is set; new name,
                // fields and indexes stay at the entity's defaults.
                if (value != null) {
                    entity.setNewName(value.getName());
                    entity.setFields(value.getFields());
                    entity.setIndexs(value.getIndexes());
                }
                list.add(entity);
            }
        }
        return list;
    }
}
