/*
 * Asks the model for one masking rule per column and reads the answer back into
 * AIChooseMaskRuleBean entries. The system prompt lists every RuleConstant.RuleType by index and
 * name, and the table preview is sent as the user message. Parsing removes any ``` fence and
 * accepts either a top-level array or a "rules" field. Entries without a column name or with a
 * rule type that RuleBeanTypeResolver rejects are dropped. Any other parse error propagates to
 * AIService, which turns it into a failed result.
 */
package com.lorbenex.app.reuse.ai.model.service.processor.impl;

import com.lorbenex.app.reuse.ai.model.service.processor.AIProcessor;
import com.lorbenex.app.reuse.core.log.AppReuseLogger;
import com.lorbenex.app.reuse.core.obfuscator.core.common.RuleConstant;
import com.lorbenex.app.reuse.core.obfuscator.facade.AIChooseMaskRuleBean;
import com.lorbenex.app.reuse.core.obfuscator.facade.RuleBeanTypeResolver;
import com.lorbenex.app.reuse.core.service.AIDataMaskRuleChooseResult;
import com.fr.third.fasterxml.jackson.databind.JsonNode;
import com.fr.third.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.List;

/**
 * 让模型为表的每一列选一种脱敏规则。
 * <p>
 * 回答须为 JSON：{"rules":[{"columnName":"...","ruleType":1,"sceneName":"...","fieldName":"..."}]}，
 * 可包在 ``` 代码块中。规则类型不认识的列被丢弃。
 */
public class AIDataMaskRuleChooseProcessor implements AIProcessor<AIDataMaskRuleChoosePara, AIDataMaskRuleChooseResult> {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    @Override
    public String systemPrompt(AIDataMaskRuleChoosePara para) {
        StringBuilder sb = new StringBuilder();
        sb.append("You choose a data masking rule for every column of a table. ")
                .append("Answer only with JSON of the form {\"rules\":[{\"columnName\":\"<column>\",\"ruleType\":<number>}]}. ")
                .append("Rule types:");
        // Writing each index=name pair gives the model the same numbers that getIndex returns,
        // which parse then checks through the resolver.
        for (RuleConstant.RuleType type : RuleConstant.RuleType.values()) {
            sb.append(' ').append(type.getIndex()).append('=').append(type.name());
        }
        return sb.toString();
    }

    @Override
    public String userPrompt(AIDataMaskRuleChoosePara para) {
        return para.getTablePreview();
    }

    @Override
    public AIDataMaskRuleChooseResult parse(AIDataMaskRuleChoosePara para, String answer) throws Exception {
        JsonNode root = MAPPER.readTree(stripFence(answer));
        // A bare array such as [{"columnName":"a","ruleType":1}] is accepted as well as the
        // wrapped form.
        JsonNode rules = root.isArray() ? root : root.path("rules");
        // An object without a "rules" field gives a missing node here, so the whole answer is
        // rejected.
        if (!rules.isArray()) {
            throw new IllegalArgumentException("model answer has no rules: " + answer);
        }
        List<AIChooseMaskRuleBean> beans = new ArrayList<>();
        for (JsonNode rule : rules) {
            // A missing or JSON null columnName gives null, which drops the entry.
            String columnName = rule.path("columnName").asText(null);
            // A missing ruleType or one that cannot be read as a number gives -1, which the
            // resolver check then decides on.
            int ruleType = rule.path("ruleType").asInt(-1);
            if (columnName == null || !knownRuleType(ruleType)) {
                AppReuseLogger.getLogger().warn("ai mask rule dropped: {}", rule.toString());
                continue;
            }
            beans.add(new AIChooseMaskRuleBean(columnName, ruleType,
                    rule.path("sceneName").asText(null), rule.path("fieldName").asText(null)));
        }
        // Succeeds even when every entry was dropped, returning an empty list.
        return AIDataMaskRuleChooseResult.success(para.getTableId(), beans);
    }

    @Override
    public AIDataMaskRuleChooseResult failed(AIDataMaskRuleChoosePara para, Exception e) {
        return AIDataMaskRuleChooseResult.failed(para.getTableId(), e.getMessage());
    }

    /**
     * Only UnsupportedOperationException from the resolver counts as an unknown type; any other
     * exception propagates.
     */
    private static boolean knownRuleType(int ruleType) {
        try {
            RuleBeanTypeResolver.getInstance().getClassByType(ruleType);
            return true;
        } catch (UnsupportedOperationException e) {
            return false;
        }
    }

    /**
     * Models often wrap JSON in a ``` block; only the text inside is kept.
     */
    private static String stripFence(String answer) {
        String text = answer == null ? "" : answer.trim();
        if (text.startsWith("```")) {
            // For "```json\n{...}\n```", start is the first newline, so the language tag is
            // skipped, and end is the last fence, leaving {...}.
            int start = text.indexOf('\n');
            int end = text.lastIndexOf("```");
            // Without a newline or a closing fence after it, the text is returned unchanged,
            // fences included.
            if (start >= 0 && end > start) {
                return text.substring(start + 1, end).trim();
            }
        }
        return text;
    }
}
