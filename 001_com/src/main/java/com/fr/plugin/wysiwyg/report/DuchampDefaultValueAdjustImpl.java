/*
 * Adjusts designer defaults for Duchamp mode. Cell and chart font sizes are converted between pt
 * and px, and charts take the current theme from the JS bridge. Color fills, the color selector,
 * the popup choice and JS content checks switch to Duchamp versions. Most methods first test
 * DesignModeContext.isDuchampMode(); outside that mode they return early, defer to the base class,
 * or use the plain resolution formula. The methods share no state, and only the three constants
 * feed the size conversions.
 */
package com.fr.plugin.wysiwyg.report;

import com.fr.base.Style;
import com.fr.base.chart.BaseChartCollection;
import com.fr.chart.base.AttrChangeConfig;
import com.fr.chart.chartattr.ChartCollection;
import com.fr.chartx.attr.ChartProvider;
import com.fr.design.base.mode.DesignModeContext;
import com.fr.design.form.util.FontTransformUtil;
import com.fr.design.fun.impl.AbstractDefaultValueAdjustProvider;
import com.fr.design.style.background.gradient.FixedGradientBarNoTheme;
import com.fr.design.style.color.ColorAdjustPane;
import com.fr.general.FRFont;
import com.fr.json.revise.EmbedJson;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.chart.attr.plot.VanChartPlot;
import com.fr.plugin.chart.vanchart.VanChart;
import com.fr.plugin.wysiwyg.DesignerUtils;
import com.fr.plugin.wysiwyg.chart.ChartTraverseHelper;
import com.fr.plugin.wysiwyg.chart.ExtendChartHelper;
import com.fr.plugin.wysiwyg.chart.config.DefaultStyleHelper4PtPx;
import com.fr.plugin.wysiwyg.compatible.CompatibleChartPtPxProcessor;
import com.fr.plugin.wysiwyg.menu.DuchampJSContentPane;
import com.fr.plugin.wysiwyg.web.bean.theme.ThemeChartWidgetContent;
import com.fr.plugin.wysiwyg.web.controller.ChartThemeStyleApplyUtils;
import com.fr.report.cell.CellElement;
import com.fr.stable.collections.combination.Pair;
import com.fr.third.fasterxml.jackson.core.JsonProcessingException;

import java.awt.Color;
import java.awt.Font;
import java.util.List;

public class DuchampDefaultValueAdjustImpl extends AbstractDefaultValueAdjustProvider {

    /**
     * ADJUST is added before truncating size * NUM, so a float product that lands a hair under a
     * whole number, such as 104.99999 for 10.5, still truncates to 105. NUM scales sizes to
     * tenths, and CHANGE is the base resolution of 96 that the sizes are divided by.
     */
    private static final double ADJUST = 0.000001;
    private static final float NUM = 10f;
    private static final int CHANGE = 96;

    public DuchampDefaultValueAdjustImpl() {
    }

    public int currentAPILevel() {
        return 2;
    }
    /**
     * 按 96 分辨率换算单元格字体大小
     *
     * @param ce 单元格
     */
    public void adjustCellElement(CellElement ce) {
        if (!DesignModeContext.isDuchampMode()) {
            return;
        }
        Style style = ce.getStyle();
        FRFont font = style.getFRFont();
        // Takes the size the font shows at resolution 96 and applies it as the font's size. The
        // font and style are derived anew and set back on the cell, not changed in place.
        int fontSize = font.getShowSize(CHANGE);
        font = font.applySize(fontSize);
        style = style.deriveFRFont(font);
        ce.setStyle(style);
    }

    public int adjustRichTextTransform(int size, double resolution) {
        if (DesignModeContext.isDuchampMode()) {
            // In Duchamp mode the size is returned unchanged. Otherwise it is scaled by the
            // resolution and rounded up.
            return size;
        }
        return FontTransformUtil.roundUp(size * resolution);
    }

    /**
     * 对图表集合的样式做 pt px 适配
     * @param chartCollection 图表集合
     */
    public void adjustChartCollectionStyle(BaseChartCollection chartCollection) {
        if (!DesignModeContext.isDuchampMode()) {
            return;
        }
        // 如果图表样式有设置
        ChartCollection collection = (ChartCollection) chartCollection;
        // A null change config means no chart style was set, so nothing is converted.
        AttrChangeConfig attrChangeConfig = collection.getChangeConfigAttr();
        if (null != attrChangeConfig) {
            // 统一对 pt px 适配处理
            DefaultStyleHelper4PtPx.pt2px(attrChangeConfig.getStyleAttr());
        }
    }

