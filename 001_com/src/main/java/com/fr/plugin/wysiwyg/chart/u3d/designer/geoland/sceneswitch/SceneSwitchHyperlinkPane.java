/*
 * Hyperlink list for scene switching that offers five link kinds: dynamic-parameter JavaScript,
 * plain JavaScript, related cell, related float element and form link. Each kind pairs a link
 * class with an editor pane class. The two nested panes extend the stock parameter and JavaScript
 * editors to return chart parameter type 1 and drop the rename option, while the other three kinds
 * reuse existing ChartNoRename editors. refreshNameableCreator always rebuilds this same list.
 */
package com.fr.plugin.wysiwyg.chart.u3d.designer.geoland.sceneswitch;

import com.fr.chart.web.ChartHyperRelateCellLink;
import com.fr.chart.web.ChartHyperRelateFloatLink;
import com.fr.design.chart.series.SeriesCondition.impl.ChartHyperRelateCellLinkPane;
import com.fr.design.chart.series.SeriesCondition.impl.ChartHyperRelateFloatLinkPane;
import com.fr.design.chart.series.SeriesCondition.impl.FormHyperlinkPane;
import com.fr.design.gui.controlpane.NameObjectCreator;
import com.fr.design.gui.controlpane.NameableCreator;
import com.fr.design.i18n.Toolkit;
import com.fr.design.javascript.JavaScriptImplPane;
import com.fr.design.javascript.ParameterJavaScriptPane;
import com.fr.js.FormHyperlinkProvider;
import com.fr.js.JavaScriptImpl;
import com.fr.js.ParameterJavaScript;
import com.fr.plugin.wysiwyg.chart.designer.comps.DefaultHyperlinkPane;
import com.fr.stable.bridge.StableFactory;

import java.util.HashMap;

/**
 * 场景切换超链设置面板
 */
public class SceneSwitchHyperlinkPane extends DefaultHyperlinkPane {

    @Override
    public NameableCreator[] createNameableCreators() {
        // The form link class is looked up at runtime through StableFactory under the mark
        // FormHyperlink, and its runtime class becomes the creator's type. This requires the
        // lookup to return an instance, since getClass is called on it.
        FormHyperlinkProvider formHyperlink = (FormHyperlinkProvider) StableFactory.getMarkedInstanceObjectFromClass("FormHyperlink", FormHyperlinkProvider.class);
        return new NameableCreator[]{
                new NameObjectCreator(Toolkit.i18nText("Fine-Design_Basic_JavaScript_Dynamic_Parameters"), ParameterJavaScript.class, ParameterChartNoRename.class),
                new NameObjectCreator(Toolkit.i18nText("Fine-Design_Report_JavaScript"), JavaScriptImpl.class, JSChartNoRename.class),
                new NameObjectCreator(Toolkit.i18nText("Fine-Design_Chart_Hyper_Related_Cell"), ChartHyperRelateCellLink.class, ChartHyperRelateCellLinkPane.ChartNoRename.class),
                new NameObjectCreator(Toolkit.i18nText("Fine-Design_Chart_Hyper_Related_Float"), ChartHyperRelateFloatLink.class, ChartHyperRelateFloatLinkPane.ChartNoRename.class),
                new NameObjectCreator(Toolkit.i18nText("Fine-Design_Chart_Hyperlink_Form_Link"), formHyperlink.getClass(), FormHyperlinkPane.ChartNoRename.class)
        };
    }

    @Override
    public void refreshNameableCreator(NameableCreator[] creators) {
        // The creators passed in are ignored and replaced with a fresh list, so the form link type
        // is looked up again on every refresh.
        super.refreshNameableCreator(createNameableCreators());
    }

    @Override
    protected String getAddItemText() {
        return Toolkit.i18nText("Fine-Plugin_Switch_Scene_Hyperlink");
    }



    /**
     * Parameter JavaScript editor with the chart parameter type fixed at 1 and no rename option.
     * Both constructors only forward to the parent.
     */
    public static class ParameterChartNoRename extends ParameterJavaScriptPane {

        public ParameterChartNoRename() {
            super();
        }

        public ParameterChartNoRename(HashMap hyperLinkEditorMap, boolean needRemindChart) {
            super(hyperLinkEditorMap, needRemindChart);
        }

        /**
         * Fixed at 1, the same value JSChartNoRename returns, so both JavaScript editors use one
         * parameter type.
         */
        protected int getChartParaType() {
            return 1;
        }

        /**
         * Returning false matches the NoRename editors used for the other three link kinds.
         */
        protected boolean needRenamePane() {
            return false;
        }
    }


    /**
     * Plain JavaScript editor that mirrors ParameterChartNoRename, with the same parameter type
     * and no rename option. Its constructors only forward to JavaScriptImplPane.
     */
    public static class JSChartNoRename extends JavaScriptImplPane {

        public JSChartNoRename() {
            super();
        }

        public JSChartNoRename(HashMap hyperLinkEditorMap, boolean needRemindChart) {
            super(hyperLinkEditorMap, needRemindChart);
        }

        protected int getChartParaType() {
            return 1;
        }

        protected boolean needRenamePane() {
            return false;
        }
    }


}
