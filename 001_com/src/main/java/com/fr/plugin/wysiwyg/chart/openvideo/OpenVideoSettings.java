/*
 * Holds the settings for an opening video played before a form: whether it is on, which built-in
 * or custom video pair to use, the overlay text and its font, the background, and how the video
 * exits. toJSONWithoutImage turns these settings into front-end JSON with resolved video URLs. An
 * image background is only flagged there, and its data comes from toImageJSON, which needs a
 * Repository. readXML and writeXML persist the same fields as attributes plus FRFont and GI child
 * nodes, and clone, equals and hashCode cover every field.
 */
package com.fr.plugin.wysiwyg.chart.openvideo;

import com.fr.base.BaseXMLUtils;
import com.fr.base.background.ColorBackground;
import com.fr.base.background.ImageBackground;
import com.fr.chart.ChartWebPara;
import com.fr.chart.chartglyph.GeneralInfo;
import com.fr.general.FRFont;
import com.fr.intelli.record.Focus;
import com.fr.intelli.record.Original;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.plugin.wysiwyg.chart.BigScreenJSONHelper;
import com.fr.plugin.wysiwyg.chart.type.OpenVideoType;
import com.fr.record.analyzer.EnableMetrics;
import com.fr.stable.AssistUtils;
import com.fr.stable.StringUtils;
import com.fr.stable.fun.impl.AbstractIOFileAttrMark;
import com.fr.stable.web.Repository;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

import java.awt.Color;
import java.awt.Font;
import java.util.Locale;

/**
 * 开场视频设置
 */
@EnableMetrics
public class OpenVideoSettings extends AbstractIOFileAttrMark {
    public static final String XML_TAG = "OpenVideoSettings";
    /**
     * Exit delay used when the exitTime attribute is missing on read; it is stored as an int but
     * widened into the double exitTime.
     */
    public static int DEFAULT_EXIT_TIME = 10;
    /**
     * Default for clickExit, and also the read default of the autoExit attribute.
     */
    private static boolean DEFAULT_EXIT_TYPE = false;
    /**
     * Starts false for a new instance, but readXML defaults it to true when the usable attribute
     * is absent, so a stored element without that attribute loads as enabled.
     */
    private boolean usable = false;
    private OpenVideoType openVideoType = OpenVideoType.STYLE1;
    /**
     * Only read when the type falls to the default branch of the switch in toJSONWithoutImage;
     * invalidSetting treats an empty value as invalid for CUSTOM.
     */
    private String customBackPath;
    private String customTransPath;
    private String textContent;
    private FRFont font;
    private GeneralInfo back;
    /**
     * Persisted under the XML attribute name autoExit, not clickExit.
     */
    private boolean clickExit = DEFAULT_EXIT_TYPE;
    private double exitTime = DEFAULT_EXIT_TIME;


    public boolean isUsable() {
        return usable;
    }

    public void setUsable(boolean usable) {
        this.usable = usable;
    }

    public OpenVideoType getOpenVideoType() {
        return openVideoType;
    }

    public void setOpenVideoType(OpenVideoType openVideoType) {
        this.openVideoType = openVideoType;
    }

    public String getCustomBackPath() {
        return customBackPath;
    }

    public void setCustomBackPath(String customBackPath) {
        this.customBackPath = customBackPath;
    }

    public String getCustomTransPath() {
        return customTransPath;
    }

    public void setCustomTransPath(String customTransPath) {
        this.customTransPath = customTransPath;
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }


    public FRFont getFont() {
        return font;
    }

    public void setFont(FRFont font) {
        this.font = font;
    }

    public GeneralInfo getBack() {
        return back;
    }

    public void setBack(GeneralInfo back) {
        this.back = back;
    }

    public boolean getClickExit() {
        return clickExit;
    }

    public void setClickExit(boolean clickExit) {
        this.clickExit = clickExit;
    }

    public double getExitTime() {
        return exitTime;
    }

    public void setExitTime(double exitTime) {
        this.exitTime = exitTime;
    }

    /**
     * New settings get a solid dark colour background at alpha 1 and a 32 point plain white font,
     * so font and back are non-null until a setter or readXML replaces them.
     */
    public OpenVideoSettings() {
        back = new GeneralInfo();
        back.setBackground(ColorBackground.getInstance(new Color(22, 21, 56)));
        back.setAlpha(1);

        font = FRFont.getInstance("Microsoft YaHei", Font.PLAIN, 32, Color.WHITE);
    }

    @Focus(id = "com.fr.plugin.chart.openvideo.usable", text = "use form open video effect", source = Original.PLUGIN)
    private void record() {
    }

