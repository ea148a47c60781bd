/*
 * Tests how data set and connection names are pulled out of formula text, and how formulas are
 * collected from a widget's event actions. Only quoted constant arguments count, and text that
 * does not parse yields an empty result.
 */
package com.lorbenex.consanguinity;

import com.lorbenex.consanguinity.fr.report.search.executor.ConnectionSearchExecutorFactory;
import com.lorbenex.consanguinity.fr.report.search.executor.TableDataSearchExecutorFactory;
import com.lorbenex.consanguinity.fr.report.search.executor.impl.formula.WidgetFormulaSearchExecutor;
import com.lorbenex.consanguinity.fr.report.search.type.ResourceType;
import com.lorbenex.consanguinity.fr.report.search.utils.FormulaUtils;
import com.fr.base.Formula;
import com.fr.base.Parameter;
import com.fr.form.event.Listener;
import com.fr.form.ui.Label;
import com.fr.js.ExportJavaScript;
import com.fr.js.SingleJavaScript;
import com.fr.stable.ParameterProvider;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Data sets and connections named in formulas.
 */
public class FormulaLineageTest {

    @Test
    public void dataSetsAndConnectionsAreReadFromFormulaCalls() {
        // VALUE's first argument gives "sales", MAP's second gives "customers" and SQL's first
        // gives "warehouse"; the results keep the order in which the calls appear.
        String formula = "=VALUE(\"sales\", 2, 1) + MAP($id, \"customers\", 1, 2) & SQL(\"warehouse\", \"select 1\", 1)";

        assertEquals(Arrays.asList("sales", "customers"), TableDataSearchExecutorFactory.search(formula, ResourceType.FORMULA));
        assertEquals(Collections.singletonList("warehouse"), ConnectionSearchExecutorFactory.search(formula, ResourceType.FORMULA));
    }

    @Test
    public void argumentThatIsNoConstantIsSkipped() {
        // The argument at index 0 is the parameter $dsName rather than a quoted string, so no name
        // is returned.
        assertTrue(FormulaUtils.fetchArgument("=VALUE($dsName, 1)", "VALUE", 0).isEmpty());
    }

    @Test
    public void exportWithTheDefaultFileNameGivesItsParameterFormulas() {
        SingleJavaScript export = new SingleJavaScript();
        export.setExtendParameters(false);
        // The parameter value is a Formula, and the search returns its text with the leading
        // equals sign kept.
        export.setParameters(new ParameterProvider[]{new Parameter("area", new Formula("=VALUE(\"sales\", 1)"))});
        ExportJavaScript action = new ExportJavaScript();
        action.setCurrentTemplateJavaScript(export);
        Label widget = new Label();
        widget.addListener(new Listener("click", action));

        assertEquals(Collections.singletonList("=VALUE(\"sales\", 1)"), new WidgetFormulaSearchExecutor().search(widget));
    }

    @Test
    public void formulaThatDoesNotParseGivesNothing() {
        // The closing parenthesis is missing, so the search returns an empty list instead of a
        // name.
        assertTrue(TableDataSearchExecutorFactory.search("=VALUE(\"sales\", 1", ResourceType.FORMULA).isEmpty());
        // A leading space and the equals sign are stripped, so " =a+b" becomes "a+b".
        assertEquals("a+b", FormulaUtils.getFormulaPureContent(" =a+b"));
    }
}
