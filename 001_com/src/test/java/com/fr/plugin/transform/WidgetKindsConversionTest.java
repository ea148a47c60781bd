/*
 * Converts one widget of each configured kind through WidgetAdapterFactory and compares its type
 * with the "type" in the matching Constants JSON. It then checks finer cases. Tab pages keep their
 * order. A chart widget takes its FVS type from its chart's id. A plot's auto refresh becomes an
 * enabled monitor refresh. A chart id with no FVS type yields an empty type plus a FAILED detail
 * in the context. The tabs() helper builds the card layout nesting that both tab checks start
 * from.
 */
package com.fr.plugin.transform;

import com.fr.chart.chartattr.ChartCollection;
import com.fr.form.ui.CardSwitchButton;
import com.fr.form.ui.ChartEditor;
import com.fr.form.ui.CheckBoxGroup;
import com.fr.form.ui.ComboBox;
import com.fr.form.ui.ComboCheckBox;
import com.fr.form.ui.DateEditor;
import com.fr.form.ui.ElementCaseEditor;
import com.fr.form.ui.FieldEditor;
import com.fr.form.ui.Label;
import com.fr.form.ui.PictureWidget;
import com.fr.form.ui.RadioGroup;
import com.fr.form.ui.TextEditor;
import com.fr.form.ui.TreeComboBoxEditor;
import com.fr.form.ui.TreeEditor;
import com.fr.form.ui.Widget;
import com.fr.form.ui.container.WAbsoluteLayout;
import com.fr.form.ui.container.WCardLayout;
import com.fr.form.ui.container.cardlayout.WCardMainBorderLayout;
import com.fr.form.ui.container.cardlayout.WCardTagLayout;
import com.fr.form.ui.container.cardlayout.WCardTitleLayout;
import com.fr.form.ui.container.cardlayout.WTabFitLayout;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.plugin.chart.PiePlot4VanChart;
import com.fr.plugin.chart.vanchart.VanChart;
import com.fr.plugin.transform.adapter.Constants;
import com.fr.plugin.transform.adapter.WidgetAdapterFactory;
import com.fr.plugin.transform.parser.ChartTabConfigParser;
import com.fr.plugin.transform.parser.MonitorRefreshAttr;
import org.junit.Test;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Each widget kind that the widget config names is converted by its adapter into the FVS widget
 * of the config's type.
 */
public class WidgetKindsConversionTest {

