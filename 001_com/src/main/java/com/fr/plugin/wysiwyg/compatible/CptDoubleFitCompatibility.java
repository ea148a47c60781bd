/*
 * Handles reports whose PC fit state is double fit. It marks the ReportFitAttr with the sentinel
 * state -1000, can detect that mark and revert it to the default state, and for report widgets can
 * stretch the rendered rows and columns to fill the widget before switching the state to
 * horizontal fit. Each static method works on the ReportFitAttr it is given and does nothing for
 * null. setTempFitAttrForOldDoubleFit marks DOUBLE_FIT and updateDefaultFitAttrToOldDoubleFit
 * marks DEFAULT; isOldDoubleFit and needUpdateCellSizeForOldDoubleFit test for the mark;
 * revertFitAttrForOldDoubleFit turns it back into DEFAULT. updateCellSizeForOldDoubleFit does not
 * test the mark itself, so callers check needUpdateCellSizeForOldDoubleFit first.
 */
package com.fr.plugin.wysiwyg.compatible;

import com.fr.form.fit.FitType;
import com.fr.invoke.Reflect;
import com.fr.log.FineLoggerFactory;
import com.fr.page.ClippedPageProvider;
import com.fr.page.PageSetProvider;
import com.fr.plugin.wysiwyg.component.JSONWidget;
import com.fr.plugin.wysiwyg.io.exception.DuchampLoggerFactory;
import com.fr.plugin.wysiwyg.report.DuchampElementCaseWidget;
import com.fr.report.fit.ReportFitAttr;
import com.fr.report.worksheet.ElementCaseResultWorkSheet;
import com.fr.stable.unit.FU;

/**
 * 旧版双向适应适配兼容
 */
public class CptDoubleFitCompatibility {

    // 表格设计端cpt的ReportFitAttr的fitState如果是双向适应则此值为-1000
    private static final int fitStateInPC4OldDoubleFit = -1000;

    // 表格设计端旧双向适应的适布局类型为自动响应
    private static final FitType fitTypeForOldFit = FitType.DEFAULT;

    /**
     * 设置PC端ReportFitAttr为旧版本双向适应
     */
    public static void setTempFitAttrForOldDoubleFit(ReportFitAttr workBookReportFitAttr) {
        if (workBookReportFitAttr != null) {
            // Only a DOUBLE_FIT state is replaced; every other state is kept.
            if (workBookReportFitAttr.fitStateInPC() == FitType.DOUBLE_FIT.getState()) {
                workBookReportFitAttr.setFitStateInPC(fitStateInPC4OldDoubleFit);
            }
        }
    }

    /**
     * 模板自动响应且FitAttr为默认值的SheetReportFitAttr设置为旧版本双向适应
     */
    public static void updateDefaultFitAttrToOldDoubleFit(ReportFitAttr reportFitAttr) {
        if (reportFitAttr != null) {
            // Only the DEFAULT state is replaced, so an explicit fit set on a sheet is kept.
            if (reportFitAttr.fitStateInPC() == FitType.DEFAULT.getState()) {
                reportFitAttr.setFitStateInPC(fitStateInPC4OldDoubleFit);
            }
        }
    }

    /**
     * 是否为旧版本双向适应
     */
    public static boolean isOldDoubleFit(ReportFitAttr workBookReportFitAttr) {
        return workBookReportFitAttr != null && workBookReportFitAttr.fitStateInPC() == fitStateInPC4OldDoubleFit;
    }


    /**
     * 获取旧版本双向适应的设计时适布局类型
     */
    public static FitType getFitTypeForOldDoubleFit() {
        return fitTypeForOldFit;
    }

    /**
     * 将旧版本双向适应的PC端ReportFitAttr恢复为默认的适配状态
     */
    public static void revertFitAttrForOldDoubleFit(ReportFitAttr reportFitAttr) {
        if (reportFitAttr != null) {
            // Undoes both marking methods, but always to DEFAULT: an attribute that was DOUBLE_FIT
            // before marking does not come back as DOUBLE_FIT.
            if (reportFitAttr.fitStateInPC() == fitStateInPC4OldDoubleFit) {
                reportFitAttr.setFitStateInPC(FitType.DEFAULT.getState());
            }
        }
    }


