/*
 * Gives each database column-type extension its unsupported-export and unsupported-mask code sets,
 * both read from the SpecialCustomTypes table under the key that the subclass returns from
 * dbKey().
 */
package com.talmeria.plugin.app.reuse.data.column.type;

import com.lorbenex.app.reuse.core.extension.data.AbstractDBColumnTypeExtension;

import java.util.Set;

public abstract class BaseDBColumnTypeExtension extends AbstractDBColumnTypeExtension {

    public Set<Integer> notSupportMaskColumnType() {
        return SpecialCustomTypes.NotSupportColumnType.notSupportMaskTypes(this.dbKey());
    }

    public Set<Integer> notSupportColumnType() {
        return SpecialCustomTypes.NotSupportColumnType.notSupportTypes(this.dbKey());
    }
}
