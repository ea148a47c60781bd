/*
 * Text similarity as the cosine of word-weight vectors: the String overload splits both texts with
 * split and passes the word lists to the list overload. That overload handles empty inputs first,
 * then sums the weights for each distinct word text in each list, takes the dot product over
 * shared words and divides it by the product of the two vector lengths.
 */
package com.lorbenex.app.reuse.text;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 余弦相似度：两段文本切词后按词频（乘以词的权重）构成向量，取两向量夹角的余弦，范围 [0, 1]。
 * 切词规则：连续的字母或数字为一个词，其余每个非空白字符（如汉字、标点）单独为一个词。
 */
public class CosineSimilarity implements ITextSimilarity {

    @Override
    public double getSimilarity(String text1, String text2) {
        return getSimilarity(split(text1), split(text2));
    }

    /**
     * Two empty word lists count as identical (1); one empty list against a non-empty one gives 0.
     */
    @Override
    public double getSimilarity(List<Word> splitWords1, List<Word> splitWords2) {
        boolean empty1 = splitWords1 == null || splitWords1.isEmpty();
        boolean empty2 = splitWords2 == null || splitWords2.isEmpty();
        if (empty1 && empty2) {
            return 1D;
        }
        if (empty1 || empty2) {
            return 0D;
        }
        Map<String, Double> vector1 = vector(splitWords1);
        Map<String, Double> vector2 = vector(splitWords2);
        double dot = 0D;
        for (Map.Entry<String, Double> entry : vector1.entrySet()) {
            Double other = vector2.get(entry.getKey());
            if (other != null) {
                dot += entry.getValue() * other;
            }
        }
        double norm = norm(vector1) * norm(vector2);
        // The norm is zero only when every weight is zero or every word was skipped as null, and 0
        // is returned then instead of dividing by zero.
        if (norm == 0D) {
            return 0D;
        }
        // Rounding can push the ratio a hair above 1.
        return Math.min(1D, dot / norm);
    }

    /**
     * 切词
     */
    public List<Word> split(String text) {
        List<Word> words = new ArrayList<>();
        if (text == null) {
            return words;
        }
        StringBuilder current = new StringBuilder();
        // Steps by code point, so a character outside the basic plane, such as an emoji, stays one
        // word instead of two surrogate halves.
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            i += Character.charCount(codePoint);
            // Only ASCII letters and digits join into words, lowercased; for example "Ab12 中文!"
            // splits into "ab12", "中", "文", "!", and the space is dropped.
            if (isAsciiLetterOrDigit(codePoint)) {
                current.appendCodePoint(Character.toLowerCase(codePoint));
                continue;
            }
            if (current.length() > 0) {
                words.add(new Word(current.toString()));
                current.setLength(0);
            }
            if (!Character.isWhitespace(codePoint)) {
                words.add(new Word(new String(Character.toChars(codePoint))));
            }
        }
        if (current.length() > 0) {
            words.add(new Word(current.toString()));
        }
        return words;
    }

    private static boolean isAsciiLetterOrDigit(int codePoint) {
        return codePoint < 128 && Character.isLetterOrDigit(codePoint);
    }

    private static Map<String, Double> vector(List<Word> words) {
        Map<String, Double> vector = new HashMap<>();
        for (Word word : words) {
            if (word == null || word.getText() == null) {
                continue;
            }
            // Repeated words add their weights, so "a a b" at weight 1 gives a=2, b=1; against "a
            // b" the cosine is (2+1)/(√5·√2), about 0.95.
            vector.merge(word.getText(), word.getWeight(), Double::sum);
        }
        return vector;
    }

    private static double norm(Map<String, Double> vector) {
        double sum = 0D;
        for (Double value : vector.values()) {
            sum += value * value;
        }
        return Math.sqrt(sum);
    }
}
