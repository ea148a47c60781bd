/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.esd.impl.strategy;

import com.fr.esd.core.strategy.persistence.StrategyConfigsAttr;
import com.fr.stable.fun.assist.Selector;

import java.util.Optional;

/** Reads the data cache strategies of the templates it selects. */
public abstract class AbstractESDStrategyConfigParseProvider {

    public abstract Selector selector();

    public abstract Optional<StrategyConfigsAttr> readStrategyConfigAttr(String tplPath) throws Exception;
}
