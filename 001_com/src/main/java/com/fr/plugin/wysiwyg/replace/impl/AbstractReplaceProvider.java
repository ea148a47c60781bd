package com.fr.plugin.wysiwyg.replace.impl;

import com.fr.plugin.wysiwyg.replace.api.ReplaceProvider;

/**
 * Common base for providers; adds nothing yet but gives all implementations one supertype.
 */
public abstract class AbstractReplaceProvider<TARGET> implements ReplaceProvider<TARGET> {
}
