/*
 * Base class for container transformers; it holds the layout whose child widgets are converted in
 * the protected widget field.
 */
package com.fr.plugin.transform.adapter.extend;

import com.fr.form.ui.container.WLayout;

public abstract class AbstractContainerInnerTransformer<T extends WLayout> implements ContainerInnerTransformer {
    protected T widget;

    public AbstractContainerInnerTransformer(T layout) {
        this.widget = layout;
    }

}
