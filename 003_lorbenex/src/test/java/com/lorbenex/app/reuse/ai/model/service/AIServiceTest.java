package com.lorbenex.app.reuse.ai.model.service;

import com.lorbenex.app.reuse.ai.model.service.processor.impl.AIDataMaskRuleChoosePara;
import com.lorbenex.app.reuse.core.data.bean.ReuseColumnBean;
import com.lorbenex.app.reuse.core.obfuscator.core.common.RuleConstant;
import com.lorbenex.app.reuse.core.obfuscator.facade.AIChooseMaskRuleBean;
import com.lorbenex.app.reuse.core.service.AIDataMaskRuleChooseResult;
import com.lorbenex.app.reuse.core.service.TablePreviewResultBean;
import com.fr.host.ModelServiceStandIn;
import com.fr.third.fasterxml.jackson.databind.ObjectMapper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Mask-rule suggestion for a table preview, asked of the model service stand-in on 127.0.0.1.
 */
public class AIServiceTest {

    private ModelServiceStandIn modelService;
    private String oldUrl;

    @Before
    public void setUp() throws Exception {
        modelService = new ModelServiceStandIn(0);
        modelService.start();
        oldUrl = System.getProperty(AIModelClient.URL_KEY);
        System.setProperty(AIModelClient.URL_KEY, "http://127.0.0.1:" + modelService.getPort() + "/v1/chat/completions");
    }

    @After
    public void tearDown() {
        modelService.stop();
        if (oldUrl == null) {
            System.clearProperty(AIModelClient.URL_KEY);
        } else {
            System.setProperty(AIModelClient.URL_KEY, oldUrl);
        }
    }

    private static String preview() throws Exception {
        TablePreviewResultBean bean = new TablePreviewResultBean();
        bean.setTableId("db.public.customer");
        bean.setColumns(Arrays.asList(new ReuseColumnBean("customer_name", 12), new ReuseColumnBean("mobile", 12),
                new ReuseColumnBean("email", 12), new ReuseColumnBean("amount", 4)));
        bean.setRows(Arrays.asList(
                Arrays.<Object>asList("Zhang Wei", "13812345678", "zw@example.com", 12),
                Arrays.<Object>asList("Li Na", "13987654321", "ln@example.com", 7)));
        return new ObjectMapper().writeValueAsString(bean);
    }

    @Test
    public void suggestsOneRulePerColumn() throws Exception {
        AIDataMaskRuleChooseResult result = AIService.DATA_MASKING_CHOOSE.execute(
                new AIDataMaskRuleChoosePara("admin", "db.public.customer", preview()));
        assertTrue(result.getErrorMsg(), result.isSuccess());
        Map<String, Integer> rules = new HashMap<>();
        for (AIChooseMaskRuleBean rule : result.getRules()) {
            rules.put(rule.getColumnName(), rule.getRuleType());
            assertNotNull(rule.toRuleBean());
        }
        assertEquals(Integer.valueOf(RuleConstant.RuleType.ENGLISH_NAME.getIndex()), rules.get("customer_name"));
        assertEquals(Integer.valueOf(RuleConstant.RuleType.MOBILE.getIndex()), rules.get("mobile"));
        assertEquals(Integer.valueOf(RuleConstant.RuleType.EMAIL.getIndex()), rules.get("email"));
        assertEquals(Integer.valueOf(RuleConstant.RuleType.RANDOM_NUMBERIC.getIndex()), rules.get("amount"));
    }

    @Test
    public void serviceAsksAboutThePreviewOfTheTable() {
        // no export analysis is cached for this id, so the preview is empty and so are the rules
        AIDataMaskRuleChooseResult result = new com.lorbenex.app.reuse.engine.service.ReuseServiceImpl()
                .getTableRuleWithAI("admin", "no-such-export", "db.public.customer");
        assertTrue(result.getErrorMsg(), result.isSuccess());
        assertEquals("db.public.customer", result.getTableId());
        assertTrue(result.getRules().isEmpty());
    }

    @Test
    public void unreachableServiceGivesFailedResult() throws Exception {
        modelService.stop();
        AIDataMaskRuleChooseResult result = AIService.DATA_MASKING_CHOOSE.execute(
                new AIDataMaskRuleChoosePara("admin", "t1", preview()));
        assertFalse(result.isSuccess());
        assertEquals("t1", result.getTableId());
        assertTrue(result.getRules().isEmpty());
    }

    @Test
    public void unknownRuleTypesAndBadAnswersAreRejected() throws Exception {
        AIService<AIDataMaskRuleChoosePara, AIDataMaskRuleChooseResult> service = new AIService<>(
                new com.lorbenex.app.reuse.ai.model.service.processor.impl.AIDataMaskRuleChooseProcessor(),
                new AIModelClient() {
                    @Override
                    public String chat(String systemPrompt, String userPrompt) {
                        return "```json\n{\"rules\":[{\"columnName\":\"a\",\"ruleType\":999},{\"columnName\":\"b\",\"ruleType\":3}]}\n```";
                    }
                });
        List<AIChooseMaskRuleBean> rules = service.execute(new AIDataMaskRuleChoosePara("u", "t", "{}")).getRules();
        assertEquals(1, rules.size());
        assertEquals("b", rules.get(0).getColumnName());

        AIService<AIDataMaskRuleChoosePara, AIDataMaskRuleChooseResult> broken = new AIService<>(
                new com.lorbenex.app.reuse.ai.model.service.processor.impl.AIDataMaskRuleChooseProcessor(),
                new AIModelClient() {
                    @Override
                    public String chat(String systemPrompt, String userPrompt) {
                        return "I cannot help with that";
                    }
                });
        assertFalse(broken.execute(new AIDataMaskRuleChoosePara("u", "t", "{}")).isSuccess());
    }
}
