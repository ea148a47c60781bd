/*
 * Replacer subtype for steps that rewrite link targets.
 */
package com.lorbenex.app.reuse.fr.biz.replace;

public interface LinkReplacer extends Replacer {
}
