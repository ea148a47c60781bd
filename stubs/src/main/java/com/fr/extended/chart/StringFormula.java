/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.extended.chart;

import com.fr.base.BaseFormula;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

import java.util.Objects;

/**
 * A text that is either plain ("Sales") or a formula ("=SUM(A1)"). The result is the formula's
 * calculated value when there is one, else the text itself.
 */
public class StringFormula implements Cloneable {

    private String content = "";
    private BaseFormula formula;

    public StringFormula() {
    }

    public StringFormula(String content) {
        setContent(content);
    }

    /** The text; for a formula its current text, which follows edits made to the formula. */
    public String getContent() {
        return formula != null ? formula.getContent() : content;
    }

    public void setContent(String content) {
        this.content = content == null ? "" : content;
        this.formula = this.content.startsWith("=") ? new BaseFormula(this.content) : null;
    }

    /** The formula when the text is one, else null. */
    public BaseFormula getFormula() {
        return formula;
    }

    public String getResult() {
        if (formula != null && formula.getResult() != null) {
            return String.valueOf(formula.getResult());
        }
        return content;
    }

    public void readAttr(String name, XMLableReader reader) {
        setContent(reader.getAttrAsString(name, ""));
    }

    public void writeAttr(String name, XMLPrintWriter writer) {
        writer.attr(name, getContent());
    }

    @Override
    public StringFormula clone() {
        StringFormula result = new StringFormula(getContent());
        if (formula != null && result.formula != null) {
            result.formula.setResult(formula.getResult());
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StringFormula && Objects.equals(content, ((StringFormula) o).content);
    }

    @Override
    public int hashCode() {
        return content.hashCode();
    }

    @Override
    public String toString() {
        return content;
    }
}
