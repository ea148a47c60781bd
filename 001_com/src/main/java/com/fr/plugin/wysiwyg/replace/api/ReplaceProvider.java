/*
 * Joins dependency lookup and table replacement into one provider contract for a target type.
 */
package com.fr.plugin.wysiwyg.replace.api;

import com.fr.plugin.wysiwyg.replace.api.dep.DependenceProvider;
import com.fr.plugin.wysiwyg.replace.api.replace.TableReplaceProvider;

public interface ReplaceProvider<TARGET> extends DependenceProvider<TARGET>, TableReplaceProvider<TARGET> {
}
