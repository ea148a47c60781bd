/*
 * Consanguinity node whose child list is computed elsewhere and handed in as a Future. Readers
 * call get with a wait limit, and the alter function post-processes whatever list results. On
 * timeout, failure or interruption the future is cancelled with interruption and alter receives an
 * empty list. The overridden getters only return the superclass values.
 */
package com.lorbenex.consanguinity.custom.timeout;

import com.lorbenex.consanguinity.fr.report.data.Consanguinity;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

public class TimeOutConsanguinity extends Consanguinity {

    private static final long serialVersionUID = 4721529796845710271L;
    private final Future<List<Consanguinity>> future;
    private final Function<List<Consanguinity>, List<Consanguinity>> alter;

    public TimeOutConsanguinity(Future<List<Consanguinity>> future, Function<List<Consanguinity>, List<Consanguinity>> alter) {
        this.future = future;
        this.alter = alter;
    }

    @Override
    public String getObjectId() {
        return super.getObjectId();
    }

    @Override
    public String getId() {
        return super.getId();
    }

    @Override
    public String getParentId() {
        return super.getParentId();
    }

    @Override
    public String getName() {
        return super.getName();
    }

    @Override
    public String getType() {
        return super.getType();
    }

    @Override
    public String getExtend() {
        return super.getExtend();
    }

    @Override
    public String getParentType() {
        return super.getParentType();
    }

    /**
     * Uses a zero wait. An unfinished future times out at once, is cancelled, and alter is applied
     * to an empty list.
     */
    public List<Consanguinity> getNow() {
        return get(0L, TimeUnit.SECONDS);
    }

    public List<Consanguinity> get(long timeout, TimeUnit timeUnit) {
        try {
            List<Consanguinity> consanguinityList;
            // A finished future is read without a time limit, so its result or stored exception is
            // used whatever timeout was passed.
            if (future.isDone()) {
                consanguinityList = future.get();
            } else {
                consanguinityList = future.get(timeout, timeUnit);
            }
            return alter.apply(consanguinityList);
        } catch (Throwable ignore) {
            future.cancel(true);
            return alter.apply(Collections.emptyList());
        }
    }

}
