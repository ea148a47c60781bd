/*
 * Adds an accept test on a replace context so a caller can pick a fitting Replacer.
 */
package com.talmeria.plugin.app.reuse.extension.replace;

import com.lorbenex.app.reuse.fr.biz.replace.ReplaceContext;
import com.lorbenex.app.reuse.fr.biz.replace.Replacer;

public interface ConditionReplacer extends Replacer {

    boolean accept(ReplaceContext replaceContext);
}
