/*
 * Single-method contract for a step that acts on a ReplaceContext.
 */
package com.lorbenex.app.reuse.fr.biz.replace;

public interface Replacer {
    /**
     * 执行替换操作
     */
    void replace(ReplaceContext replaceContext);
}
