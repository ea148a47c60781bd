/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.main.parallel;

import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

/** Whether the report blocks of a form are computed in parallel, and by how many threads at most. */
public class FormECParallelCalAttr implements XMLable {

    private boolean parallel;
    private int maxThreads = 4;

    public boolean isParallel() {
        return parallel;
    }

    public void setParallel(boolean parallel) {
        this.parallel = parallel;
    }

    public int getMaxThreads() {
        return maxThreads;
    }

    public void setMaxThreads(int maxThreads) {
        this.maxThreads = maxThreads;
    }

    public void readXML(XMLableReader reader) {
        if (!reader.isChildNode()) {
            parallel = reader.getAttrAsBoolean("parallel", parallel);
            maxThreads = reader.getAttrAsInt("maxThreads", maxThreads);
        }
    }

    /** Writes the attributes into the element the caller opened. */
    public void writeXML(XMLPrintWriter writer) {
        writer.attr("parallel", parallel).attr("maxThreads", maxThreads);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
