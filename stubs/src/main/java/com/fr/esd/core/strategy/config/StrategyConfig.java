/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.esd.core.strategy.config;

import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

/** The data cache strategy of one data set: whether it follows the global one, else whether it caches. */
public class StrategyConfig implements XMLable {

    private String dsName;
    private boolean useGlobal = true;
    private boolean enable;

    public StrategyConfig() {
    }

    public StrategyConfig(String dsName, boolean useGlobal, boolean enable) {
        this.dsName = dsName;
        this.useGlobal = useGlobal;
        this.enable = enable;
    }

    public String getDsName() {
        return dsName;
    }

    public boolean isUseGlobal() {
        return useGlobal;
    }

    public boolean enabled() {
        return enable;
    }

    public void readXML(XMLableReader reader) {
        if (!reader.isChildNode()) {
            dsName = reader.getAttrAsString("dsName", dsName);
            useGlobal = reader.getAttrAsBoolean("useGlobal", useGlobal);
            enable = reader.getAttrAsBoolean("enable", enable);
        }
    }

    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG("StrategyConfig").attr("dsName", dsName).attr("useGlobal", useGlobal).attr("enable", enable).end();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
