package com.lorbenex.app.reuse.core.obfuscator;

import com.lorbenex.app.reuse.core.data.ReuseTableMeta;
import com.lorbenex.app.reuse.core.data.mask.ReuseDataMaskTableRule;
import com.lorbenex.app.reuse.core.data.mask.bean.ReuseDataMaskRulesGroupBean;
import com.lorbenex.app.reuse.core.data.mask.bean.ReuseDataMaskTableRuleBean;
import com.lorbenex.app.reuse.core.data.table.DBReuseTable;
import com.lorbenex.app.reuse.core.data.utils.EmbedDatabaseType;
import com.lorbenex.app.reuse.core.data.utils.JacksonUtils;
import com.lorbenex.app.reuse.core.data.utils.MaskRuleUtil;
import com.lorbenex.app.reuse.core.data.value.ReuseColumnValue;
import com.lorbenex.app.reuse.core.obfuscator.core.Obfuscator;
import com.lorbenex.app.reuse.core.obfuscator.facade.AIChooseMaskRuleBean;
import com.lorbenex.app.reuse.core.obfuscator.facade.bean.CustomTextGenerateRuleBean;
import com.lorbenex.app.reuse.core.obfuscator.facade.bean.MobileRuleBean;
import com.lorbenex.app.reuse.core.obfuscator.facade.bean.ShortTextObfuscateRuleBean;
import com.lorbenex.app.reuse.core.obfuscator.facade.visitor.RuleBeanConvertor;
import com.fr.data.impl.JDBCDatabaseConnection;
import org.junit.BeforeClass;
import org.junit.Test;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Preview a database table and mask it with rules read from their JSON form.
 */
public class MaskJobTest {

    /**
     * DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its last connection closes. So
     * STAFF, created over a connection that closes at the end of createTable, still exists when
     * the test opens its own connection.
     */
    private static final String URL = "jdbc:h2:mem:mask_test;DB_CLOSE_DELAY=-1";

    /**
     * One rule per column, keyed by column name, and only SALARY carries a parameter, a rate of
     * 0.1. ID has no entry, and the test expects its value to come through as read.
     */
    private static final String RULES = "{\"fieldMap\":{"
            + "\"NAME\":{\"fieldName\":\"NAME\",\"obfuscationRuleBean\":{\"type\":1}},"
            + "\"PHONE\":{\"fieldName\":\"PHONE\",\"obfuscationRuleBean\":{\"type\":3}},"
            + "\"ID_CARD\":{\"fieldName\":\"ID_CARD\",\"obfuscationRuleBean\":{\"type\":5}},"
            + "\"SALARY\":{\"fieldName\":\"SALARY\",\"obfuscationRuleBean\":{\"type\":9,\"rate\":0.1}},"
            + "\"CODE\":{\"fieldName\":\"CODE\",\"obfuscationRuleBean\":{\"type\":25}}}}";

    @BeforeClass
    public static void createTable() throws Exception {
        try (Connection c = DriverManager.getConnection(URL, "sa", ""); Statement s = c.createStatement()) {
            s.execute("CREATE TABLE STAFF(ID INT, NAME VARCHAR(20), PHONE VARCHAR(20), ID_CARD VARCHAR(20), SALARY DECIMAL(10,2), CODE VARCHAR(20))");
            s.execute("INSERT INTO STAFF VALUES (1,'张三','13800001111','110101199001011234',1000.00,'P001'),"
                    + "(2,'李四','13900002222','110101199202022345',2000.00,'P002')");
        }
    }

