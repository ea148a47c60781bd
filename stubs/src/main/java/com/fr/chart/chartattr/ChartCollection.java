/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.chart.chartattr;

import com.fr.base.chart.BaseChartCollection;
import com.fr.base.chart.cross.FormulaProcessor;
import com.fr.chart.base.AttrChangeConfig;
import com.fr.chart.impl.AbstractChartWithData;
import com.fr.chartx.attr.ChartProvider;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** The charts of one chart element, one of which is selected (shown). */
public class ChartCollection extends BaseChartCollection implements Cloneable, com.fr.stable.xml.XMLable {

    private List<ChartProvider> charts = new ArrayList<ChartProvider>();
    private int selectedIndex;
    private AttrChangeConfig changeConfigAttr = new AttrChangeConfig();

    public ChartCollection() {
    }

    public ChartCollection(ChartProvider chart) {
        addChart(chart);
    }

    public void addChart(ChartProvider chart) {
        charts.add(chart);
    }

    public int getChartCount() {
        return charts.size();
    }

    /** The chart at the index when it is of the type, else null. */
    public <T> T getChart(int index, Class<T> type) {
        if (index < 0 || index >= charts.size()) {
            return null;
        }
        ChartProvider chart = charts.get(index);
        return type.isInstance(chart) ? type.cast(chart) : null;
    }

    public void setChart(int index, ChartProvider chart) {
        charts.set(index, chart);
    }

    public void removeNameObject(int index) {
        if (index >= 0 && index < charts.size()) {
            charts.remove(index);
            if (selectedIndex >= charts.size()) {
                selectedIndex = Math.max(0, charts.size() - 1);
            }
        }
    }

