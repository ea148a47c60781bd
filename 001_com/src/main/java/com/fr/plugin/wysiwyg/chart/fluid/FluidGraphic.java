/*
 * Holds the fluid-fill chart's banded colour settings and an animation flag, and turns them into
 * XML and a front-end JSON section. writeXML nests the band config inside an "attr" element, and
 * readXML reads both values back from that same element. addJSON gets its bands from
 * getAreaColorList. That list is either four generated bands spanning 1 down to 0 or the band list
 * the user set. The band config has no default, so it must be set before writing, cloning or
 * building JSON.
 */
package com.fr.plugin.wysiwyg.chart.fluid;

import com.fr.base.BaseFormula;
import com.fr.chart.base.AreaColor;
import com.fr.chart.base.ChartBaseUtils;
import com.fr.chart.chartglyph.MapHotAreaColor;
import com.fr.json.JSON;
import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.json.JSONFactory;
import com.fr.json.JSONObject;
import com.fr.plugin.chart.ToJSONUtils;
import com.fr.plugin.wysiwyg.chart.BigScreenJSONHelper;
import com.fr.stable.AssistUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/**
 * 水球图参数配置
 */
public class FluidGraphic implements XMLable {
    /**
     * The number of bands generated when the config's use type is 0. getValueArray turns this into
     * count + 1 boundaries.
     */
    public static final int DEFAULT_AREA_COLOR_COUNT = 4;
    public static final String XML = "FluidGraphic";

    /**
     * 分段区域颜色配置
     */
    private MapHotAreaColor piecewiseConfig;
    /**
     * 是否有动画
     */
    private boolean animation = true;

    public MapHotAreaColor getPiecewiseConfig() {
        return piecewiseConfig;
    }

    public void setPiecewiseConfig(MapHotAreaColor regionColorConfig) {
        this.piecewiseConfig = regionColorConfig;
    }

    public boolean isAnimation() {
        return animation;
    }

    public void setAnimation(boolean animation) {
        this.animation = animation;
    }

    @Override
    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(XML);
        // The band config is written inside "attr", so the two end() calls close "attr" first and
        // then the outer element.
        writer.startTAG("attr").attr("animation", isAnimation());
        this.getPiecewiseConfig().writeXML(writer);
        writer.end();
        writer.end();
    }


    @Override
    public void readXML(XMLableReader reader) {
        if (reader.isChildNode()) {
            String tagName = reader.getTagName();
            if (tagName.equals("attr")) {
                // A missing attribute reads as true, which matches the field's default.
                setAnimation(reader.getAttrAsBoolean("animation", true));
                this.setPiecewiseConfig((MapHotAreaColor) reader.readXMLObject(new MapHotAreaColor()));
            }

        }
    }

    @Override
    public FluidGraphic clone() throws CloneNotSupportedException {
        // super.clone copies the config reference, so the config is replaced by its own clone
        // below. Without that, both copies would share and change one band object.
        FluidGraphic fluidGraphic = (FluidGraphic) super.clone();
        fluidGraphic.setAnimation(this.isAnimation());
        fluidGraphic.setPiecewiseConfig((MapHotAreaColor) this.getPiecewiseConfig().clone());
        return fluidGraphic;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares the band config and the animation flag of both instances.
        return obj instanceof FluidGraphic
                && AssistUtils.equals(this.getPiecewiseConfig(), ((FluidGraphic) obj).getPiecewiseConfig())
                && AssistUtils.equals(this.animation, ((FluidGraphic) obj).animation);
    }

    @Override
    public int hashCode() {
        // Sums the hashes of the same two values that equals compares, so equal objects get equal
        // hashes.
        return AssistUtils.hashCode(this.getPiecewiseConfig())
                + AssistUtils.hashCode(this.animation);
    }

    public JSONObject addJSON() throws JSONException {
        JSONObject section = JSONFactory.createJSON(JSON.OBJECT);
        List<AreaColor> areaColorList = getAreaColorList();
        JSONArray data = JSONFactory.createJSON(JSON.ARRAY);
        JSONArray color = JSONFactory.createJSON(JSON.ARRAY);
        // Walks the bands from last to first and takes each band's min value and colour. It then
        // appends the max of band 0, so N bands give N + 1 section values and N colours. An empty
        // band list makes get(0) throw.
        for (int i = areaColorList.size() - 1; i >= 0; i--) {
            data.put(BigScreenJSONHelper.getMinValueFromAreaColor(areaColorList.get(i)));
            color.put(ToJSONUtils.getStringColor(areaColorList.get(i).getAreaColor()));
        }
        data.put(BigScreenJSONHelper.getMaxValueFromAreaColor(areaColorList.get(0)));
        section.put("section", data);
        section.put("colors", color);
        section.put("animation", isAnimation());
        return section;
    }

    private List<AreaColor> getAreaColorList() {
        List<AreaColor> areaColorList = new ArrayList<>();
        // Use type 0 builds bands from the main colour. Any other value returns the config's own
        // list unchanged.
        if (piecewiseConfig.getUseType() == 0) {
            Color[] colors = ChartBaseUtils.createColorsWithHSB(piecewiseConfig.getMainColor(), DEFAULT_AREA_COLOR_COUNT);
            BaseFormula[] intervalArray = getValueArray(DEFAULT_AREA_COLOR_COUNT);
            // intervalArray holds count + 1 boundaries and band i takes i and i + 1. This needs
            // colors to have no more entries than DEFAULT_AREA_COLOR_COUNT.
            for (int i = 0; i < colors.length; i++) {
                AreaColor areaColor = new AreaColor(intervalArray[i], intervalArray[i + 1], colors[i]);
                areaColorList.add(areaColor);
            }
        } else {
            areaColorList = piecewiseConfig.getAreaColorList();
        }
        return areaColorList;
    }

    private static BaseFormula[] getValueArray(int count) {
        BaseFormula[] baseFormulas = new BaseFormula[count + 1];
        for(int i = 0; i < baseFormulas.length; i++){
            // Boundary i is 1 - i/count. For count 4 this gives 1, 0.75, 0.5, 0.25, 0, so band 0
            // spans 1 to 0.75 and band 3 spans 0.25 to 0.
            baseFormulas[i] = BaseFormula.createFormulaBuilder().build(1 - 1D / count * i);
        }
        return baseFormulas;
    }

}
