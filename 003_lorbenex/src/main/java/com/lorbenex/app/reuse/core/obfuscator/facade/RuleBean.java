package com.lorbenex.app.reuse.core.obfuscator.facade;

import com.lorbenex.app.reuse.core.obfuscator.facade.visitor.RuleBeanVisitor;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fr.third.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fr.third.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.io.Serializable;

/**
 * 脱敏规则的配置对象. JSON carries the numeric rule type in "type", which
 * {@link RuleBeanTypeResolver} maps back to the bean class.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.CUSTOM, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "type")
@JsonTypeIdResolver(RuleBeanTypeResolver.class)
@JsonIgnoreProperties(ignoreUnknown = true)
public interface RuleBean extends Serializable {

    /**
     * 规则类型, 见 RuleConstant.RuleTypeIndex
     *
     * @return rule type
     */
    int getType();

    /**
     * accept
     *
     * @param visitor visitor
     * @param <T>     T
     * @return T
     */
    <T> T accept(RuleBeanVisitor<T> visitor);
}
