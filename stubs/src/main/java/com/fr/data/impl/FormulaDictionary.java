/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.data.impl;

import com.fr.data.Dictionary;

/**
 * A dictionary whose values come from a formula (the produce formula) and whose shown text comes
 * from another (the execute formula).
 */
public class FormulaDictionary implements Dictionary {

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
}