    public void adjustChart(ChartProvider chart) {
        if (!DesignModeContext.isDuchampMode()) {
            return;
        }
        // Read once and used by both branches. Charts that are neither a VanChart nor a big-screen
        // extended chart are left unchanged.
        ThemeChartWidgetContent themChartConfig = DesignerUtils.getJavaCallJSBridge().getThemeChartConfig();

        // The unit compatibility pass runs over the whole chart first. Then the theme style is
        // applied to the plot, using the bridge's dark flag.
        if (chart instanceof VanChart){
            // 处理兼容单位问题
            ChartTraverseHelper.traverseChart((VanChart) chart, CompatibleChartPtPxProcessor.getInstance());
            // 前后端切换主题（字体）
            ChartThemeStyleApplyUtils.applyWidgetStyle2VanChart(themChartConfig, DesignerUtils.getJavaCallJSBridge().isDark(), (VanChartPlot) ((VanChart) chart).getPlot());
        }  else if (ExtendChartHelper.isExtendChartFromBigScreen(chart)){
            // The big-screen path takes the theme as a JSON string. If serialization fails, the
            // error is logged and the chart keeps its current style.
            try {
                ChartThemeStyleApplyUtils.adjustCellBigScreenChartDefaultStyle(EmbedJson.MAPPER.writeValueAsString(themChartConfig), chart);
            } catch (JsonProcessingException e) {
                FineLoggerFactory.getLogger().error(e.getMessage(), e);
            }
        }
    }

    public Pair<Color[], Color[]> adjustChartDefaultColorFill() {
        if (DesignModeContext.isDuchampMode()) {
            return DesignerUtils.getChartDefaultColorFill();
        } else {
            // Outside Duchamp mode the pair holds the default palette and a two-color array of
            // white and FixedGradientBarNoTheme.NEW_CHARACTER.
            return new Pair(ColorAdjustPane.DEFAULT_COLORS, new Color[]{Color.WHITE, FixedGradientBarNoTheme.NEW_CHARACTER});
        }
    }

    public Font transformFontByResolution(FRFont frFont, int resolution) {
        if (!DesignModeContext.isDuchampMode()) {
            return new Font(frFont.getFontName(), frFont.getStyle(), frFont.getShowSize(resolution));
        }
        // 字号先放大十倍取整，再按分辨率换算，减少小字号的精度损失
        float size = frFont.getSize2D();
        // Only the first cast happens in floating point; the next two divisions mix int and float.
        // For 10.5 at resolution 72: 105 * 72 = 7560, integer division by 96 gives 78, dividing by
        // 10f gives 7.8, and the cast gives 7. At resolution 96 the same font gives 10.
        int realSize = (int) ((int) (size * NUM + ADJUST) * resolution / CHANGE / NUM);
        return new Font(frFont.getFontName(), frFont.getStyle(), realSize);
    }

    public String[] getAvailableFontFamilyNames4Report() {
        return DesignerUtils.getAvailableFontFamilyNames4Report();
    }

    /**
     * 获取图表颜色选择器
     * @return 颜色选择器
     */
    @Override
    public List getColorSelector() {
        if (!DesignModeContext.isDuchampMode()) {
            return super.getColorSelector();
        }
        return FVSColorSelectorStyle.COLOR_CONFIG;
    }

    /**
     * 覆盖弹窗方式
     */
    public boolean isNeedPostCombo4MobilePopupPane() {
        // This flag and the content-warning flag below are true exactly when Duchamp mode is on.
        return DesignModeContext.isDuchampMode();
    }

    /**
     * 覆盖内容警告方式
     */
    public boolean isNeedContentWarning4JsContentPane() {
        return DesignModeContext.isDuchampMode();
    }

    /**
     * js控件内容检查
     * @param content js控件内容
     */
    @Override
    public Pair<Boolean, String>checkJsContent(String content){
        if (!DesignModeContext.isDuchampMode()) {
            return super.checkJsContent(content);
        }
        return DuchampJSContentPane.checkContent(content);
    }
}
