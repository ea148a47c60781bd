/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.parser;

import com.fr.stable.script.Tiny;

/** A name in a formula ($parameter, cell, data set, variable), resolved when evaluated. */
public class Ambiguity implements Tiny {

    private final String statement;

    public Ambiguity(String statement) {
        this.statement = statement;
    }

    public String getStatement() {
        return statement;
    }

    @Override
    public String toString() {
        return statement;
    }
}
