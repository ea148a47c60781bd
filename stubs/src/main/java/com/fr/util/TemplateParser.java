/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.util;

import com.fr.report.fun.impl.AbstractTemplateParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/** The registered template parsers; at most one of each class. */
public class TemplateParser {

    private static final List<AbstractTemplateParser> PARSERS = new CopyOnWriteArrayList<AbstractTemplateParser>();

    public static void registerTemplateParser(AbstractTemplateParser parser) {
        if (parser == null) {
            return;
        }
        unregisterTemplateParser(parser);
        PARSERS.add(parser);
    }

    /** Removes the registered parser of the same class. */
    public static void unregisterTemplateParser(AbstractTemplateParser parser) {
        if (parser == null) {
            return;
        }
        List<AbstractTemplateParser> same = new ArrayList<AbstractTemplateParser>();
        for (AbstractTemplateParser p : PARSERS) {
            if (p.getClass() == parser.getClass()) {
                same.add(p);
            }
        }
        PARSERS.removeAll(same);
    }

    public static List<AbstractTemplateParser> getTemplateParsers() {
        return new ArrayList<AbstractTemplateParser>(PARSERS);
    }

    /** The sub-templates of the file from the first parser that accepts it; none when no parser does. */
    public static Set<String> parseSubTemplatePath(String filePath) {
        for (AbstractTemplateParser p : PARSERS) {
            if (p.accept(filePath)) {
                return p.parseSubTemplatePath(filePath);
            }
        }
        return Collections.emptySet();
    }
}
