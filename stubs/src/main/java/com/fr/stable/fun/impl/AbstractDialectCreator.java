/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable.fun.impl;

import com.fr.stable.UrlDriver;
import com.fr.stable.fun.Provider;

import java.sql.Connection;

/**
 * A plug-in's choice of dialect class for some databases; null leaves the choice to the host.
 */
public abstract class AbstractDialectCreator implements Provider {

    public static final String XML_TAG = "DialectCreator";

    public abstract Class<?> generate(UrlDriver urlDriver);

    public abstract Class<?> generate(Connection connection);

    @Override
    public String mark4Provider() {
        return getClass().getName();
    }
}
