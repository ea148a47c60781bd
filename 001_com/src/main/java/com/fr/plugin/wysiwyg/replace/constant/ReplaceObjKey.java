/*
 * Enum values act as fixed keys under which the factory registers its five built-in providers.
 */
package com.fr.plugin.wysiwyg.replace.constant;

import com.fr.plugin.wysiwyg.replace.factory.ReplaceKey;

/**
 * 替换对象的key值
 */
public enum ReplaceObjKey implements ReplaceKey {
    COMPUTE,
    CHART,
    EC,
    FORMULA,
    J_WORK_BOOK
}
