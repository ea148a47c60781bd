/*
 * Gathers every formula attached to one report cell by walking its value, tooltip, expand sorting
 * and hyperlinks. For template cells it also walks the present, the insert default value and the
 * highlight rules. search drives the walk and appends each part's results, in that order, into one
 * list. Helpers reuse the shared searches inherited from AbstractFormulaSearchExecutor, and
 * presents are passed to getExecutor(ResourceType.PRESENT). Duplicates across parts are kept.
 */
package com.lorbenex.consanguinity.fr.report.search.executor.impl.formula;

import com.lorbenex.consanguinity.fr.report.search.type.ResourceType;
import com.lorbenex.consanguinity.fr.report.search.utils.FormulaUtils;
import com.fr.base.Parameter;
import com.fr.base.chart.BaseChartCollection;
import com.fr.base.core.KV;
import com.fr.base.present.Present;
import com.fr.general.data.Condition;
import com.fr.js.NameJavaScriptGroup;
import com.fr.report.cell.CellElement;
import com.fr.report.cell.TemplateCellElement;
import com.fr.report.cell.cellattr.CellExpandAttr;
import com.fr.report.cell.cellattr.CellGUIAttr;
import com.fr.report.cell.cellattr.CellInsertPolicyAttr;
import com.fr.report.cell.cellattr.core.RichChar;
import com.fr.report.cell.cellattr.core.RichText;
import com.fr.report.cell.cellattr.core.SubReport;
import com.fr.report.cell.cellattr.core.group.DSColumn;
import com.fr.report.cell.cellattr.highlight.DefaultHighlight;
import com.fr.report.cell.cellattr.highlight.Highlight;
import com.fr.report.cell.cellattr.highlight.HighlightAction;
import com.fr.report.cell.cellattr.highlight.HighlightGroup;
import com.fr.report.cell.cellattr.highlight.HyperlinkHighlightAction;
import com.fr.report.cell.cellattr.highlight.PresentHighlightAction;
import com.fr.report.core.sort.common.CellSortAttr;
import com.fr.report.core.sort.sortexpression.SortExpression;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CellElementFormulaSearchExecutor extends AbstractFormulaSearchExecutor<CellElement> {
    /**
     * Each part is null-checked before it is searched, so a cell with no value and no attributes
     * returns an empty list.
     */
    @Override
    public List<String> search(CellElement cellElement) {
        List<String> allFormula = new ArrayList<>();

        //cell value解析
        Object value = cellElement.getValue();
        if (value != null) {
            allFormula.addAll(searchByValue(value));
        }

        //cgui attr解析
        CellGUIAttr cellGUIAttr = cellElement.getCellGUIAttr();
        if (cellGUIAttr != null) {
            // Tooltip text counts only when it starts with '='.
            String formula = searchByString(cellGUIAttr.getTooltipText());
            if (formula != null) {
                allFormula.add(formula);
            }
        }

        //EXPAND解析
        CellExpandAttr cellExpandAttr = cellElement.getCellExpandAttr();
        if (cellExpandAttr != null) {
            allFormula.addAll(searchByCellExpandAttr(cellExpandAttr));
        }

        //nameHyperLink解析
        NameJavaScriptGroup nameJavaScriptGroup = cellElement.getNameHyperlinkGroup();
        if (nameJavaScriptGroup != null) {
            allFormula.addAll(searchByNameJavaScriptGroup(nameJavaScriptGroup));
        }

        // Present, insert policy and highlights are read only from TemplateCellElement, so they
        // are searched after this cast.
        if (cellElement instanceof TemplateCellElement) {
            TemplateCellElement templateCellElement = (TemplateCellElement) cellElement;
            allFormula.addAll(searchAllByTemplateCellElement(templateCellElement));
        }

        return allFormula;
    }


    /**
     * The generic searchByObject check runs first, then independent type checks. A DSColumn,
     * RichText, chart collection or sub-report value adds the formulas nested inside it.
     */
    private List<String> searchByValue(Object value) {
        List<String> formulaList = new ArrayList<>();
        String formula = searchByObject(value);
        if (formula != null) {
            formulaList.add(formula);
        }
        if (value instanceof DSColumn) {
            DSColumn dsColumn = (DSColumn) value;
            formulaList.addAll(searchByDSColumn(dsColumn));
        }
        if (value instanceof RichText) {
            RichText richText = (RichText) value;
            formulaList.addAll(searchByRichText(richText));
        }
        if (value instanceof BaseChartCollection) {
            BaseChartCollection chartCollection = (BaseChartCollection)value;
            formulaList.addAll(searchByChartCollection(chartCollection));
        }
        if (value instanceof SubReport) {
            SubReport subReport = (SubReport) value;
            formulaList.addAll(searchBySubReport(subReport));
        }
        return formulaList;
    }

    /**
     * Only the sort expressions of the expand attribute are searched; the list is copied to an
     * array so searchBySortExpressions can be reused.
     */
    private List<String> searchByCellExpandAttr(CellExpandAttr cellExpandAttr) {
        List<String> allFormula = new ArrayList<>();

        //sort attr 解析
        CellSortAttr cellSortAttr = cellExpandAttr.getCellSortAttr();
        if (cellSortAttr != null) {
            List<SortExpression> sortExpressionList = cellSortAttr.getSortExpressions();
            if (sortExpressionList != null) {
                allFormula.addAll(searchBySortExpressions(sortExpressionList.toArray(new SortExpression[0])));
            }
        }
        return allFormula;
    }


    private List<String> searchAllByTemplateCellElement(TemplateCellElement templateCellElement) {
        List<String> allFormula = new ArrayList<>();

        // present解析
        Present present = templateCellElement.getPresent();
        if (present != null) {
            // Present search is delegated to the executor obtained for ResourceType.PRESENT
            // instead of being done in this class.
            allFormula.addAll(getExecutor(ResourceType.PRESENT).search(present));
        }

        //insert policy attr解析
        CellInsertPolicyAttr cellInsertPolicyAttr = templateCellElement.getCellInsertPolicyAttr();
        if (cellInsertPolicyAttr != null) {
            // The default insert value counts if it is a Formula or a string starting with '='.
            Object o = cellInsertPolicyAttr.getDefaultInsertValue();
            String formula = searchByObject(o);
            if (formula != null) {
                allFormula.add(formula);
            }
        }

        //HighlightGroup解析
        HighlightGroup highlightGroup = templateCellElement.getHighlightGroup();
        if (highlightGroup !=null) {
            // Every highlight in the group is searched in index order.
            for (int i = 0; i < highlightGroup.size(); i++) {
                Highlight highlight = highlightGroup.getHighlight(i);
                allFormula.addAll(searchByHighlight(highlight));
            }
        }

        return allFormula;
    }

    /**
     *解析DSColumn
     * @param dsColumn
     * @return
     */
    private List<String> searchByDSColumn(DSColumn dsColumn) {
        List<String> allFormula = new ArrayList<>();

        //condition解析
        Condition condition = dsColumn.getCondition();
        // getCondition may return null; searchByCondition then returns an empty list.
        allFormula.addAll(searchByCondition(condition));

        //参数解析
        Parameter[] parameters = dsColumn.getParameters();
        // searchByParameters accepts a null array and null entries.
        allFormula.addAll(searchByParameters(parameters));

        //CellSortAttr解析
        CellSortAttr cellSortAttr = dsColumn.getCellSortAttr();
        if (cellSortAttr != null) {
            List<SortExpression> sortExpressionList = cellSortAttr.getSortExpressions();
            if (sortExpressionList != null) {
                allFormula.addAll(searchBySortExpressions(sortExpressionList.toArray(new SortExpression[0])));
            }
        }

        //公式解析
        String result = dsColumn.getResult();
        // The result string is added as stored, without the leading '=' test.
        if (result != null) {
            allFormula.add(result);
        }

        return allFormula;
    }

    /**
     * RichText解析
     * @param richText
     * @return
     */
    private List<String> searchByRichText(RichText richText) {
        List<String> formulaList = new ArrayList<>();
        String content = richText.getContent();
        // Nothing is collected when the rich text has no content. Otherwise, the text of each
        // formula character is reduced by FormulaUtils.getFormulaPureContent before it is added.
        if (content != null) {
            Iterator<RichChar> iterator = richText.charIterator();
            while (iterator.hasNext()) {
                RichChar richChar = iterator.next();
                if (richChar.isFormula()) {
                    String text = richChar.getText();
                    if (text != null) {
                        formulaList.add(FormulaUtils.getFormulaPureContent(text));
                    }
                }
            }
        }
        return formulaList;
    }


    /**
     * Only DefaultHighlight is searched. Its condition comes first, then each action in order:
     * hyperlink actions go through searchByNameJavaScriptGroup, and present actions contribute
     * both their value and their present.
     */
    private List<String> searchByHighlight(Highlight highlight) {
        List<String> result = new ArrayList<>();
        if (highlight instanceof DefaultHighlight) {
            DefaultHighlight defaultHighlight = (DefaultHighlight) highlight;
            //条件解析
            result.addAll(searchByCondition(defaultHighlight.getCondition()));
            for (int j = 0; j < defaultHighlight.actionCount(); j++) {
                //Highlight Action解析
                HighlightAction highlightAction = defaultHighlight.getHighlightAction(j);
                if (highlightAction instanceof HyperlinkHighlightAction) {
                    HyperlinkHighlightAction hyperlinkHighlightAction = (HyperlinkHighlightAction) highlightAction;
                    NameJavaScriptGroup nameJavaScriptGroup = hyperlinkHighlightAction.getHperlink();
                    if (nameJavaScriptGroup != null) {
                        result.addAll(searchByNameJavaScriptGroup(nameJavaScriptGroup));
                    }
                } else if (highlightAction instanceof PresentHighlightAction) {
                    PresentHighlightAction presentHighlightAction = (PresentHighlightAction) highlightAction;
                    Object value = presentHighlightAction.getValue();
                    String formula = searchByObject(value);
                    if (formula != null) {
                        result.add(formula);
                    }

                    Present present = presentHighlightAction.getPresent();
                    if (present != null) {
                        result.addAll(getExecutor(ResourceType.PRESENT).search(present));
                    }
                }
            }
        }
        return result;
    }


    /**
     * KV带出参数解析
     * @param subReport
     * @return
     */
    private List<String> searchBySubReport(SubReport subReport) {
        // Each parameter value passed to the sub-report counts if it is a Formula or a string with
        // a leading '='; keys are not searched.
        List<String> result = new ArrayList<>();
        KV[] kvs = subReport.getParameterKVS();
        if (kvs != null) {
            for (KV kv : kvs) {
                Object value = kv.getValue();
                String formula = searchByObject(value);
                if (formula != null) {
                    result.add(formula);
                }
            }
        }
        return result;
    }
}
