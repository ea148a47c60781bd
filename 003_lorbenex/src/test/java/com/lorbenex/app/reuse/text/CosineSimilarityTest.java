/*
 * Checks CosineSimilarity scores: 1 for matching text, 0 for disjoint text, a value in between for
 * partial overlap, and fixed values for empty or null input.
 */
package com.lorbenex.app.reuse.text;

import org.junit.Test;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CosineSimilarityTest {

    private final CosineSimilarity similarity = new CosineSimilarity();

    @Test
    public void sameTextIsOneAndUnrelatedTextIsZero() {
        // Texts that differ only in letter case score 1.
        assertEquals(1D, similarity.getSimilarity("Beijing 2024 北京", "beijing 2024 北京"), 1e-9);
        assertEquals(0D, similarity.getSimilarity("abc", "xyz"), 1e-9);
    }

    @Test
    public void partlySharedWordsScoreBetween() {
        double score = similarity.getSimilarity("red apple pie", "green apple pie");
        assertTrue(String.valueOf(score), score > 0.5 && score < 1);
        // split of north-east 12 must return four elements.
        assertEquals(3, similarity.split("north-east 12").size() - 1);
    }

    @Test
    public void emptyTexts() {
        // Empty against null scores 1, empty against non-empty scores 0, and two empty lists score
        // 1.
        assertEquals(1D, similarity.getSimilarity("", null), 1e-9);
        assertEquals(0D, similarity.getSimilarity("", "text"), 1e-9);
        assertEquals(1D, similarity.getSimilarity(new ArrayList<>(), new ArrayList<>()), 1e-9);
    }
}
