/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.data.util.function;


public class NoneFunction implements DataFunction {
}
