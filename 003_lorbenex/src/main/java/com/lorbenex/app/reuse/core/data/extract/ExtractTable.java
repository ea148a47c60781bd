/*
 * Table with an id and its rows as a two-dimensional object array, which mask turns into another
 * ExtractTable under a ReuseDataMaskTableRule.
 */
package com.lorbenex.app.reuse.core.data.extract;

import com.lorbenex.app.reuse.core.data.mask.ReuseDataMaskTableRule;

public interface ExtractTable {
    String getId();

    Object[][] getData();

    ExtractTable mask(ReuseDataMaskTableRule maskRule);
}
