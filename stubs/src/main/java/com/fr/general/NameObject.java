/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.general;


/** A name and the object it names. */
public class NameObject implements com.fr.stable.Nameable {

    private String name;
    private Object object;

    public NameObject() {
    }

    public NameObject(String name, Object object) {
        this.name = name;
        this.object = object;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    @Override
    public String toString() {
        return name;
    }
}
