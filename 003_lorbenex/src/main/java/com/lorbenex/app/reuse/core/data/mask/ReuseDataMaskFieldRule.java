/*
 * Contract for masking one column value: prepare receives the value and returns nothing, while
 * convert returns the value to use instead. The nested empty rule does nothing in prepare and
 * returns its input unchanged from convert.
 */
package com.lorbenex.app.reuse.core.data.mask;

import com.lorbenex.app.reuse.core.data.value.ReuseColumnValue;

public interface ReuseDataMaskFieldRule {

    void prepare(ReuseColumnValue columnValue);


    ReuseColumnValue convert(ReuseColumnValue columnValue);


    class EmptyReuseDataMaskFieldRule implements ReuseDataMaskFieldRule {

        public static final EmptyReuseDataMaskFieldRule INSTANCE = new EmptyReuseDataMaskFieldRule();

        @Override
        public void prepare(ReuseColumnValue columnValue) {

        }

        @Override
        public ReuseColumnValue convert(ReuseColumnValue columnValue) {

            return columnValue;
        }
    }

}
