/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base.io;

import com.fr.base.TableData;
import com.fr.stable.fun.IOFileAttrMark;

import java.io.OutputStream;
import java.util.Iterator;

/**
 * A template file: its data sets by name, its attribute marks by tag, its id.
 */
public interface IOFile extends AttrMark {

    Iterator<String> getTableDataNameIterator();

    TableData getTableData(String name);

    void putTableData(String name, TableData tableData);

    boolean removeTableData(String name);

    void clearAllTableData();

    <T extends IOFileAttrMark> T getAttrMark(String tag);

    void addAttrMark(IOFileAttrMark mark);

    String getTemplateID();

    void setTemplateID(String templateID);

    /**
     * Writes the template as XML.
     */
    boolean export(OutputStream out) throws Exception;
}
