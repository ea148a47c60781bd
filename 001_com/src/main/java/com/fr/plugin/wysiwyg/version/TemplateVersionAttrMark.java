/*
 * Carries a template's FVS, Duchamp and Calder version strings and stores them as three attributes
 * of a TemplateVersionAttrMark XML element. The no-argument constructor stamps the current FVS
 * version from FVSVersionManager. Duchamp and Calder start at their original versions unless they
 * are given. FVSVersionManager compares these strings against the running versions to pick a
 * CompatibleType.
 */
package com.fr.plugin.wysiwyg.version;

import com.fr.stable.StringUtils;
import com.fr.stable.fun.impl.AbstractIOFileAttrMark;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

/**
 * 存储FVS模板的版本
 **/
public class TemplateVersionAttrMark extends AbstractIOFileAttrMark {
    public static final String XML_TAG = "TemplateVersionAttrMark";
    //可兼容Duchamp最初版本
    public static final String DUCHAMP_ORIGINAL_VERSION = "000.000";
    /**
     * The same value as FVSVersionManager's original Calder major and minor parts joined with a
     * dot.
     */
    public static final String CALDER_ORIGINAL_VERSION = "004.040";
    private String templateVersion;
    private String duchampVersion = DUCHAMP_ORIGINAL_VERSION;
    private String calderVersion = CALDER_ORIGINAL_VERSION;

    public TemplateVersionAttrMark(String templateVersion) {
        this.templateVersion = templateVersion;
    }

    /**
     * The stamped form is major.minor.plugin, for example "001.000.010004002".
     */
    public TemplateVersionAttrMark() {
        this.templateVersion = FVSVersionManager.getInstance().getDefaultVersion();
    }

    public TemplateVersionAttrMark(String templateVersion, String duchampVersion, String calderVersion) {
        this.templateVersion = templateVersion;
        this.duchampVersion = duchampVersion;
        this.calderVersion = calderVersion;
    }

    @Override
    public String xmlTag() {
        return XML_TAG;
    }

    @Override
    public void readXML(XMLableReader reader) {
        // Reads attributes only from a child element with this tag, and a missing attribute
        // becomes an empty string. The version checks treat an empty Duchamp or Calder value as
        // the original version. needProcessDataCompatible treats an empty template version as
        // nothing to migrate.
        if (reader.isChildNode()) {
            String nodeName = reader.getTagName();
            if (nodeName.equals(XML_TAG)) {
                this.templateVersion = reader.getAttrAsString("TemplateVersion", StringUtils.EMPTY);
                this.duchampVersion = reader.getAttrAsString("DuchampVersion", StringUtils.EMPTY);
                this.calderVersion = reader.getAttrAsString("CalderVersion", StringUtils.EMPTY);
            }
        }
    }

    @Override
    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(XML_TAG);
        writer.attr("TemplateVersion", this.templateVersion);
        writer.attr("DuchampVersion", this.duchampVersion);
        writer.attr("CalderVersion", this.calderVersion);
        writer.end();

    }


    public String getTemplateVersion() {
        return templateVersion;
    }

    public String getDuchampVersion() {
        return duchampVersion;
    }

    public String getCalderVersion() {
        return calderVersion;
    }

    public void setDuchampVersion(String duchampVersion) {
        this.duchampVersion = duchampVersion;
    }

    public void setCalderVersion(String calderVersion) {
        this.calderVersion = calderVersion;
    }
}
