/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable.script;

/** A leaf of a formula (a name, a text, a block reference): its text as written. */
public interface Tiny extends Node {

    String getStatement();
}
