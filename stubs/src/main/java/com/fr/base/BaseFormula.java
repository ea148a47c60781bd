/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base;

/**
 * A formula: its text ("=SUM(A1)" or a plain value written as a formula) and the result of its
 * last calculation.
 */
public class BaseFormula implements com.fr.stable.FormulaProvider, Cloneable {

    private String content;
    private Object result;

    public BaseFormula() {
        this("");
    }

    public BaseFormula(String content) {
        setContent(content);
    }

    public static Builder createFormulaBuilder() {
        return new Builder();
    }

    public String getContent() {
        return content;
    }

    /** Sets the text; a leading "=" is added when missing, as the formula editor shows it. */
    public void setContent(String content) {
        if (content == null || content.isEmpty()) {
            this.content = "";
        } else {
            this.content = content.startsWith("=") ? content : "=" + content;
        }
    }

    /** The text without its leading "=". */
    public String getPureContent() {
        return content.startsWith("=") ? content.substring(1) : content;
    }

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }

    @Override
    public BaseFormula clone() {
        try {
            return (BaseFormula) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BaseFormula && content.equals(((BaseFormula) o).content);
    }

    @Override
    public int hashCode() {
        return content.hashCode();
    }

    @Override
    public String toString() {
        return content;
    }

    /** Makes formulas from text or from a value. */
    public static class Builder {

        public BaseFormula build(Object value) {
            return new Formula(value == null ? "" : String.valueOf(value));
        }

        public BaseFormula build() {
            return new Formula("");
        }
    }
}
