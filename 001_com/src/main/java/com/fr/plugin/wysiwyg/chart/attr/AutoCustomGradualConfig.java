/*
 * An auto-or-custom setting whose custom value is a GradualIntervalConfig, written as a nested
 * element after the auto attribute.
 */
package com.fr.plugin.wysiwyg.chart.attr;

import com.fr.general.ComparatorUtils;
import com.fr.plugin.chart.range.GradualIntervalConfig;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

public class AutoCustomGradualConfig extends AbstractAutoCustom {

    private GradualIntervalConfig gradualConfig;

    public GradualIntervalConfig getGradualConfig() {
        return gradualConfig;
    }

    public void setGradualConfig(GradualIntervalConfig gradualConfig) {
        this.gradualConfig = gradualConfig;
    }

    public AutoCustomGradualConfig() {
        // A fresh config is created so that writeXML and clone can call it without a null check.
        this.setGradualConfig(new GradualIntervalConfig());
    }

    @Override
    public void readXML(XMLableReader reader) {
        super.readXML(reader);
        // Replaces the config with a newly read object instead of filling the existing one.
        this.setGradualConfig(
                (GradualIntervalConfig) reader.readXMLObject(new GradualIntervalConfig()));
    }

    @Override
    public void writeXML(XMLPrintWriter writer) {
        super.writeXML(writer);
        // The auto attribute is written first because attributes must be emitted before any nested
        // element.
        this.getGradualConfig().writeXML(writer);
    }

    @Override
    public AutoCustomGradualConfig clone() throws CloneNotSupportedException {
        AutoCustomGradualConfig config = (AutoCustomGradualConfig) super.clone();
        // The config is cloned, so the copy does not share it with the original.
        config.setGradualConfig((GradualIntervalConfig) this.getGradualConfig().clone());
        return config;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof AutoCustomGradualConfig
                && super.equals(obj)
                && ComparatorUtils.equals(this.getGradualConfig(), ((AutoCustomGradualConfig) obj).getGradualConfig());
    }
}
