/*
 * Adapts the chart hyperlink pane to edit a standalone NameJavaScriptGroup instead of one held by
 * a Plot. populateBean and updateBean call the base populate and update with a null Plot, and the
 * two hook overrides route the group through currentHyperlinkGroup.
 */
package com.fr.plugin.wysiwyg.chart.designer.comps;

import com.fr.base.BaseFormula;
import com.fr.chart.chartattr.Plot;
import com.fr.js.NameJavaScriptGroup;
import com.fr.van.chart.custom.component.VanChartHyperLinkPane;

import java.util.HashMap;
import java.util.Map;

/**
 * 新版联动面板，和
 * com.fr.van.chart.custom.component.VanChartHyperLinkPane有差异，进行单独封装
 */
public class DefaultHyperlinkPane extends VanChartHyperLinkPane {

    /**
     * Group shown by the pane; populateBean sets it, and updateHotHyperLink replaces it with the
     * edited group that updateBean returns.
     */
    private NameJavaScriptGroup currentHyperlinkGroup;
    private Map<String, BaseFormula> paraEditorMap;

    /**
     * Starts with an empty parameter map until setParaEditorMap is called.
     */
    public DefaultHyperlinkPane() {
        this(new HashMap<String, BaseFormula>());
    }

    public DefaultHyperlinkPane(Map<String, BaseFormula> paraEditorMap) {
        super();
        setParaEditorMap(paraEditorMap);
    }

    /**
     * 用于动态替换参数联动框可赋值的参数内容，默认图表中的参数等
     */
    public void setParaEditorMap(Map<String, BaseFormula> paraEditorMap) {
        this.paraEditorMap = paraEditorMap;
    }

    /**
     * 相比热点，简化联动实现接口，并不需要插件自定义面板
     */
    public void populateBean(NameJavaScriptGroup group) {
        this.currentHyperlinkGroup = group;
        populate((Plot) null);
    }

    public NameJavaScriptGroup updateBean() {
        update((Plot) null);
        return currentHyperlinkGroup;
    }

    @Override
    protected Map<String, BaseFormula> getHyperLinkEditorMap() {
        return paraEditorMap;
    }

    @Override
    protected NameJavaScriptGroup populateHotHyperLink(Plot plot) {
        return currentHyperlinkGroup;
    }

    @Override
    protected void updateHotHyperLink(Plot plo, NameJavaScriptGroup nameGroup) {
        this.currentHyperlinkGroup = nameGroup;
    }
}
