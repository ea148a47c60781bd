/*
 * Keeps a meter's label settings and interval-colour settings, saves them as XML and turns them
 * into JSON for the client. Each ETooltipItem pairs a visibility flag with a number format, and
 * addGraphicJSON maps item i to the i-th of indicatorValue, maxScale and percentage. The gradual
 * config either asks for a fixed automatic palette or, when custom, is spread over the data's
 * min-to-max range to give coloured sub-ranges.
 */
package com.fr.plugin.wysiwyg.chart.meter;

import com.fr.base.CoreDecimalFormat;
import com.fr.base.FRContext;
import com.fr.json.JSON;
import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.json.JSONFactory;
import com.fr.json.JSONObject;
import com.fr.plugin.chart.range.glyph.GradualColorDist;
import com.fr.plugin.wysiwyg.chart.attr.AutoCustomGradualConfig;
import com.fr.plugin.wysiwyg.chart.attr.ETooltipItem;
import com.fr.stable.AssistUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

import java.awt.Color;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 仪表盘 图形属性
 **/
public class MeterGraphic implements XMLable {
    public static final String XML = "MeterGraphic";

    private List<ETooltipItem> itemList = new ArrayList<ETooltipItem>();
    private AutoCustomGradualConfig acGradualConfig = new AutoCustomGradualConfig();

    /**
     * All items but the last start disabled. The last starts enabled with the "#00%" format, which
     * writes 0.5 as "50%" and 0.05 as "05%".
     */
    public MeterGraphic(int count) {
        for (int i = 0; i < count; i++) {
            ETooltipItem item;
            if (i != count - 1) {
                item = new ETooltipItem(false);
            } else {
                item = new ETooltipItem(true, new CoreDecimalFormat(new DecimalFormat("#00%"), "#00%"));
            }
            this.itemList.add(item);
        }
    }

    public AutoCustomGradualConfig getACGradualConfig() {
        return acGradualConfig;
    }

    public void setACGradualConfig(AutoCustomGradualConfig gradualConfig) {
        this.acGradualConfig = gradualConfig;
    }

    public List<ETooltipItem> getItemList() {
        return itemList;
    }

    public void setItemList(List<ETooltipItem> itemList) {
        this.itemList = itemList;
    }

