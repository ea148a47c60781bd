package com.lorbenex.consanguinity.custom.extend;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnore;

/**
 * 模板拓展接口 所有扩展都需要实现该接口，同时在json中使用时必须使用@JsonIgnore
 * <p>
 * desc: 模板拓展接口 所有扩展都需要实现该接口，同时在json中使用时必须使用@JsonIgnore
 */
public interface Extend {
    /**
     * Excluded from JSON because the type is carried by the codec key, not the payload.
     */
    @JsonIgnore
    String getType();
}
