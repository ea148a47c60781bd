/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.report.cell.cellattr.core.attribute;

/**
 * Names of the optional attributes of a template cell.
 */
public class TemplateCellElementAttribute {

    public static final String OPTIONALPROPERTY = "OptionalProperty";

    private TemplateCellElementAttribute() {
    }
}
