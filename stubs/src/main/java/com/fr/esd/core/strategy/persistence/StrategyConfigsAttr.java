/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.esd.core.strategy.persistence;

import com.fr.esd.core.strategy.config.StrategyConfig;
import com.fr.stable.fun.impl.AbstractIOFileAttrMark;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

import java.util.LinkedHashMap;
import java.util.Map;

/** The data cache strategies of a template's data sets, by data set name, as kept in its file. */
public class StrategyConfigsAttr extends AbstractIOFileAttrMark {

    private final Map<String, StrategyConfig> strategyConfigs = new LinkedHashMap<String, StrategyConfig>();

    public Map<String, StrategyConfig> getStrategyConfigs() {
        return strategyConfigs;
    }

    public void addStrategyConfig(StrategyConfig config) {
        strategyConfigs.put(config.getDsName(), config);
    }

    @Override
    public String xmlTag() {
        return "StrategyConfigsAttr";
    }

    @Override
    public void readXML(XMLableReader reader) {
        if (reader.isChildNode() && "StrategyConfig".equals(reader.getTagName())) {
            StrategyConfig config = new StrategyConfig();
            config.readXML(reader);
            if (config.getDsName() != null) {
                addStrategyConfig(config);
            }
        }
    }

    @Override
    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(xmlTag());
        for (StrategyConfig c : strategyConfigs.values()) {
            c.writeXML(writer);
        }
        writer.end();
    }
}
