/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.decision.webservice.interceptor.handler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hyperlink tokens made while a worker computes: prepare starts collecting on the thread,
 * addHyperLinkToken collects one, saveHyperLinkToken keeps the collected ones as valid.
 */
public class HyperlinkTokenSaveHelper {

    private static final HyperlinkTokenSaveHelper INSTANCE = new HyperlinkTokenSaveHelper();

    private final ThreadLocal<List<String>> pending = new ThreadLocal<List<String>>();
    private final Map<String, Long> saved = new ConcurrentHashMap<String, Long>();

    public static HyperlinkTokenSaveHelper getInstance() {
        return INSTANCE;
    }

    public void prepare() {
        pending.set(new ArrayList<String>());
    }

    public void addHyperLinkToken(String token) {
        List<String> list = pending.get();
        if (list != null && token != null) {
            list.add(token);
        }
    }

    public void saveHyperLinkToken() {
        List<String> list = pending.get();
        pending.remove();
        if (list != null) {
            long now = System.currentTimeMillis();
            for (String token : list) {
                saved.put(token, now);
            }
        }
    }

    public boolean isSaved(String token) {
        return token != null && saved.containsKey(token);
    }
}
