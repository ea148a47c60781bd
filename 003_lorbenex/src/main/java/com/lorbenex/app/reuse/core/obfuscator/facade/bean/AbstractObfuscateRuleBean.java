package com.lorbenex.app.reuse.core.obfuscator.facade.bean;

import com.lorbenex.app.reuse.core.obfuscator.facade.RuleBean;

/**
 * Base of the rules that mask part of the value in place: left and right are the counts of
 * characters kept at each end.
 */
public abstract class AbstractObfuscateRuleBean implements RuleBean {

    private static final long serialVersionUID = 5473094851306724418L;

    /**
     * Both default to 0, so nothing is kept at an end unless it is set.
     */
    private int left;

    private int right;

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getRight() {
        return right;
    }

    public void setRight(int right) {
        this.right = right;
    }
}
