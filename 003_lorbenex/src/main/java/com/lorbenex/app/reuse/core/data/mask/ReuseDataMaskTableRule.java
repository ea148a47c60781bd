/*
 * Reads and stores one table's field rules by field name. The empty variant returns the no-op
 * field rule for any name and ignores set.
 */
package com.lorbenex.app.reuse.core.data.mask;

public interface ReuseDataMaskTableRule {


    ReuseDataMaskFieldRule get(String name);

    void set(String name, ReuseDataMaskFieldRule rule);

    class EmptyReuseDataMaskTableRule implements ReuseDataMaskTableRule {

        public static final EmptyReuseDataMaskTableRule INSTANCE = new EmptyReuseDataMaskTableRule();

        @Override
        public ReuseDataMaskFieldRule get(String name) {

            return ReuseDataMaskFieldRule.EmptyReuseDataMaskFieldRule.INSTANCE;
        }

        @Override
        public void set(String name, ReuseDataMaskFieldRule rule) {

        }
    }
}
