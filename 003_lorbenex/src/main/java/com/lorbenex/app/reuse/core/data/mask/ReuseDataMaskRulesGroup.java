/*
 * Resolves a table name to that table's masking rule, and can expose the bean the group was built
 * from. The empty group returns shared no-op singletons for both calls instead of null.
 */
package com.lorbenex.app.reuse.core.data.mask;

import com.lorbenex.app.reuse.core.data.mask.bean.ReuseDataMaskRulesGroupBean;

public interface ReuseDataMaskRulesGroup {

    ReuseDataMaskTableRule match(String tableName);

    /**
     * Implementations that do not override this give callers a null bean.
     */
    default ReuseDataMaskRulesGroupBean getMaskRulesGroupBean() {

        return null;
    }

    class EmptyReuseDataMaskRulesGroup implements ReuseDataMaskRulesGroup {

        public static final EmptyReuseDataMaskRulesGroup INSTANCE = new EmptyReuseDataMaskRulesGroup();

        @Override
        public ReuseDataMaskRulesGroupBean getMaskRulesGroupBean() {

            return ReuseDataMaskRulesGroupBean.EmptyReuseDataMaskRulesGroupBean.INSTANCE;
        }

        @Override
        public ReuseDataMaskTableRule match(String tableName) {

            return ReuseDataMaskTableRule.EmptyReuseDataMaskTableRule.INSTANCE;
        }
    }
}
