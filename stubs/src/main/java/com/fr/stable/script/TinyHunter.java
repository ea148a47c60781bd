/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable.script;

/** Visits the leaves of a formula. */
public abstract class TinyHunter {

    public abstract void hunter4Tiny(Tiny tiny);
}
