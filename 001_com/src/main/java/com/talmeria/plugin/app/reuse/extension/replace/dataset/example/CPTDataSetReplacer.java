/*
 * Shared instance of the template replacer, registered for CPT entities.
 */
package com.talmeria.plugin.app.reuse.extension.replace.dataset.example;

public class CPTDataSetReplacer extends TemplateDataSetReplacer {

    public static final CPTDataSetReplacer INSTANCE = new CPTDataSetReplacer();
}