    /**
     * 是否需要更新 DuchampElementCaseWidget 的Cell大小信息
     * @param fitAttr 自动响应信息的 ReportFitAttr
     * @return 是则返回true
     */
    public static boolean needUpdateCellSizeForOldDoubleFit(ReportFitAttr fitAttr) {
        // Gives the same result as isOldDoubleFit, which already returns false for null.
        return fitAttr != null && CptDoubleFitCompatibility.isOldDoubleFit(fitAttr);
    }

    /**
     * 更新 DuchampElementCaseWidget 的Cell大小信息
     * @param duchampElementCaseWidget Duchamp层DuchampElementCaseWidget
     * @param set 数据源
     * @param jsonWidget json层的报表组件
     * @param workBookId WorkBookId
     */
    public static void updateCellSizeForOldDoubleFit(DuchampElementCaseWidget duchampElementCaseWidget, PageSetProvider set, JSONWidget jsonWidget, String workBookId) {
        // The attribute that gets switched to horizontal fit at the end comes from the widget, not
        // from the page set.
        ReportFitAttr fitAttr = duchampElementCaseWidget.getFitAttr();
        DuchampLoggerFactory.getCompatibleLogger().info("workBook {} need update cell size for old double fit.", workBookId);

        try {
            // 报表组件的大小
            int widgetWidth = jsonWidget.getOptions().getJSONObject("states").getInt("width");
            int widgetHeight = jsonWidget.getOptions().getJSONObject("states").getInt("height");

            // 报表大小
            ClippedPageProvider clippedPageProvider = set.getPage(0).getPages()[0];
            FU[] heights = new FU[clippedPageProvider.getRowCount()];
            FU[] widths = new FU[clippedPageProvider.getColumnCount()];

            // 计算得到的报表大小
            double totalRowHeight = 0;
            double totalColumnWidth = 0;

            for (int i = 0; i < clippedPageProvider.getRowCount(); i++) {
                heights[i] = clippedPageProvider.getRowHeight(i);
                // Sizes are summed in pixels at 96 DPI so they can be compared with the widget's
                // pixel size, while the arrays keep the original FU values for scaling.
                double rowHeight = clippedPageProvider.getRowHeight(i).toPixD(96);
                totalRowHeight += rowHeight;
            }

            for (int i = 0; i < clippedPageProvider.getColumnCount(); i++) {
                widths[i] = clippedPageProvider.getColumnWidth(i);
                double columnWidth = clippedPageProvider.getColumnWidth(i).toPixD(96);
                totalColumnWidth += columnWidth;
            }


            // 拉宽、拉高的比例
            double widthScale = Math.max(0.4, widgetWidth / totalColumnWidth);
            double heightScale = Math.max(0.4, widgetHeight / totalRowHeight);

            // Reads the sourceElementCase field by reflection; the scaled heights and widths are
            // written to that sheet.
            ElementCaseResultWorkSheet elementCaseResultWorkSheet = Reflect.on(clippedPageProvider).get("sourceElementCase");

            // 按拉高比例缩放行高
            for (int i = 0; i < heights.length; i ++) {
                FU temp = heights[i];
                // The cast truncates toward zero. For example, 1000 FU at scale 1.5 becomes 1500,
                // and 999 FU at 0.4 becomes 399.
                temp = FU.getInstance((long) (temp.toFU() * heightScale));

                elementCaseResultWorkSheet.setRowHeight(i, temp);
            }

            // 按拉宽比例缩放列宽
            for (int i = 0; i < widths.length; i ++) {
                FU temp = widths[i];
                temp = FU.getInstance((long) (temp.toFU() * widthScale));
                elementCaseResultWorkSheet.setColumnWidth(i, temp);
            }

            // After the switch to horizontal fit, needUpdateCellSizeForOldDoubleFit returns false
            // for this attribute, so the stretch is not applied a second time.
            fitAttr.setFitStateInPC(FitType.HORIZONTAL_FIT.getState());
            DuchampLoggerFactory.getCompatibleLogger().info("workBook {} update cell size for old double fit success.", workBookId);

        } catch (Exception e) {
            DuchampLoggerFactory.getCompatibleLogger().info("workBook {} update cell size for old double fit failed.", workBookId);
            FineLoggerFactory.getLogger().error(e, e.getMessage());
        }
    }
}
