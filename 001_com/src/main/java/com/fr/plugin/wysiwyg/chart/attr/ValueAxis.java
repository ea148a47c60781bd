/*
 * Keeps the value-axis options a user may give by formula, a custom maximum and a custom logarithm
 * base, each with a switch that says whether it is in force. In XML the two StringFormula objects
 * are stored as plain content text beside their switches. formulas() hands both out to callers,
 * and addJSON sends only the switched-on ones, through their results. Switches and formulas are
 * independent: turning a switch off keeps the formula text, so it is still saved and restored.
 */
package com.fr.plugin.wysiwyg.chart.attr;

import com.fr.extended.chart.StringFormula;
import com.fr.general.ComparatorUtils;
import com.fr.json.JSON;
import com.fr.json.JSONException;
import com.fr.json.JSONFactory;
import com.fr.json.JSONObject;
import com.fr.stable.AssistUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

import java.util.ArrayList;
import java.util.List;

/**
 * 值轴
 */
public class ValueAxis implements XMLable {
    public static final String XML = "ValueAxis";
    /**
     * 自定义最大值
     */
    private boolean useCustomMax = false;
    /**
     * 自定义对数底数
     */
    private boolean useCustomLogBase = false;
    /**
     * 输入最大值公式
     */
    private StringFormula max = new StringFormula();
    /**
     * 对数取数底数公式
     */
    private StringFormula logBase = new StringFormula("=10");

    /**
     * 构造
     */
    public ValueAxis() {
    }

    /**
     * 是否自定义设置最大值
     *
     * @return 是否自定义设置最大值
     */
    public boolean isUseCustomMax() {
        return useCustomMax;
    }

    /**
     * 设置是否自定义设置最大值
     *
     * @param useCustomMax 是否自定义设置最大值
     */
    public void setUseCustomMax(boolean useCustomMax) {
        this.useCustomMax = useCustomMax;
    }

    /**
     * 是否自定义设置对数底数
     *
     * @return 是否自定义设置对数底数
     */
    public boolean isUseCustomLogBase() {
        return useCustomLogBase;
    }

    /**
     * 设置是否自定义设置对数底数
     *
     * @param useCustomLogBase 是否自定义设置对数底数
     */
    public void setUseCustomLogBase(boolean useCustomLogBase) {
        this.useCustomLogBase = useCustomLogBase;
    }

    /**
     * 获取最大值的公式
     *
     * @return 最大值的公式
     */
    public StringFormula getMax() {
        return max;
    }

    /**
     * 设置最大值的公式
     *
     * @param max 设置最大值的公式
     */
    public void setMax(StringFormula max) {
        this.max = max;
    }

    /**
     * 获取底数的公式
     *
     * @return 底数的公式
     */
    public StringFormula getLogBase() {
        return logBase;
    }

    /**
     * 设置底数的公式
     *
     * @param logBase 底数的公式
     */
    public void setLogBase(StringFormula logBase) {
        this.logBase = logBase;
    }

    /**
     * 获取公式
     *
     * @return 公式
     */
    public List<StringFormula> formulas() {
        // Returns a new list on each call, max first and log base second. The list holds this
        // axis's own formula objects, so changes made through its elements show up here.
        List<StringFormula> strFormulas = new ArrayList<>();
        strFormulas.add(this.getMax());
        strFormulas.add(this.getLogBase());
        return strFormulas;
    }

    public void readXML(XMLableReader reader) {
        // Reacts only to the child element named Attr, with a capital A, the one writeXML nests
        // inside the ValueAxis element.
        if (reader.isChildNode() && ComparatorUtils.equals("Attr", reader.getTagName())) {
            this.setUseCustomMax(reader.getAttrAsBoolean("useCustomMax", false));
            // Content is set on the existing formula objects rather than replacing them, so max
            // and logBase must be non-null here. A missing customLogBase falls back to =10, the
            // same as a new axis, and a missing customMax gives empty content.
            this.getMax().setContent(reader.getAttrAsString("customMax", ""));
            this.setUseCustomLogBase(reader.getAttrAsBoolean("useCustomLogBase", false));
            this.getLogBase().setContent(reader.getAttrAsString("customLogBase","=10"));
        }
    }

    /**
     * 写XML
     *
     * @param writer  写XML
     */
    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(XML);
        writer.startTAG("Attr")
                .attr("useCustomMax", this.isUseCustomMax())
                .attr("customMax", this.getMax().getContent())
                .attr("useCustomLogBase", this.isUseCustomLogBase())
                .attr("customLogBase", this.getLogBase().getContent());
        writer.end();
        writer.end();
    }

    public boolean equals(Object ob) {
        // Switches and formulas are compared separately, so two axes with the same formula text
        // but a different switch are unequal.
        return ob instanceof ValueAxis
                && ComparatorUtils.equals(this.isUseCustomMax(), ((ValueAxis) ob).isUseCustomMax())
                && ComparatorUtils.equals(this.getMax(), ((ValueAxis) ob).getMax())
                && ComparatorUtils.equals(this.isUseCustomLogBase(), ((ValueAxis) ob).isUseCustomLogBase())
                && ComparatorUtils.equals(this.getLogBase(), ((ValueAxis) ob).getLogBase());
    }

    public int hashCode() {
        return AssistUtils.hashCode(this.isUseCustomMax(),
                this.getMax(),
                this.isUseCustomLogBase(),
                this.getLogBase());
    }

    @Override
    public ValueAxis clone() throws CloneNotSupportedException {
        // Object.clone gives a shallow copy, and the two formulas are then replaced by their own
        // clones so copy and source share no formula objects. A null formula stays null in the
        // copy.
        ValueAxis valueAxis = (ValueAxis) super.clone();
        valueAxis.setUseCustomMax(this.isUseCustomMax());
        if (this.getMax() != null) {
            valueAxis.setMax(this.getMax().clone());
        }
        valueAxis.setUseCustomLogBase(this.isUseCustomLogBase());
        if (this.getLogBase() != null) {
            valueAxis.setLogBase(this.getLogBase().clone());
        }
        return valueAxis;
    }

    public void addJSON(JSONObject jo) throws JSONException {
        // A fresh nested object is always placed under the valueAxis key, even when both switches
        // are off. In that case the caller's JSON gains an empty object rather than no key.
        JSONObject valueAxis = (JSONObject) JSONFactory.createJSON(JSON.OBJECT);
        if(this.isUseCustomMax()){
            // customizeMax is sent only while useCustomMax is on. The formula text stays saved
            // either way.
            valueAxis.put("customizeMax", this.getMax().getResult());
        }

        if(this.isUseCustomLogBase()){
            // customizeLog likewise depends only on useCustomLogBase. For example, a new axis has
            // the switch off, so its default =10 base is not sent.
            valueAxis.put("customizeLog", this.getLogBase().getResult());
        }
        jo.put("valueAxis", valueAxis);
    }
}
