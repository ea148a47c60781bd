/*
 * Merges table and formula dependency lookups into one interface per target.
 */
package com.fr.plugin.wysiwyg.replace.api.dep;

public interface DependenceProvider<TARGET> extends TableDependenceProvider<TARGET>, FormulaDependenceProvider<TARGET> {
}
