/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.esd.impl.strategy.config.service;

import com.fr.esd.core.strategy.persistence.StrategyConfigsAttr;
import com.fr.esd.impl.strategy.AbstractESDStrategyConfigParseProvider;
import com.fr.stable.fun.assist.Selector;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;

/** The registered readers of templates' data cache strategies; the first that selects a template reads it. */
public class DefaultStrategyConfigServiceProvider {

    private static final List<AbstractESDStrategyConfigParseProvider> PARSERS = new CopyOnWriteArrayList<AbstractESDStrategyConfigParseProvider>();

    public static void register(AbstractESDStrategyConfigParseProvider parser) {
        if (parser != null && !PARSERS.contains(parser)) {
            PARSERS.add(parser);
        }
    }

    public static void remove(AbstractESDStrategyConfigParseProvider parser) {
        PARSERS.remove(parser);
    }

    public static List<AbstractESDStrategyConfigParseProvider> getParsers() {
        return new ArrayList<AbstractESDStrategyConfigParseProvider>(PARSERS);
    }

    public static Optional<StrategyConfigsAttr> readStrategyConfigAttr(String tplPath) throws Exception {
        Selector.Holder holder = Selector.Holder.of(tplPath);
        for (AbstractESDStrategyConfigParseProvider parser : PARSERS) {
            if (parser.selector().accept(holder)) {
                return parser.readStrategyConfigAttr(tplPath);
            }
        }
        return Optional.empty();
    }
}
