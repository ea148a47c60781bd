/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.data.impl;

import com.fr.base.Formula;
import com.fr.stable.FormulaProvider;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

/**
 * A dictionary showing each value through one formula.
 */
public class FormulaDisplayDictionary extends FormulaDictionary {

    private FormulaProvider formula;
    private String keyColumnName;
    private int keyColumnIndex = -1;
    private String valueColumnName;
    private int valueColumnIndex = -1;

    public FormulaDisplayDictionary() {
    }

    public FormulaDisplayDictionary(FormulaProvider formula) {
        this.formula = formula;
    }

    public FormulaProvider getFormula() {
        return formula;
    }

    public void setFormula(FormulaProvider formula) {
        this.formula = formula;
    }

    /** The column holding the actual values: by name, or by 1-based index when the name is unset. */
    public String getKeyColumnName() {
        return keyColumnName;
    }

    public void setKeyColumnName(String keyColumnName) {
        this.keyColumnName = keyColumnName;
    }

    public int getKeyColumnIndex() {
        return keyColumnIndex;
    }

    public void setKeyColumnIndex(int keyColumnIndex) {
        this.keyColumnIndex = keyColumnIndex;
    }

    /** The column holding the shown text: by name, or by 1-based index when the name is unset. */
    public String getValueColumnName() {
        return valueColumnName;
    }

    public void setValueColumnName(String valueColumnName) {
        this.valueColumnName = valueColumnName;
    }

    public int getValueColumnIndex() {
        return valueColumnIndex;
    }

    public void setValueColumnIndex(int valueColumnIndex) {
        this.valueColumnIndex = valueColumnIndex;
    }

    /** Reads the key and value columns (names and indexes) and the display formula from the element's attributes. */
    @Override
    public void readXML(XMLableReader reader) {
        super.readXML(reader);
        if (reader.isAttr()) {
            keyColumnName = reader.getAttrAsString("keyColumn", keyColumnName);
            keyColumnIndex = reader.getAttrAsInt("keyIndex", keyColumnIndex);
            valueColumnName = reader.getAttrAsString("valueColumn", valueColumnName);
            valueColumnIndex = reader.getAttrAsInt("valueIndex", valueColumnIndex);
            String content = reader.getAttrAsString("formula", null);
            if (content != null) {
                formula = new Formula(content);
            }
        }
    }

    @Override
    public void writeXML(XMLPrintWriter writer) {
        super.writeXML(writer);
        writer.attr("keyColumn", keyColumnName).attr("keyIndex", keyColumnIndex)
                .attr("valueColumn", valueColumnName).attr("valueIndex", valueColumnIndex)
                .attr("formula", formula == null ? null : formula.getContent());
    }
}
