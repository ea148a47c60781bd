/*
 * Base class for mobile style transformers; it holds the style to convert, which subclasses may
 * replace or change in place.
 */
package com.fr.plugin.transform.adapter.extend;

import com.fr.form.ui.mobile.MobileStyle;

public abstract class AbstractWidgetMobileAttrTransformer implements WidgetMobileAttrTransformer {

    protected MobileStyle mobileStyle;

    public AbstractWidgetMobileAttrTransformer(MobileStyle mobileStyle) {
        this.mobileStyle = mobileStyle;
    }
}
