package com.lorbenex.app.reuse.text;

import java.util.List;

/**
 * 对比文本相似度
 */
public interface ITextSimilarity {

    /**
     * 计算字符串的相似度
     */
    double getSimilarity(String text1, String text2);

    /**
     * 计算切词后分数
     */
    double getSimilarity(List<Word> splitWords1, List<Word> splitWords2);
}
