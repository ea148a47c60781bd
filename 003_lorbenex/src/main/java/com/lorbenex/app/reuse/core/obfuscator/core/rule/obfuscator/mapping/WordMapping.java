/*
 * Character dictionary contract: map rewrites a word, contains tests membership, and accept
 * dispatches a visitor.
 */
package com.lorbenex.app.reuse.core.obfuscator.core.rule.obfuscator.mapping;

/**
 * @description
 * 字典映射
 *
 */
public interface WordMapping {

    String map(String word);

    boolean contains(String word);

    <T> T accept(WordMappingVisitor<T> visitor);

}
