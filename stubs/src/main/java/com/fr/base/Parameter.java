/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base;

import com.fr.stable.Nameable;

/** A named parameter of a template or the server, with its current value. */
public class Parameter implements Nameable, com.fr.stable.ParameterProvider, Cloneable {

    private String name;
    private Object value;

    public Parameter() {
        this("", "");
    }

    public Parameter(String name) {
        this(name, "");
    }

    public Parameter(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    @Override
    public Parameter clone() {
        try {
            return (Parameter) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return name + "=" + value;
    }
}
