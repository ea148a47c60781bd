package com.lorbenex.app.reuse.core.obfuscator.facade.bean;

import com.lorbenex.app.reuse.core.obfuscator.facade.RuleBean;

/**
 * Base of the rules that generate a new value. min and max are kept as the text the user typed;
 * the number rules parse them when converted.
 */
public abstract class AbstractGenerateRuleBean implements RuleBean {

    /**
     * Changing this id stops previously serialized rule beans from being read back.
     */
    private static final long serialVersionUID = -3165474931578012395L;

    /**
     * Text form keeps an empty or unparsable entry intact until a rule converts it.
     */
    private String min;

    private String max;

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }
}
