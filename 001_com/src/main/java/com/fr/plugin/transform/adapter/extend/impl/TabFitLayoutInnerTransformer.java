/*
 * Reuses the fit-layout bounds processing for a tab page, but measures the page from the
 * ConvertContext's container rectangle and hands child conversion to
 * AbsoluteLayoutInnerTransformer instead of the body-layout transformer.
 */
package com.fr.plugin.transform.adapter.extend.impl;

import com.fr.form.ui.container.WFitLayout;
import com.fr.plugin.transform.ConvertContext;
import com.fr.plugin.transform.adapter.extend.ContainerInnerTransformer;

import java.awt.Dimension;
import java.awt.Rectangle;

public class TabFitLayoutInnerTransformer extends WFitLayoutInnerTransformer {
    public TabFitLayoutInnerTransformer(WFitLayout widget) {
        super(widget);
    }

    @Override
    protected ContainerInnerTransformer getInnerTransformer() {
        return new AbsoluteLayoutInnerTransformer(widget);
    }

    @Override
    protected Dimension getContainerDimension(ConvertContext context) {
        // Only width and height are taken, because the fit processing compares child bounds
        // against 0 and the container size, not absolute positions.
        Rectangle containerRec = context.getContainerRec();
        return new Dimension(containerRec.width, containerRec.height);
    }

}
