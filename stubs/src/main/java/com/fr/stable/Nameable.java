/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable;

/** Something that has a name. */
public interface Nameable {

    String getName();

    void setName(String name);
}
