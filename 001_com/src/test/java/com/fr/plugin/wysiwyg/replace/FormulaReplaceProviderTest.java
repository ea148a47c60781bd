/*
 * Exercises FormulaReplaceProviderImpl with a map parsed from JSON by ReplaceSerializeUtils, in
 * which data set ds1 becomes sales, column area becomes region and column index 2 becomes 3. It
 * checks which data sets a formula depends on before and after replacement, and that replace edits
 * the given Formula in place. Formulas on other data sets and columns without a mapping must be
 * left as they are, and unreadable JSON must give null.
 */
package com.fr.plugin.wysiwyg.replace;

import com.fr.base.Formula;
import com.fr.plugin.wysiwyg.replace.bean.TableReplacementEntity;
import com.fr.plugin.wysiwyg.replace.impl.FormulaReplaceProviderImpl;
import com.fr.plugin.wysiwyg.replace.util.ReplaceSerializeUtils;
import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

public class FormulaReplaceProviderTest {

    /**
     * The extra key checks that a property unknown to the entity does not stop parsing.
     */
    private static final String REPLACEMENT =
            "{\"ds1\":{\"name\":\"sales\",\"fields\":{\"area\":\"region\"},\"indexes\":{\"2\":\"3\"},\"extra\":1}}";

    private final FormulaReplaceProviderImpl provider = new FormulaReplaceProviderImpl();

    @Test
    public void aFormulaOnAReplacedDataSetGetsTheNewNameAndColumns() {
        Map<String, TableReplacementEntity> replacement = ReplaceSerializeUtils.toReplacement(REPLACEMENT);
        Formula formula = new Formula("=ds1.select(area) + VALUE(\"ds1\", 2, 1)");

        assertEquals(new HashSet<>(Arrays.asList("ds1")), provider.getDependenceTables(formula));
        // assertSame: the provider changes the formula passed in and returns that same object.
        assertSame(formula, provider.replace(formula, replacement));

        // Both the dotted ds1 and the quoted name inside VALUE are renamed. VALUE's index 2 maps
        // to 3 while its last argument 1 stays as it was.
        assertEquals("=sales.select(region) + VALUE(\"sales\", 3, 1)", formula.getContent());
        assertEquals(new HashSet<>(Arrays.asList("sales")), provider.getDependenceTables(formula));
    }

    @Test
    public void aFormulaOnOtherDataSetsIsLeftAlone() {
        Map<String, TableReplacementEntity> replacement = ReplaceSerializeUtils.toReplacement(REPLACEMENT);
        Formula formula = new Formula("=orders.group(area)");

        // No key of the map is among the formula's data sets, so replace has nothing to change.
        assertFalse(replacement.keySet().stream().anyMatch(provider.getDependenceTables(formula)::contains));
        provider.replace(formula, replacement);

        assertEquals("=orders.group(area)", formula.getContent());
    }

    @Test
    public void aColumnWithoutMappingKeepsItsName() {
        Map<String, TableReplacementEntity> replacement = ReplaceSerializeUtils.toReplacement(REPLACEMENT);
        Formula formula = new Formula("=ds1.select(amount)");

        provider.replace(formula, replacement);

        // ds1 still becomes sales, while amount has no field mapping and keeps its name.
        assertEquals("=sales.select(amount)", formula.getContent());
    }

    @Test
    public void anUnreadableReplacementGivesNull() {
        assertNull(ReplaceSerializeUtils.toReplacement("{not json"));
    }
}
