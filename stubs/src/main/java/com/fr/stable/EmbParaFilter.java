/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable;

/** Tells the parameters the host adds by itself (layer paging, "fr_"-prefixed) from the user's. */
public class EmbParaFilter {

    private EmbParaFilter() {
    }

    /** Whether the parameter is one of the host's layer paging parameters. */
    public static boolean isFRLayerTypePara(ParameterProvider parameter) {
        String name = parameter == null ? null : parameter.getName();
        return name != null && name.toLowerCase(java.util.Locale.ROOT).startsWith("fr_");
    }
}