    @Test
    public void previewThenMaskEachColumnByItsRule() throws Exception {
        // Takes an empty first string, schema PUBLIC and table STAFF. H2 stores the unquoted STAFF
        // of the CREATE statement in upper case under its default PUBLIC schema, so these names
        // find it.
        DBReuseTable table = new DBReuseTable(new JDBCDatabaseConnection("org.h2.Driver", URL, "sa", ""), "", "PUBLIC", "STAFF", EmbedDatabaseType.H2);
        assertTrue(table.test());
        ReuseTableMeta meta = table.getMeta();
        // Asks for up to 10 rows, but only 2 exist. Each row lists values in table column order,
        // so index 1 is NAME.
        List<List<ReuseColumnValue>> rows = table.preview(10);
        assertEquals(2, rows.size());
        assertEquals("张三", rows.get(0).get(1).asString());

        ReuseDataMaskTableRuleBean tableRule = JacksonUtils.fromJson(RULES, ReuseDataMaskTableRuleBean.class);
        ReuseDataMaskRulesGroupBean group = new ReuseDataMaskRulesGroupBean();
        // A fixed seed; sameSeedGivesTheSameGeneratedValue shows that equal seeds give equal
        // output.
        group.setSeed(42);
        group.getTableMap().put(table.getId(), tableRule);
        // The table rule is stored and looked up under the same table id; convert takes an export
        // id and a user name.
        ReuseDataMaskTableRule rule = group.convert("export-1", "admin").match(table.getId());
        // ruleConvert returns the masked rows; only the first, with ID 1, is checked.
        List<ReuseColumnValue> masked = MaskRuleUtil.ruleConvert(meta.getColumnList(), rows, rule).get(0);

        assertEquals(1L, (long) masked.get(0).asLong());
        assertNotEquals("张三", masked.get(1).asString());
        String phone = masked.get(2).asString();
        assertEquals(11, phone.length());
        assertNotEquals("13800001111", phone);
        String idCard = masked.get(3).asString();
        // The ID_CARD rule must keep the first three and last four characters and change the rest,
        // so the result differs from the source.
        assertTrue(idCard, idCard.startsWith("110") && idCard.endsWith("1234") && !idCard.equals("110101199001011234"));
        // SALARY with rate 0.1: 1000.00 × (1 + 0.1) = 1100.0 for this row.
        assertEquals(1100.0, masked.get(4).asDouble(), 0.001);
        // CODE is replaced by generated text: a fixed prefix, two capital letters, then six
        // digits.
        assertTrue(masked.get(5).asString(), masked.get(5).asString().matches("产品[A-Z]{2}[0-9]{6}"));
    }

    @Test
    public void sameSeedGivesTheSameGeneratedValue() {
        Object first = new Obfuscator(5).executor(new MobileRuleBean().accept(RuleBeanConvertor.INSTANCE)).invoke("13800001111");
        Object second = new Obfuscator(5).executor(new MobileRuleBean().accept(RuleBeanConvertor.INSTANCE)).invoke("13800001111");
        assertEquals(first, second);
    }

    @Test
    public void aTextNoLongerThanTheKeptEndsIsMaskedWithoutRepeatingIt() {
        ShortTextObfuscateRuleBean bean = new ShortTextObfuscateRuleBean();
        bean.setLeft(1);
        bean.setRight(1);
        // With one kept character at each end, a two-character text has no middle. The result
        // keeps the first character, stays two characters long and must not show the second.
        Object masked = new Obfuscator(5).executor(bean.accept(RuleBeanConvertor.INSTANCE)).invoke("张三").get(0);
        assertEquals(2, String.valueOf(masked).length());
        assertTrue(String.valueOf(masked), String.valueOf(masked).startsWith("张") && !String.valueOf(masked).contains("三"));
    }

    @Test
    public void customTextWithoutStartOrEndMasksTextAndNumbers() {
        CustomTextGenerateRuleBean bean = new CustomTextGenerateRuleBean();
        bean.setMin(2);
        bean.setMax(4);
        // Neither start nor end is set, and the input mixes a String and an Integer. Each must
        // come back as a String without the text null, so unset bounds do not leak into the output
        // and numbers are masked as text too.
        List<Object> masked = new Obfuscator(5).executor(bean.accept(RuleBeanConvertor.INSTANCE)).invoke(Arrays.asList("ABC", 1234));
        assertEquals(2, masked.size());
        for (Object value : masked) {
            assertTrue(String.valueOf(value), value instanceof String && !((String) value).contains("null"));
        }
    }

    @Test
    public void unknownMaskRuleTypeIsRejected() throws Exception {
        try {
            // Rule type 99 has no rule bean, so toRuleBean must throw
            // UnsupportedOperationException naming the type.
            new AIChooseMaskRuleBean("NAME", 99).toRuleBean();
            fail("rule type 99 does not exist");
        } catch (UnsupportedOperationException expected) {
            assertTrue(expected.getMessage().contains("99"));
        }
        // The same type read through JSON may either throw UnsupportedOperationException naming 99
        // or return null. A non-null bean fails the test, and any other exception leaves it
        // through throws Exception.
        String json = "{\"fieldMap\":{\"NAME\":{\"fieldName\":\"NAME\",\"obfuscationRuleBean\":{\"type\":99}}}}";
        try {
            ReuseDataMaskTableRuleBean bean = JacksonUtils.fromJson(json, ReuseDataMaskTableRuleBean.class);
            assertFalse("an unknown rule type must not read back as a rule", bean != null);
        } catch (UnsupportedOperationException expected) {
            assertTrue(expected.getMessage().contains("99"));
        }
    }
}
