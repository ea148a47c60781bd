// Stand-in for the absent host: the platform's bean of a template entry (its id, name, path and parameters).
package com.fr.decision.webservice.bean.entry;

import com.fr.decision.authority.data.Authority;

import java.util.ArrayList;
import java.util.List;

/** A template entry of the platform's directory as sent to the page, with the parameters it opens with. */
public class TemplateBean {

    private String id;
    private String text;
    private String path;
    private final List<Parameter> parameters = new ArrayList<>();

    public TemplateBean() {
    }

    public TemplateBean(Authority entry) {
        this.id = entry.getId();
        this.text = entry.getDisplayName();
        this.path = entry.getPath();
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getPath() {
        return path;
    }

    /** The parameters the entry opens the template with; the live list. */
    public List<Parameter> getParameters() {
        return parameters;
    }

    /** One parameter of an entry: a name and a value. */
    public static class Parameter {

        private final String name;
        private final Object value;

        public Parameter(String name, Object value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public Object getValue() {
            return value;
        }
    }
}
