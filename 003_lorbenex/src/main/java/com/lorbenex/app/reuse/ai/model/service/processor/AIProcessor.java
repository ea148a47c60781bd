package com.lorbenex.app.reuse.ai.model.service.processor;

/**
 * 一种模型调用：怎样把参数写成给模型的消息，怎样把模型的回答读成结果
 *
 * @param <P> 参数
 * @param <R> 结果
 */
public interface AIProcessor<P, R> {

    /**
     * 系统消息：告诉模型要做什么、怎样回答
     */
    String systemPrompt(P para);

    /**
     * 用户消息：本次要处理的内容
     */
    String userPrompt(P para);

    /**
     * 读模型回答的文本
     */
    R parse(P para, String answer) throws Exception;

    /**
     * 调用或解析失败时的结果
     */
    R failed(P para, Exception e);
}
