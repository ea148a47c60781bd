/*
 * Common type of all rules, holding three shared string key constants.
 */
package com.lorbenex.app.reuse.core.obfuscator.core.rule;

/**
 * 抽象出的规则类
 **/
public interface Rule {
    String USERNAME = "username";
    String DEFAULT = "default";
    String RULE = "rule";
}
