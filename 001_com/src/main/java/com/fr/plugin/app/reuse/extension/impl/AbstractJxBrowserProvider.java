/*
 * Common base for browser providers; it adds nothing to the provider interface.
 */
package com.fr.plugin.app.reuse.extension.impl;

import com.fr.plugin.app.reuse.extension.JxBrowserProvider;

public abstract class AbstractJxBrowserProvider implements JxBrowserProvider {

    public AbstractJxBrowserProvider() {
        // nothing to do here
    }
}
