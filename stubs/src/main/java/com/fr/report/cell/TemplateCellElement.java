/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.report.cell;

import com.fr.base.present.Present;
import com.fr.report.cell.cellattr.CellInsertPolicyAttr;
import com.fr.report.cell.cellattr.highlight.HighlightGroup;

import java.util.Map;

/**
 * A cell of a template, with the attributes only templates have.
 */
public interface TemplateCellElement extends CellElement {

    CellInsertPolicyAttr getCellInsertPolicyAttr();

    HighlightGroup getHighlightGroup();

    Present getPresent();

    /**
     * Extra attributes by name; the live map.
     */
    Map<String, Object> getOptionalAttributes();
}