    @Test
    public void eachConfiguredWidgetKindConvertsToItsFvsType() {
        // LinkedHashMap keeps insertion order, so the names w0, w1 and so on follow the order of
        // the lines below.
        Map<Widget, String> kinds = new LinkedHashMap<>();
        kinds.put(new TextEditor(), Constants.TEXT_EDITOR);
        kinds.put(new Label(), Constants.LABEL);
        kinds.put(new ComboBox(), Constants.COMBO_BOX);
        kinds.put(new ComboCheckBox(), Constants.COMBO_CHECK_BOX);
        kinds.put(new DateEditor(), Constants.DATE_EDITOR);
        kinds.put(new TreeComboBoxEditor(), Constants.TREE_COMBO_BOX_EDITOR);
        kinds.put(new TreeEditor(), Constants.TREE_EDITOR);
        kinds.put(new RadioGroup(), Constants.RADIO_GROUP);
        kinds.put(new CheckBoxGroup(), Constants.CHECK_BOX_GROUP);
        kinds.put(new PictureWidget(), Constants.PICTURE);
        kinds.put(new ElementCaseEditor(), Constants.ELEMENT_CASE_EDITOR);
        kinds.put(new WAbsoluteLayout(), Constants.ABSOLUTE_LAYOUT);
        kinds.put(tabs(), Constants.TAB_LAYOUT);
        // the web page widget comes from another plug-in: known to the conversion by its kind
        kinds.put(new FieldEditor() {
            @Override
            public String getXType() {
                return "rh.iframe";
            }
        }, Constants.IFRAME);

        List<String> failures = new ArrayList<>();
        int n = 0;
        for (Map.Entry<Widget, String> kind : kinds.entrySet()) {
            Widget widget = kind.getKey();
            // The n++ gives each widget a distinct name, so a name not carried into the output is
            // caught below.
            widget.setWidgetName("w" + n++);
            // Failures are collected instead of asserted one at a time, so one run lists every
            // failing kind with its xtype and either the type it got or the exception.
            try {
                JSONObject json = WidgetAdapterFactory.getWidgetAdapter(widget).createJSONObject(new ConvertContext());
                // Each Constants value is a JSON text, and its "type" field is the FVS type
                // expected for that kind.
                String expected = new JSONObject(kind.getValue()).getString("type");
                if (!expected.equals(json.getString("type")) || !widget.getWidgetName().equals(json.getString("name"))) {
                    failures.add(widget.getXType() + " -> " + json.getString("type"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                failures.add(widget.getXType() + " -> " + e);
            }
        }
        assertTrue(failures.toString(), failures.isEmpty());
    }

    /** A tab widget as the designer makes it: a title with its tags above cards holding one tab each. */
    private static WCardMainBorderLayout tabs() {
        WCardTitleLayout title = new WCardTitleLayout();
        WCardTagLayout tags = new WCardTagLayout();
        // The button text is what the tab check reads back as the page's tabName.
        tags.addWidget(new CardSwitchButton("Tab 1"));
        title.setTagPart(tags);
        WCardLayout cards = new WCardLayout();
        WTabFitLayout tab = new WTabFitLayout();
        tab.setWidgetName("tab0");
        // The card gets the name tab0 so the page has a widget name of its own.
        cards.addWidget(tab);
        WCardMainBorderLayout tabs = new WCardMainBorderLayout();
        tabs.setTitlePart(title);
        tabs.setCardPart(cards);
        return tabs;
    }

    @Test
    public void tabPagesKeepTheirOrder() {
        WCardMainBorderLayout tabs = tabs();
        // A second tag and a second card are added after the first, making two pages that must
        // come out in this order.
        tabs.getTitlePart().getTagPart().addWidget(new CardSwitchButton("Tab 2"));
        WTabFitLayout second = new WTabFitLayout();
        second.setWidgetName("tab1");
        tabs.getCardPart().addWidget(second);
        tabs.setWidgetName("tabs");

        JSONObject json = WidgetAdapterFactory.getWidgetAdapter(tabs).createJSONObject(new ConvertContext());
        // Pages are listed under _widgets, while children holds ids; the first child id must be
        // the first page's id.
        JSONArray pages = json.getJSONArray("_widgets");
        assertEquals("Tab 1", pages.getJSONObject(0).getJSONObject("props").getString("tabName"));
        assertEquals("Tab 2", pages.getJSONObject(1).getJSONObject("props").getString("tabName"));
        assertEquals(pages.getJSONObject(0).getString("id"), json.getJSONArray("children").getString(0));
    }

    @Test
    public void chartWidgetTakesTheTypeOfItsChart() {
        ChartEditor editor = new ChartEditor();
        editor.setWidgetName("pie");
        // The chart id "VanChartPiePlot" with a pie plot is expected to give type d-chart-PIE and
        // widgetType chart.
        editor.setChartCollection(new ChartCollection(new VanChart("VanChartPiePlot", new PiePlot4VanChart())));

        JSONObject json = WidgetAdapterFactory.getWidgetAdapter(editor).createJSONObject(new ConvertContext());

        assertEquals("chart", json.getString("widgetType"));
        assertEquals("d-chart-PIE", json.getString("type"));
    }

    @Test
    public void chartThatRefreshesItselfStillRefreshesAfterConversion() {
        PiePlot4VanChart plot = new PiePlot4VanChart();
        // The plot's refresh value 10 should come back as the monitor's interval, with refresh
        // switched on.
        plot.setAutoRefreshPerSecond(10);

        MonitorRefreshAttr refresh = ChartTabConfigParser.getTransformedChartTabConfig(
                new ChartCollection(new VanChart("VanChartPiePlot", plot))).getMonitorRefreshAttr();

        assertTrue(refresh.isEnable());
        // A delta of 0 requires the interval to equal 10 exactly.
        assertEquals(10, refresh.getInterval(), 0);
    }

    @Test
    public void chartOfAKindWithoutFvsTypeIsReported() {
        ChartEditor editor = new ChartEditor();
        editor.setWidgetName("odd");
        // The same pie plot is used as in the test above, and only the chart id differs, so the
        // unknown id alone causes the failure.
        editor.setChartCollection(new ChartCollection(new VanChart("SomeOtherPlot", new PiePlot4VanChart())));
        ConvertContext context = new ConvertContext();

        JSONObject json = WidgetAdapterFactory.getWidgetAdapter(editor).createJSONObject(context);

        // The widget is still produced, with an empty type; the problem is recorded in the context
        // instead of being thrown.
        assertEquals("", json.getString("type"));
        // Details are kept in a map of lists. The first entry of the first list is read, since
        // this context converted only one widget.
        TransformDetail detail = context.getTransformDetails().values().iterator().next().get(0);
        assertEquals("WIDGET_TYPE_UNSUPPORTED", detail.getRuleCode());
        assertEquals(TransformResultType.FAILED, detail.getTransformResultType());
    }
}
