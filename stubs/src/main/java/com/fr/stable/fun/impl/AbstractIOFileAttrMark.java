/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable.fun.impl;


public abstract class AbstractIOFileAttrMark extends com.fr.stable.fun.IOFileAttrMark implements com.fr.stable.xml.XMLable {

    private static final long serialVersionUID = 1L;

    @Override
    public void readXML(com.fr.stable.xml.XMLableReader reader) {
    }

    @Override
    public void writeXML(com.fr.stable.xml.XMLPrintWriter writer) {
    }

    @Override
    public AbstractIOFileAttrMark clone() {
        try {
            return (AbstractIOFileAttrMark) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Marks of the same class are equal here; subclasses compare their own values on top. */
    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass();
    }

    @Override
    public int hashCode() {
        return getClass().hashCode();
    }
}
