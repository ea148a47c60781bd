/*
 * Keeps one DuchampEntry per book path in a concurrent map and hands out clones of the template
 * each entry loads. An entry is replaced when the same book is asked for with a different preview
 * path.
 */
package com.fr.plugin.wysiwyg.web.weblet.cache;

import com.fr.general.ComparatorUtils;
import com.fr.plugin.wysiwyg.DuchampTemplate;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DuchampEntryManager {
    private final Map<String,DuchampEntry> duchampCache = new ConcurrentHashMap<>(16);

    private DuchampEntryManager(){}

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and the JVM
     * does that once and thread-safely.
     */
    private static class EntryManagerHolder{
        private static DuchampEntryManager manager = new DuchampEntryManager();
    }

    public static DuchampEntryManager getInstance(){
        return EntryManagerHolder.manager;
    }

    public DuchampTemplate getDuchampTemplateFromCache(String bookPath, String realIOPath4Preview) {
        DuchampEntry entry = duchampCache.get(bookPath);
        if (invalidEntryCache(entry, realIOPath4Preview)) {
            // Checked again under the map lock so that two callers missing the same path don't
            // each create and put a new entry.
            synchronized (duchampCache) {
                entry = duchampCache.get(bookPath);
                if (invalidEntryCache(entry, realIOPath4Preview)) {
                    entry = new DuchampEntry(bookPath, realIOPath4Preview);
                    duchampCache.put(bookPath, entry);
                }
            }
        }
        try {
            return (DuchampTemplate) entry.getDuchampTemplate().clone();
        } catch (CloneNotSupportedException e) {
            // Falls back to the cached instance itself, calling getDuchampTemplate a second time.
            return entry.getDuchampTemplate();
        }
    }

    private boolean invalidEntryCache(DuchampEntry entry, String realIOPath4Preview) {
        return entry == null || !ComparatorUtils.equals(realIOPath4Preview, entry.getRealIOPath4Preview());
    }
}
