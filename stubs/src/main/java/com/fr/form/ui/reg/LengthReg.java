/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.ui.reg;

public class LengthReg extends RegExp {

    private int minLen;
    private int maxLen;

    public LengthReg() {
    }

    public LengthReg(int minLen, int maxLen) {
        this.minLen = minLen;
        this.maxLen = maxLen;
    }

    public int getMinLen() {
        return minLen;
    }

    public int getMaxLen() {
        return maxLen;
    }

    @Override
    public String toRegText() {
        return "^.{" + minLen + "," + maxLen + "}$";
    }
}
