/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.data.impl;

import com.fr.data.Dictionary;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLWriter;
import com.fr.stable.xml.XMLableReader;

/**
 * A dictionary whose values come from a formula (the produce formula) and whose shown text comes
 * from another (the execute formula).
 */
public class FormulaDictionary implements Dictionary, XMLReadable, XMLWriter {

    private String produceFormula;
    private String excuteFormula;

    public FormulaDictionary() {
    }

    public FormulaDictionary(String produceFormula, String excuteFormula) {
        this.produceFormula = produceFormula;
        this.excuteFormula = excuteFormula;
    }

    public String getProduceFormula() {
        return produceFormula;
    }

    public void setProduceFormula(String produceFormula) {
        this.produceFormula = produceFormula;
    }

    public String getExcuteFormula() {
        return excuteFormula;
    }

    public void setExcuteFormula(String excuteFormula) {
        this.excuteFormula = excuteFormula;
    }

    /** Reads the "produce" and "execute" formulas from the attributes of the dictionary's element. */
    @Override
    public void readXML(XMLableReader reader) {
        if (reader.isAttr()) {
            produceFormula = reader.getAttrAsString("produce", produceFormula);
            excuteFormula = reader.getAttrAsString("execute", excuteFormula);
        }
    }

    /** Writes the formulas as attributes of the dictionary's element (its start tag is open). */
    @Override
    public void writeXML(XMLPrintWriter writer) {
        writer.attr("produce", produceFormula).attr("execute", excuteFormula);
    }
}
