/*
 * Joins one AIProcessor to one AIModelClient. execute builds both prompts, calls chat and parses
 * the answer. Any exception from the prompts, the HTTP call or the parsing is logged and turned
 * into the processor's failed result, so callers get a result instead of an exception.
 */
package com.lorbenex.app.reuse.ai.model.service;

import com.lorbenex.app.reuse.ai.model.service.processor.AIProcessor;
import com.lorbenex.app.reuse.ai.model.service.processor.impl.AIDataMaskRuleChoosePara;
import com.lorbenex.app.reuse.ai.model.service.processor.impl.AIDataMaskRuleChooseProcessor;
import com.lorbenex.app.reuse.core.log.AppReuseLogger;
import com.lorbenex.app.reuse.core.service.AIDataMaskRuleChooseResult;

/**
 * 模型服务上的一种能力：参数交给处理器写成消息，发给模型服务，回答再由处理器读成结果。
 * 调用失败不抛出，由处理器给出失败结果。
 */
public class AIService<P, R> {

    /**
     * 为表的各列选择脱敏规则
     */
    public static final AIService<AIDataMaskRuleChoosePara, AIDataMaskRuleChooseResult> DATA_MASKING_CHOOSE =
            new AIService<>(new AIDataMaskRuleChooseProcessor());

    private final AIProcessor<P, R> processor;

    private final AIModelClient client;

    /**
     * Uses a new AIModelClient, which reads its settings from system properties.
     */
    public AIService(AIProcessor<P, R> processor) {
        this(processor, new AIModelClient());
    }

    /**
     * Takes a client from the caller instead of creating one.
     */
    public AIService(AIProcessor<P, R> processor, AIModelClient client) {
        this.processor = processor;
        this.client = client;
    }

    public R execute(P para) {
        try {
            String answer = client.chat(processor.systemPrompt(para), processor.userPrompt(para));
            return processor.parse(para, answer);
        } catch (Exception e) {
            AppReuseLogger.getLogger().error("ai model service call failed: " + e.getMessage(), e);
            return processor.failed(para, e);
        }
    }
}
