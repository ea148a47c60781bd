/*
 * Rewrites the bounds of a fit layout's children in place and then hands conversion to an inner
 * transformer. First every edge between children shrinks by half the component interval. Next, the
 * smallest gaps between the children and the container edges are measured. Children on those
 * outermost edges are then moved or resized so the layout's margin plus border width takes the
 * place of the measured gap. Subclasses change the measured size through getContainerDimension and
 * the child conversion through getInnerTransformer.
 */
package com.fr.plugin.transform.adapter.extend.impl;

import com.fr.base.BaseUtils;
import com.fr.form.ui.PaddingMargin;
import com.fr.form.ui.container.WBodyLayoutType;
import com.fr.form.ui.container.WFitLayout;
import com.fr.form.ui.container.WLayout;
import com.fr.form.ui.widget.CRBoundsWidget;
import com.fr.json.JSONObject;
import com.fr.plugin.transform.ConvertContext;
import com.fr.plugin.transform.adapter.extend.AbstractContainerInnerTransformer;
import com.fr.plugin.transform.adapter.extend.ContainerInnerTransformer;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;

public class WFitLayoutInnerTransformer extends AbstractContainerInnerTransformer<WFitLayout> {
    public WFitLayoutInnerTransformer(WFitLayout widget) {
        super(widget);
    }

    @Override
    public void transformInnerWidgets(ConvertContext context, JSONObject parentJSON) {
        // Bounds must be adjusted before delegating, because the inner transformer reads the
        // children's bounds as they are after these changes.
        processFit(getContainerDimension(context));
        getInnerTransformer().transformInnerWidgets(context, parentJSON);
    }

    protected Dimension getContainerDimension(ConvertContext context) {
        return new Dimension(this.widget.getContainerWidth(), this.widget.getContainerHeight());
    }

    protected ContainerInnerTransformer getInnerTransformer() {
        return new AbsoluteBodyLayoutInnerTransformer<>(this.widget);
    }

    protected void processFit(Dimension dimension) {
        int width = dimension.width;
        int height = dimension.height;
        // Halving and doubling rounds an odd interval down to even; for example an interval of 5
        // gives val 2 and space 4.
        int val = widget.getCompInterval() / 2;
        int space = 2 * val;
        processCompInterval(space, widget, width, height);
        // The outer gaps are measured after the interval step, so they reflect the already shrunk
        // bounds.
        Insets lastInset = calculateLastInset(widget, width, height);
        Insets insets = getInsets();
        processMargin(widget, lastInset, insets, width, height);

    }

    protected Insets getInsets() {
        // Each side is margin plus border width; for example top margin 10 with a 1 px border
        // gives an inset of 11.
        int borderWidth = BaseUtils.getBorderWidth(widget.getBorderStyle().getBorder());
        PaddingMargin margin = widget.getMargin();
        return new Insets(margin.getTop() + borderWidth, margin.getLeft() +
                borderWidth, margin.getBottom() + borderWidth, margin.getRight() + borderWidth);
    }

    protected void processMargin(WLayout body, Insets lastInset, Insets insets, int width, int height) {
        // Absolute body layouts keep their margins unchanged, although the interval step above has
        // already run for them.
        if (widget.getBodyLayoutType() == WBodyLayoutType.ABSOLUTE) {
            return;
        }
        int len = body.getWidgetCount();
        for (int i = 0; i < len; i++) {
            CRBoundsWidget comp = (CRBoundsWidget) body.getWidget(i);
            Rectangle rec = comp.getBounds();
            Rectangle bound = new Rectangle(rec);
            // Only children lying on the measured outer edge move. For example, with
            // lastInset.left 0 and insets.left 11, x changes from 0 to 11 and the width shrinks by
            // 11.
            if (rec.x == lastInset.left) {
                bound.x += insets.left - lastInset.left;
                bound.width -= insets.left - lastInset.left;
            }
            if (rec.y == lastInset.top) {
                bound.y += insets.top - lastInset.top;
                bound.height -= insets.top - lastInset.top;
            }
            // Right and bottom edges only shrink the size, since the far edge moves inward while
            // the origin stays put.
            if ((rec.x + rec.width) == (width - lastInset.right)) {
                bound.width -= insets.right - lastInset.right;
            }
            if ((rec.y + rec.height) == (height - lastInset.bottom)) {
                bound.height -= insets.bottom - lastInset.bottom;
            }
            comp.setBounds(bound);
        }
    }

    /**
     * An empty layout gives zero insets. Left and top start at 0, so they drop below 0 only for
     * negative coordinates. Right and bottom become the smallest gap from any child's far edge to
     * the container edge; for example, width 400 and a child at x 10 with width 380 give a right
     * gap of 10.
     */
    protected Insets calculateLastInset(WLayout body, int width, int height) {
        int len = body.getWidgetCount();
        if (len == 0) {
            return new Insets(0, 0, 0, 0);
        }
        Insets lastInset = new Insets(0, 0, width, height);
        for (int i = 0; i < len; i++) {
            Rectangle rec = ((CRBoundsWidget) body.getWidget(i)).getBounds();
            lastInset.left = Math.min(rec.x, lastInset.left);
            lastInset.right = Math.min(width - rec.x - rec.width, lastInset.right);
            lastInset.top = Math.min(rec.y, lastInset.top);
            lastInset.bottom = Math.min(height - rec.y - rec.height, lastInset.bottom);
        }
        return lastInset;
    }

    /**
     * Each child edge that is not on the container border moves inward by half the gap, so two
     * neighbours together leave the full gap. For example, gap 10 in width 400 turns a child at x
     * 100 with width 200 into x 105 with width 190.
     */
    protected void processCompInterval(int gap, WLayout body, int width, int height) {
        if (gap == 0) {
            return;
        }
        int val = gap / 2;

        int len = body.getWidgetCount();
        for (int i = 0; i < len; i++) {
            CRBoundsWidget comp = (CRBoundsWidget) body.getWidget(i);
            Rectangle rec = comp.getBounds();
            Rectangle bound = new Rectangle(rec);
            if ((rec.x) > 0) {
                bound.x += val;
                bound.width -= val;
            }
            if ((rec.width + rec.x) < width) {
                bound.width -= val;
            }
            if ((rec.y) > 0) {
                bound.y += val;
                bound.height -= val;
            }
            if ((rec.height + rec.y) < height) {
                bound.height -= val;
            }
            comp.setBounds(bound);
        }
    }
}
