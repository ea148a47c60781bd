/*
 * Callback pair run around the reading of each XML object that accept approves, with all hooks
 * sharing one tree context.
 */
package com.lorbenex.app.reuse.fr.tree.xml;

import com.fr.stable.xml.XMLReadable;

public interface XmlHook<T extends XMLReadable> {

    void enter(T content, XmlTreeContext xmlTreeContext);

    void exit(T content,XmlTreeContext xmlTreeContext);

    boolean accept(XMLReadable xmlReadable);

}
