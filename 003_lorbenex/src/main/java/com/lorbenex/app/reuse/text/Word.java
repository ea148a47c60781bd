/*
 * A word from splitting, with a weight that defaults to 1 and that vector building sums per text.
 * equals and hashCode use only the text, so two words that differ only in weight are equal.
 */
package com.lorbenex.app.reuse.text;

import java.util.Objects;

/**
 * 切词得到的一个词；相同文本的两个词相等，权重不参与比较
 */
public class Word {

    private final String text;

    /**
     * 词的权重，默认 1
     */
    private double weight = 1;

    public Word(String text) {
        this.text = text;
    }

    public Word(String text, double weight) {
        this.text = text;
        this.weight = weight;
    }

    public String getText() {
        return text;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
        // Word.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return Objects.equals(text, ((Word) o).text);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(text);
    }

    @Override
    public String toString() {
        return text;
    }
}