    /**
     * The fonts the chart at the index uses: every font reachable from the chart's settings
     * (titles, legend, axes, labels...). Empty for an index with no chart.
     */
    public java.util.Set<com.fr.general.FRFont> getUsedFonts(int index) {
        java.util.Set<com.fr.general.FRFont> fonts = new java.util.LinkedHashSet<com.fr.general.FRFont>();
        if (index >= 0 && index < charts.size()) {
            collectFonts(charts.get(index), fonts, java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<Object, Boolean>()));
        }
        return fonts;
    }

    private static void collectFonts(Object value, java.util.Set<com.fr.general.FRFont> fonts, java.util.Set<Object> seen) {
        if (value == null || !seen.add(value)) {
            return;
        }
        if (value instanceof com.fr.general.FRFont) {
            fonts.add((com.fr.general.FRFont) value);
            return;
        }
        if (value instanceof Iterable) {
            for (Object item : (Iterable<?>) value) {
                collectFonts(item, fonts, seen);
            }
            return;
        }
        if (value instanceof java.util.Map) {
            collectFonts(((java.util.Map<?, ?>) value).values(), fonts, seen);
            return;
        }
        if (value instanceof Object[]) {
            for (Object item : (Object[]) value) {
                collectFonts(item, fonts, seen);
            }
            return;
        }
        if (!value.getClass().getName().startsWith("com.fr.")) {
            return;
        }
        for (Class<?> type = value.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (java.lang.reflect.Field field : type.getDeclaredFields()) {
                if (field.getType().isPrimitive() || java.lang.reflect.Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    collectFonts(field.get(value), fonts, seen);
                } catch (RuntimeException | IllegalAccessException e) {
                    // a field that cannot be read holds no font we can see
                }
            }
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public ChartProvider getSelectedChartProvider() {
        return getChart(selectedIndex, ChartProvider.class);
    }

    public <T> T getSelectedChartProvider(Class<T> type) {
        return getChart(selectedIndex, type);
    }

    public <T> T getSelectedChart(Class<T> type) {
        return getChart(selectedIndex, type);
    }

    public AttrChangeConfig getChangeConfigAttr() {
        return changeConfigAttr;
    }

    public void setChangeConfigAttr(AttrChangeConfig changeConfigAttr) {
        this.changeConfigAttr = changeConfigAttr;
    }

    /** The names of the data sets the charts read. */
    public Set<String> getDataSetNames() {
        Set<String> names = new LinkedHashSet<String>();
        for (ChartProvider chart : charts) {
            if (chart instanceof AbstractChartWithData) {
                ((AbstractChartWithData) chart).addDataSetNames(names);
            }
        }
        return names;
    }

    public void renameTableData(String oldName, String newName) {
        for (ChartProvider chart : charts) {
            if (chart instanceof AbstractChartWithData) {
                ((AbstractChartWithData) chart).renameTableData(oldName, newName);
            }
        }
    }

    /** The charts computed: one glyph per chart, at no particular size. */
    public com.fr.base.chart.BaseChartPainter createResultChartPainter(com.fr.stable.script.CalculatorProvider calculator, com.fr.base.chart.result.WebChartIDInfo chartIDInfo) {
        return createResultChartPainter(calculator, chartIDInfo, 0, 0);
    }

    /** The charts computed for a width x height pixel area: one glyph per chart, in order. */
    public com.fr.base.chart.BaseChartPainter createResultChartPainter(com.fr.stable.script.CalculatorProvider calculator, com.fr.base.chart.result.WebChartIDInfo chartIDInfo, int width, int height) {
        List<com.fr.base.chart.BaseChartGlyph> glyphs = new ArrayList<com.fr.base.chart.BaseChartGlyph>();
        for (int i = 0; i < charts.size(); i++) {
            com.fr.plugin.chart.vanchart.VanChartGlyph glyph = new com.fr.plugin.chart.vanchart.VanChartGlyph();
            com.fr.chart.ChartWebPara para = new com.fr.chart.ChartWebPara();
            para.setCalculator(calculator);
            para.setChartIDInfo(chartIDInfo);
            glyph.setChart(charts.get(i), para);
            glyphs.add(glyph);
        }
        com.fr.chartx.result.ResultChartPainter painter = new com.fr.chartx.result.ResultChartPainter(glyphs, width, height);
        painter.setSelectedIndex(selectedIndex);
        return painter;
    }

    /**
     * The parameters ("$name") the formulas of the charts refer to, each once, in order.
     */
    public String[] dependence(com.fr.stable.script.CalculatorProvider calculator) {
        final Set<String> parameters = new LinkedHashSet<String>();
        final java.util.regex.Pattern reference = java.util.regex.Pattern.compile("\\$[\\p{L}_][\\p{L}\\p{N}_]*");
        dealFormula(new FormulaProcessor() {
            @Override
            public void dealWith(Object formula) {
                String content = formula instanceof com.fr.base.BaseFormula ? ((com.fr.base.BaseFormula) formula).getContent() : null;
                if (content != null) {
                    java.util.regex.Matcher matcher = reference.matcher(content);
                    while (matcher.find()) {
                        parameters.add(matcher.group());
                    }
                }
            }

            @Override
            public Type getType() {
                return Type.DEPENDENCE;
            }
        });
        return parameters.toArray(new String[0]);
    }

    @Override
    public void dealFormula(FormulaProcessor processor) {
        for (ChartProvider chart : charts) {
            if (chart instanceof AbstractChartWithData) {
                ((AbstractChartWithData) chart).dealFormula(processor);
            }
        }
    }

    @Override
    public ChartCollection clone() throws CloneNotSupportedException {
        ChartCollection result = (ChartCollection) super.clone();
        result.charts = new ArrayList<ChartProvider>();
        for (ChartProvider chart : charts) {
            result.charts.add((ChartProvider) chart.clone());
        }
        return result;
    }

    /** Reads the selected index and each "Chart" element as the chart of the class it names. */
    @Override
    public void readXML(com.fr.stable.xml.XMLableReader reader) {
        if (reader.isAttr()) {
            selectedIndex = reader.getAttrAsInt("selectedIndex", 0);
            return;
        }
        if ("ChartCollection".equals(reader.getTagName())) {
            // the collection's own element inside a wrapper: its attributes and charts
            reader.readXMLObject(this);
            return;
        }
        if ("Chart".equals(reader.getTagName())) {
            com.fr.stable.xml.XMLable chart = com.fr.general.xml.GeneralXMLTools.readXMLable(reader);
            if (chart instanceof ChartProvider) {
                charts.add((ChartProvider) chart);
            }
        }
    }

    /** Writes the charts that can write themselves, each as a "Chart" element naming its class. */
    @Override
    public void writeXML(com.fr.stable.xml.XMLPrintWriter writer) {
        writer.startTAG("ChartCollection").attr("selectedIndex", selectedIndex);
        for (ChartProvider chart : charts) {
            if (chart instanceof com.fr.stable.xml.XMLable) {
                com.fr.general.xml.GeneralXMLTools.writeXMLable(writer, (com.fr.stable.xml.XMLable) chart, "Chart");
            }
        }
        writer.end();
    }
}
