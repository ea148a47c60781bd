/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.decision.fun.impl;

import com.fr.web.struct.Atom;

/**
 * An entry of the platform's system management: where it attaches, its id and name, its place and
 * the web components it loads.
 */
public abstract class AbstractSystemOptionProvider {

    public abstract Atom attach();

    public abstract String id();

    public abstract String displayName();

    public int sortIndex() {
        return 0;
    }

    public Atom[] clients() {
        return new Atom[0];
    }
}
