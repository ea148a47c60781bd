/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Splits a query with old-style [?name|default?] parameters for a segment handler.
 */
public class ParameterHelper {

    private static final Pattern OLD_PARAMETER = Pattern.compile("\\[\\?([^|\\]]*)(?:\\|([^\\]]*))?\\?\\]");

    public static void analyzeParametersFromQuery(String query, SegmentHandler handler) {
        if (query == null) {
            return;
        }
        Matcher matcher = OLD_PARAMETER.matcher(query);
        int start = 0;
        while (matcher.find()) {
            handler.dealWithText(query.substring(start, matcher.start()));
            handler.dealWithParameter(matcher.group(1).trim(), matcher.group(2));
            start = matcher.end();
        }
        handler.dealWithText(query.substring(start));
    }
}
