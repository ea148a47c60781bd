/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.web.file;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The files of a resource bundle, in order. */
public class RequestFileGroup {

    private final List<RequestFileSource> sources;

    private RequestFileGroup(List<RequestFileSource> sources) {
        this.sources = new ArrayList<RequestFileSource>(sources);
    }

    public static RequestFileGroup build(List<RequestFileSource> sources) {
        return new RequestFileGroup(sources == null ? Collections.<RequestFileSource>emptyList() : sources);
    }

    public List<RequestFileSource> getSources() {
        return Collections.unmodifiableList(sources);
    }

    /** The contents joined by the separator (missing contents left out). */
    public String toContent(String separator) {
        StringBuilder sb = new StringBuilder();
        for (RequestFileSource s : sources) {
            if (s.getContent() == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(s.getContent());
        }
        return sb.toString();
    }
}