    /**
     * 生成背景的图片数据
     */
    public JSONObject toImageJSON(Repository repository) throws JSONException {
        JSONObject jo = new JSONObject();
        // A ChartWebPara with zero width and height, carrying only the repository's calculator and
        // config, is passed so addBackgroundJSON can emit the background, including the image data
        // that toJSONWithoutImage leaves out.
        ChartWebPara chartWebPara = new ChartWebPara();
        chartWebPara.setParaWhenCreatePainter(0, 0, null, repository.getCalculator());
        chartWebPara.setParaWhenCreateConfig(repository, 0);
        BigScreenJSONHelper.addBackgroundJSON(getBack().getBackground(), getBack().getAlpha(), jo, chartWebPara);
        return jo;
    }

    /**
     * openVideo不可用或动画类型为自定义类型但是路径存在空的情况
     */
    public boolean invalidSetting() {
        // True when disabled, or when CUSTOM is chosen with no back video path; a CUSTOM setting
        // with a back path but an empty trans path still counts as valid.
        return !isUsable() || (getOpenVideoType() == OpenVideoType.CUSTOM && StringUtils.isEmpty(getCustomBackPath()));
    }

    public JSONObject toJSONWithoutImage(Locale locale) throws JSONException {
        record();

        JSONObject jo = new JSONObject();
        jo.put("enabled", isUsable())
                .put("textContent", getTextContent())
                .put("clickExit", getClickExit())
                .put("exitTime", getExitTime());
        // Font and back can be set to null through the setters, hence these guards.
        if (getFont() != null) {
            jo.put("textStyle", BigScreenJSONHelper.getCSSFontJSONWithPX(getFont()));
        }
        // An image background only sets hasImageBackground, because its data needs the Repository
        // taken by toImageJSON; other backgrounds are written directly with a null ChartWebPara.
        if (getBack() != null && getBack().getBackground() instanceof ImageBackground) {
            jo.put("hasImageBackground", true);
        } else if (getBack() != null) {
            BigScreenJSONHelper.addBackgroundJSON(getBack().getBackground(), getBack().getAlpha(), jo, null);
        }

        // These stay empty when a custom path is blank, so the front end receives an empty string
        // under backVideo or transVideo rather than a missing key.
        String backVideoURL = "";
        String transVideoURL = "";
        // Each built-in style maps to a fixed back and trans webm pair resolved by file name; for
        // example, STYLE2_32_9 yields style2-back-32-9.webm and style2-trans-32-9.webm.
        switch (getOpenVideoType()) {
            case STYLE1:
                backVideoURL = BigScreenJSONHelper.completeVideoUrlWithFileName("style1-back.webm");
                transVideoURL = BigScreenJSONHelper.completeVideoUrlWithFileName("style1-trans.webm");
                break;

            case STYLE2:
                backVideoURL = BigScreenJSONHelper.completeVideoUrlWithFileName("style2-back.webm");
                transVideoURL = BigScreenJSONHelper.completeVideoUrlWithFileName("style2-trans.webm");
                break;

            case STYLE1_32_9:
                backVideoURL = BigScreenJSONHelper.completeVideoUrlWithFileName("style1-back-32-9.webm");
                transVideoURL = BigScreenJSONHelper.completeVideoUrlWithFileName("style1-trans-32-9.webm");
                break;

            case STYLE2_32_9:
                backVideoURL = BigScreenJSONHelper.completeVideoUrlWithFileName("style2-back-32-9.webm");
                transVideoURL = BigScreenJSONHelper.completeVideoUrlWithFileName("style2-trans-32-9.webm");
                break;
            // Reached by CUSTOM and any other type; the user-supplied paths are resolved as file
            // paths rather than bundled file names, and each one is resolved independently.
            default:
                if (StringUtils.isNotEmpty(getCustomBackPath())) {
                    backVideoURL = BigScreenJSONHelper.completeVideoUrlWithFilePath(getCustomBackPath());
                }
                if (StringUtils.isNotEmpty(getCustomTransPath())) {
                    transVideoURL = BigScreenJSONHelper.completeVideoUrlWithFilePath(getCustomTransPath());
                }
        }

        jo.put("backVideo", backVideoURL)
                .put("transVideo", transVideoURL);

        return jo;
    }