    /**
     * Nests each item under an item tag inside itemList, then the gradual config under
     * gradualConfig, all inside the MeterGraphic tag.
     */
    @Override
    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(XML);
        writer.startTAG("itemList");
        for (ETooltipItem item : this.itemList) {
            writer.startTAG("item");
            item.writeXML(writer);
            writer.end();
        }
        writer.end();
        writer.startTAG("gradualConfig");
        this.getACGradualConfig().writeXML(writer);
        writer.end();
        writer.end();
    }

    /**
     * Called for each child node. An itemList tag throws away the current items, including those
     * the constructor made, and rebuilds the list. A gradualConfig tag is read into the existing
     * config, and other tags are ignored.
     */
    @Override
    public void readXML(XMLableReader reader) {
        if (reader.isChildNode()) {
            String tagName = reader.getTagName();
            if (AssistUtils.equals(tagName, "gradualConfig")) {
                this.getACGradualConfig().readXML(reader);
            } else if (AssistUtils.equals(tagName, "itemList")) {
                this.itemList = new ArrayList<ETooltipItem>();
                reader.readXMLObject(new XMLReadable() {
                    public void readXML(XMLableReader reader) {
                        if (reader.isChildNode()) {
                            if (reader.getTagName().equals("item")) {
                                MeterGraphic.this.itemList.add((ETooltipItem) reader.readXMLObject(new ETooltipItem(true)));
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * The copy gets its own gradual config and a new list of cloned items, so changing either
     * object's items leaves the other unchanged.
     */
    @Override
    public MeterGraphic clone() throws CloneNotSupportedException {
        MeterGraphic result = (MeterGraphic) super.clone();
        result.setACGradualConfig(this.getACGradualConfig().clone());
        List<ETooltipItem> resultList = new ArrayList<ETooltipItem>();
        for (ETooltipItem item : this.itemList) {
            resultList.add((ETooltipItem) item.clone());
        }
        result.setItemList(resultList);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof MeterGraphic && AssistUtils.equals(getACGradualConfig(), ((MeterGraphic) obj).getACGradualConfig()) && AssistUtils.equals(getItemList(), ((MeterGraphic) obj).getItemList());
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(new Object[]{getACGradualConfig()}) + AssistUtils.hashCode(new Object[]{getItemList()});
    }

    /**
     * formatter is the item's format pattern, or "auto" when there is no format. If reading the
     * format as a CoreDecimalFormat throws, the error is logged and a default CoreDecimalFormat's
     * pattern is sent instead.
     */
    public void addGraphicJSON(JSONObject jsonObject, double min, double max) throws JSONException {
        String[] rowName = {"indicatorValue", "maxScale", "percentage"};
        List<ETooltipItem> list = this.getItemList();
        int len = list.size();
        JSONObject temp = null;
        CoreDecimalFormat fmt = null;
        for (int i = 0; i < len; i++) {
            temp = (JSONObject) JSONFactory.createJSON(JSON.OBJECT);
            fmt = new CoreDecimalFormat();
            try {
                fmt = (CoreDecimalFormat) list.get(i).getFormat();
            } catch (Exception e) {
                FRContext.getLogger().info(e.getMessage());
            }
            temp.put("visible", list.get(i).isEnable());
            temp.put("formatter", fmt == null ? "auto" : fmt.toPattern());
            jsonObject.put(rowName[i], temp);
        }
        this.addIntervalColor(jsonObject, min, max);
    }

    /**
     * Auto mode sends four fixed hex colours with type auto and ignores min and max. Custom mode
     * turns each stop into a hex colour and a value at its whole-percent share of the range.
     */
    public void addIntervalColor(JSONObject jsonObject, double min, double max) throws JSONException {
        JSONObject intervalColor = (JSONObject) JSONFactory.createJSON(JSON.OBJECT);
        JSONArray intervalColors = (JSONArray) JSONFactory.createJSON(JSON.ARRAY);
        JSONArray colors = (JSONArray) JSONFactory.createJSON(JSON.ARRAY);
        JSONArray position = (JSONArray) JSONFactory.createJSON(JSON.ARRAY);
        if (this.getACGradualConfig().isAuto()) {
            colors.put("#00D1EE");
            colors.put("#59FF5A");
            colors.put("#FCFF00");
            colors.put("#FF1900");
            intervalColor.put("colors", colors);
            intervalColor.put("type", "auto");
        } else {
            double numberRange = max - min;
            // The range is infinite when no numeric value was seen, because -MAX_VALUE minus
            // MAX_VALUE overflows. The method then returns without putting intervalColor.
            if (numberRange == Double.NEGATIVE_INFINITY || numberRange == Double.POSITIVE_INFINITY) {
                return;
            }
            List<GradualColorDist> areaColorList = this.getACGradualConfig().getGradualConfig().getGradualColorDistList();
            for (GradualColorDist dist : areaColorList) {
                Color distColor = dist.getColor();
                colors.put(String.format("#%02x%02x%02x", distColor.getRed(), distColor.getGreen(), distColor.getBlue()));
                // For example, min 10 and max 110 with stops 0, 0.33, 0.66 and 1.0 give 10, 43, 76
                // and 110.
                position.put(Math.round(dist.getPosition() * 100) * numberRange / 100 + min);
            }
            // Neighbouring stops pair up, so n stops give n-1 intervals, such as [10,43], [43,76]
            // and [76,110].
            for (int i = 0; i < position.length() - 1; i++) {
                JSONArray color = (JSONArray) JSONFactory.createJSON(JSON.ARRAY);
                JSONArray range = (JSONArray) JSONFactory.createJSON(JSON.ARRAY);
                JSONObject item = (JSONObject) JSONFactory.createJSON(JSON.OBJECT);
                color.put(colors.getString(i));
                color.put(colors.getString(i + 1));
                range.put(position.get(i));
                range.put(position.get(i + 1));
                item.put("colors", color);
                item.put("range", range);

                intervalColors.put(item);
            }
            intervalColor.put("colors", intervalColors);
            intervalColor.put("type", "customize");
        }
        jsonObject.put("intervalColor", intervalColor);
    }

}
