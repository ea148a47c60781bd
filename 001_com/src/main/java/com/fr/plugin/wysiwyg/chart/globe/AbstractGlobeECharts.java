/*
 * Base for globe charts that sets up shared defaults and builds the chart's option JSON. The
 * constructor sets the background image, a one-stage gradient legend in the theme colour, and
 * white text for title, tooltip and legend. createAttributeConfig adds, in order, the parent's
 * options, the subclass's data, title, visual map, tooltip and globe settings. The globe settings
 * get the background and outRadius. XML, clone and equals add the Globe settings on top of the
 * parent's.
 */
package com.fr.plugin.wysiwyg.chart.globe;

import com.fr.base.background.ImageFileBackground;
import com.fr.chart.ChartWebPara;
import com.fr.chart.ChartWebParaProvider;
import com.fr.extended.chart.HyperLinkPara;
import com.fr.general.ComparatorUtils;
import com.fr.general.IOUtils;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.plugin.chart.range.GradualIntervalConfig;
import com.fr.plugin.chart.range.glyph.GradualColorDist;
import com.fr.plugin.wysiwyg.chart.AbstractECharts;
import com.fr.plugin.wysiwyg.chart.HyperlinkParaFactory;
import com.fr.plugin.wysiwyg.chart.attr.Globe;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

/**
 * 地球类型图表的基础属性配置
 */
public abstract class AbstractGlobeECharts extends AbstractECharts {
    private static final int OUTER_RADIUS = 50;
    /**
     * Loaded once per class and handed to every instance's background in the constructor.
     */
    private static BufferedImage globeImage = IOUtils.readImage("com/fr/plugin/wysiwyg/chart/globe/image/globe.png");

    /**
     * 地球参数
     */
    private Globe globe = new Globe();

    public Globe getGlobe() {
        return globe;
    }

    public void setGlobe(Globe globe) {
        this.globe = globe;
    }

    public AbstractGlobeECharts() {
        // The constructor calls getThemeColor, which can be overridden. An override runs before
        // the subclass's fields are set, so it must not rely on them.
        setDefaultTooltipItemEnabled();
        this.setBackground(new ImageFileBackground(globeImage));
        GradualIntervalConfig gradualIntervalConfig = new GradualIntervalConfig(getThemeColor());
        // The gradient has one stage, with the theme colour at both 0 and 1.
        gradualIntervalConfig.setDivStage(1);
        ArrayList<GradualColorDist> gradualColors = new ArrayList<>();
        gradualColors.add(new GradualColorDist(0, getThemeColor()));
        gradualColors.add(new GradualColorDist(1, getThemeColor()));
        gradualIntervalConfig.setGradualColorDistList(gradualColors);
        this.getELegend().setContinuousConfig(gradualIntervalConfig);
        this.getELegend().getPiecewiseConfig().setMainColor(getThemeColor());
        this.getETitle().getTextStyle().setForeground(Color.WHITE);
        this.getTooltip().getTextStyle().setForeground(Color.WHITE);
        this.getELegend().getTextStyle().setForeground(Color.WHITE);
    }

    protected Color getThemeColor(){
        return new Color(0,144,213);
    }

    protected void setDefaultTooltipItemEnabled() {
        setItemEnabled(HyperlinkParaFactory.LONGITUDE);
        setItemEnabled(HyperlinkParaFactory.LATITUDE);
    }

    protected void setItemEnabled(HyperLinkPara para) {
        // Looks up the position of para in tooltipParas() and passes it to the tooltip's
        // setItemEnabledFalse.
        this.getTooltip().setItemEnabledFalse(HyperlinkParaFactory.getParaIndex(tooltipParas(), para));
    }

    /**
     * 生成JSON属性
     *
     * @return JSON
     */
    @Override
    public JSONObject createAttributeConfig(ChartWebParaProvider chartWebPara) throws JSONException {
        JSONObject optionConfig = super.createAttributeConfig(chartWebPara);
        addDataJSON(optionConfig, chartWebPara);
        getETitle().addJSON(optionConfig);
        addVisualMapJSON(optionConfig);
        // Both this call and the globe call below cast chartWebPara to ChartWebPara. Any other
        // provider type throws ClassCastException.
        getTooltip().addJSON(optionConfig, tooltipParas(), (ChartWebPara) chartWebPara);
        getGlobe().addJSON(optionConfig, getBackground(), outRadius(), (ChartWebPara) chartWebPara);
        return optionConfig;
    }

    protected abstract void addDataJSON(JSONObject jsonObject, ChartWebParaProvider chartWebPara) throws JSONException;

    protected int outRadius(){
        return OUTER_RADIUS;
    }

    @Override
    public void readXML(XMLableReader reader) {
        if (reader.isChildNode()) {
            // The parent reads its own child tags first. A child named "Globe" then replaces the
            // current globe settings.
            super.readXML(reader);
            String tag = reader.getTagName();
            if (ComparatorUtils.equals(tag, "Globe")) {
                setGlobe((Globe) reader.readXMLObject(new Globe()));
            }
        }
    }

    @Override
    public void writeXML(XMLPrintWriter writer) {
        super.writeXML(writer);
        // Globe settings are written after everything the parent writes.
        this.getGlobe().writeXML(writer);
    }

    @Override
    public AbstractGlobeECharts clone() throws CloneNotSupportedException {
        AbstractGlobeECharts newObject = (AbstractGlobeECharts) super.clone();
        // The globe is cloned so the copy does not share it with the original.
        newObject.setGlobe(this.getGlobe().clone());
        return newObject;
    }

    @Override
    public boolean equals(Object ob) {
        return super.equals(ob)
                && ob instanceof AbstractGlobeECharts
                && ComparatorUtils.equals(this.getGlobe(), ((AbstractGlobeECharts) ob).getGlobe());
    }
}
