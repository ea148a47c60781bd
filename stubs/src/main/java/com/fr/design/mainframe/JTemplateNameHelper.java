/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.mainframe;

import com.fr.design.file.HistoryTemplateListCache;

import java.util.concurrent.atomic.AtomicInteger;

/** Names new templates "prefix1", "prefix2"... skipping names already open. */
public class JTemplateNameHelper {

    private static final AtomicInteger INDEX = new AtomicInteger();

    private JTemplateNameHelper() {
    }

    public static String newTemplateNameByIndex(String prefix) {
        while (true) {
            String name = prefix + INDEX.incrementAndGet();
            boolean used = false;
            for (JTemplate<?, ?> jt : HistoryTemplateListCache.getInstance().getHistoryList()) {
                String open = jt.getTemplateName();
                used |= open != null && (open.equals(name) || open.startsWith(name + "."));
            }
            if (!used) {
                return name;
            }
        }
    }
}
