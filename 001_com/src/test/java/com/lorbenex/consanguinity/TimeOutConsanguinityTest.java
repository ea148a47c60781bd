/*
 * Tests TimeOutConsanguinity, which pairs a future of lineage links with a function applied to
 * what is read from it. A future that never completes must make a short timed get return the
 * function's output for an empty list and cancel the future. An already completed future must be
 * returned through getNow without waiting.
 */
package com.lorbenex.consanguinity;

import com.lorbenex.consanguinity.custom.timeout.TimeOutConsanguinity;
import com.lorbenex.consanguinity.fr.report.data.Consanguinity;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The time-out path: a lineage still being computed when asked for gives what the fallback makes of
 * nothing, and the computation is cancelled.
 */
public class TimeOutConsanguinityTest {

    /**
     * The id joins parent and object; the two types are fixed, since these tests only look at
     * parent and object ids.
     */
    private static Consanguinity link(String parent, String object) {
        return Consanguinity.getBuilder().id(parent + object).parentId(parent).objectId(object).name(object)
                .parentType("fr_connection").type("fr_template_table_data").build();
    }

    @Test
    public void unfinishedComputationFallsBackAndIsCancelled() {
        CompletableFuture<List<Consanguinity>> never = new CompletableFuture<>();
        // The fallback copies its input and adds one placeholder link with an empty parent only
        // when that input is empty, so a single "t.ds" link shows it was given nothing.
        TimeOutConsanguinity timeOut = new TimeOutConsanguinity(never, list -> {
            List<Consanguinity> result = new ArrayList<>(list);
            if (result.isEmpty()) {
                result.add(link("", "t.ds"));
            }
            return result;
        });

        // The future is never completed, so this call must come back after the short wait instead
        // of blocking.
        List<Consanguinity> now = timeOut.get(10, TimeUnit.MILLISECONDS);

        assertEquals(1, now.size());
        assertEquals("t.ds", now.get(0).getObjectId());
        assertTrue(never.isCancelled());
    }

    @Test
    public void finishedComputationIsReturnedEvenWithZeroWait() {
        CompletableFuture<List<Consanguinity>> done = CompletableFuture.completedFuture(Collections.singletonList(link("db", "t.ds")));
        // The identity function, so the stored link must come back unchanged.
        TimeOutConsanguinity timeOut = new TimeOutConsanguinity(done, list -> list);

        assertEquals("db", timeOut.getNow().get(0).getParentId());
    }
}
