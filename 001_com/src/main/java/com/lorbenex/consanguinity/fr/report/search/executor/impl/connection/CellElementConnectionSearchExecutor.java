/*
 * Collects the data-connection names a single report cell refers to. Template cells first
 * contribute names from their display style and highlight conditions; then any cell adds names
 * from a chart held as its value and from its click hyperlinks. Style lookups go to the executor
 * registered for PRESENT through getExecutor, so they depend on the map given to init and on which
 * types were excluded.
 */
package com.lorbenex.consanguinity.fr.report.search.executor.impl.connection;

import com.lorbenex.consanguinity.custom.search.ChartCollectionSearcher;
import com.lorbenex.consanguinity.fr.report.search.type.ResourceType;
import com.fr.base.chart.BaseChartCollection;
import com.fr.base.present.Present;
import com.fr.js.NameJavaScriptGroup;
import com.fr.report.cell.CellElement;
import com.fr.report.cell.TemplateCellElement;
import com.fr.report.cell.cellattr.highlight.DefaultHighlight;
import com.fr.report.cell.cellattr.highlight.Highlight;
import com.fr.report.cell.cellattr.highlight.HighlightAction;
import com.fr.report.cell.cellattr.highlight.HighlightGroup;
import com.fr.report.cell.cellattr.highlight.HyperlinkHighlightAction;
import com.fr.report.cell.cellattr.highlight.PresentHighlightAction;

import java.util.ArrayList;
import java.util.List;

/**
 * 单元格的数据连接检索
 *
 */
public class CellElementConnectionSearchExecutor extends AbstractConnectionSearchExecutor<CellElement> {
    @Override
    public List<String> search(CellElement cellElement) {
        List<String> result = new ArrayList<>();
        // Style and highlights exist only on template cells; other cells go straight to the value
        // and hyperlink checks.
        if (cellElement instanceof TemplateCellElement) {
            TemplateCellElement templateCellElement = (TemplateCellElement) cellElement;
            result.addAll(searchAllByTemplateCellElement(templateCellElement));
        }

        // 直接添加 图表连接名
        Object value = cellElement.getValue();
        // The chart's names are gathered by ChartCollectionSearcher, which is given result itself.
        if (value instanceof BaseChartCollection) {
            BaseChartCollection chartCollection = (BaseChartCollection) value;
            ChartCollectionSearcher.searchConnNames(chartCollection, result);
        }

        // Cell 的 点击事件
        NameJavaScriptGroup nameJavaScriptGroup = cellElement.getNameHyperlinkGroup();
        if (nameJavaScriptGroup != null) {
            result.addAll(searchByNameJavaScriptGroup(nameJavaScriptGroup));
        }
        return result;
    }

    private List<String> searchAllByTemplateCellElement(TemplateCellElement templateCellElement) {
        List<String> allFormula = new ArrayList<>();
        // Cell 的样式
        Present present = templateCellElement.getPresent();
        if (present != null) {
            // This calls the single-argument search, so the style executor's output is neither
            // deduplicated nor pruned by exclusions at this point.
            allFormula.addAll(getExecutor(ResourceType.PRESENT).search(present));
        }

        HighlightGroup highlightGroup = templateCellElement.getHighlightGroup();
        if (highlightGroup != null) {
            // Each highlight condition is searched in index order; a null group adds nothing.
            for (int i = 0; i < highlightGroup.size(); i++) {
                Highlight highlight = highlightGroup.getHighlight(i);
                allFormula.addAll(searchByHighlight(highlight));
            }
        }
        return allFormula;
    }


    /**
     * 检索 高亮条件
     *
     * @param highlight 高亮条件
     * @return 返回解析的数据连接
     */
    private List<String> searchByHighlight(Highlight highlight) {
        List<String> result = new ArrayList<>();
        // Only DefaultHighlight is inspected; other highlight kinds contribute no names.
        if (highlight instanceof DefaultHighlight) {
            DefaultHighlight defaultHighlight = (DefaultHighlight) highlight;
            for (int j = 0; j < defaultHighlight.actionCount(); j++) {
                HighlightAction highlightAction = defaultHighlight.getHighlightAction(j);
                // Two action kinds matter: a hyperlink action is searched as a hyperlink group for
                // chart links, and a present action has its style sent to the PRESENT executor
                // like the cell's own style.
                if (highlightAction instanceof HyperlinkHighlightAction) {
                    HyperlinkHighlightAction hyperlinkHighlightAction = (HyperlinkHighlightAction) highlightAction;
                    // 点击动作是个分组，记得需要遍历分组
                    NameJavaScriptGroup nameJavaScriptGroup = hyperlinkHighlightAction.getHperlink();
                    if (nameJavaScriptGroup != null) {
                        result.addAll(searchByNameJavaScriptGroup(nameJavaScriptGroup));
                    }
                } else if (highlightAction instanceof PresentHighlightAction) {
                    PresentHighlightAction presentHighlightAction = (PresentHighlightAction) highlightAction;
                    Present present = presentHighlightAction.getPresent();
                    if (present != null) {
                        result.addAll(getExecutor(ResourceType.PRESENT).search(present));
                    }
                }
            }
        }

        return result;
    }

}