    @SuppressWarnings("ConstantConditions")
    public void readXML(XMLableReader reader) {
        // Child nodes carry the font and background; unknown tags are ignored, so unrelated
        // children do not stop loading.
        if (reader.isChildNode()) {
            String name = reader.getTagName();

            switch (name) {
                case "FRFont":
                    setFont(BaseXMLUtils.readFRFont(reader));
                    break;
                case "GI":
                    setBack((GeneralInfo) reader.readXMLObject(new GeneralInfo()));
                    break;
                default:
                    // do nothing
            }
        } else if (reader.isAttr()) {
            // All scalar fields are read from attributes in one pass, with a default for each
            // missing attribute; for example, no exitTime gives 10.0 and no autoExit gives false.
            setTextContent(reader.getAttrAsString("textContent", ""));
            setClickExit(reader.getAttrAsBoolean("autoExit", DEFAULT_EXIT_TYPE));
            setExitTime(reader.getAttrAsDouble("exitTime", DEFAULT_EXIT_TIME));
            setUsable(reader.getAttrAsBoolean("usable", true));
            // An absent type attribute is passed to OpenVideoType.parse as an empty string.
            setOpenVideoType(OpenVideoType.parse(reader.getAttrAsString("type", "")));
            setCustomBackPath(reader.getAttrAsString("customBackPath", ""));
            setCustomTransPath(reader.getAttrAsString("customTransPath", ""));
        }
    }

    @SuppressWarnings("ConstantConditions")
    public void writeXML(XMLPrintWriter writer) {
        // Mirrors readXML: clickExit goes out as autoExit, and the type goes out in the string
        // form that readXML passes back through OpenVideoType.parse.
        writer.attr("textContent", getTextContent());
        writer.attr("autoExit", getClickExit())
                .attr("exitTime", getExitTime())
                .attr("usable", isUsable())
                .attr("type", getOpenVideoType().getStringType())
                .attr("customBackPath", getCustomBackPath())
                .attr("customTransPath", getCustomTransPath());

        // Font and background are written as child elements after the attributes; readXML looks
        // for FRFont and GI child tags when loading.
        if (getFont() != null) {
            BaseXMLUtils.writeFRFont(writer, getFont());
        }

        if (getBack() != null) {
            getBack().writeXML(writer);
        }
    }

    public String xmlTag() {
        return XML_TAG;
    }

    @Override
    public OpenVideoSettings clone() {
        // Font and background get their own clones so edits to the copy's font or background do
        // not reach this instance; strings, the enum and primitives need no copying.
        OpenVideoSettings settings = (OpenVideoSettings) super.clone();
        try {
            settings.setTextContent(getTextContent());

            if (getFont() != null) {
                settings.setFont((FRFont) getFont().clone());
            }

            if (getBack() != null) {
                settings.setBack((GeneralInfo) getBack().clone());
            }

            settings.setClickExit(getClickExit());
            settings.setExitTime(getExitTime());
            settings.setUsable(isUsable());
            settings.setOpenVideoType(getOpenVideoType());
            settings.setCustomTransPath(getCustomTransPath());
            settings.setCustomBackPath(getCustomBackPath());

        } catch (CloneNotSupportedException e) {
        }
        return settings;
    }

    @Override
    public int hashCode() {
        // Adds the superclass hash to a hash over every field, matching equals, which compares the
        // same fields plus super.equals.
        return super.hashCode() + AssistUtils.hashCode(getTextContent(), getFont(), getBack(), getClickExit(), isUsable(), getOpenVideoType(), getCustomBackPath(), getCustomTransPath(), getExitTime());
    }

    @Override
    public boolean equals(Object ob) {
        // Requires both super.equals and a match on all nine properties.
        return super.equals(ob) && ob instanceof OpenVideoSettings &&
                AssistUtils.equals(getTextContent(), ((OpenVideoSettings) ob).getTextContent()) &&
                AssistUtils.equals(getFont(), ((OpenVideoSettings) ob).getFont()) &&
                AssistUtils.equals(getBack(), ((OpenVideoSettings) ob).getBack()) &&
                AssistUtils.equals(getClickExit(), ((OpenVideoSettings) ob).getClickExit()) &&
                AssistUtils.equals(getExitTime(), ((OpenVideoSettings) ob).getExitTime()) &&
                AssistUtils.equals(isUsable(), ((OpenVideoSettings) ob).isUsable()) &&
                AssistUtils.equals(getOpenVideoType(), ((OpenVideoSettings) ob).getOpenVideoType()) &&
                AssistUtils.equals(getCustomBackPath(), ((OpenVideoSettings) ob).getCustomBackPath()) &&
                AssistUtils.equals(getCustomTransPath(), ((OpenVideoSettings) ob).getCustomTransPath());
    }
}
