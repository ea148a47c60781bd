/*
 * Shared instance of the template replacer, registered for FRM entities.
 */
package com.talmeria.plugin.app.reuse.extension.replace.dataset.example;

public class FRMDataSetReplacer extends TemplateDataSetReplacer {

    public static final FRMDataSetReplacer INSTANCE = new FRMDataSetReplacer();

}
