/*
 * Reuses CPTAttMarkReplacer's text rewriting unchanged, with its own shared instance.
 */
package com.talmeria.plugin.app.reuse.extension.replace.mark;

public class FRMAttrMarkReplacer extends CPTAttMarkReplacer {

    public static final FRMAttrMarkReplacer INSTANCE = new FRMAttrMarkReplacer();
}
