/*
 * Adapter for widgets that carry their own background, border and margin, reading all three from
 * the widget. When the widget has no background, a border image of type ImageFileBackground takes
 * over three things: the background config, the border opacity and the fill type. All three
 * overrides test the same two conditions, so they stay consistent with each other.
 */
package com.fr.plugin.transform.adapter;

import com.fr.base.background.ImageFileBackground;
import com.fr.form.ui.AbstractBorderStyleWidget;
import com.fr.form.ui.PaddingMargin;
import com.fr.general.Background;
import com.fr.general.act.BorderPacker;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.plugin.transform.ConvertContext;
import com.fr.plugin.transform.GeneralTransformUtils;

public abstract class AbstractBorderStyleWidgetAdapter<T extends AbstractBorderStyleWidget> extends AbstractWidgetAdapter<T> {

    public AbstractBorderStyleWidgetAdapter(T widget) {
        super(widget);
    }

    @Override
    protected Background getWidgetBackground() {
        return widget.getBackground();
    }

    @Override
    protected BorderPacker getBorderStyle() {
        return widget.getBorderStyle();
    }

    @Override
    protected PaddingMargin getPaddingMargin() {
        return widget.getMargin();
    }

    /**
     * A widget background wins and uses the inherited conversion. With no background,
     * getBorderStyle() must not return null, because its border image is read next.
     */
    @Override
    protected JSONObject createBackgroundConfig(ConvertContext context) {
        Background mainBackground = getWidgetBackground();
        if (mainBackground != null) {
            return super.createBackgroundConfig(context);
        }
        Background borderImage = getBorderStyle().getBorderImage();
        if (borderImage instanceof ImageFileBackground) {
            int[] ninePoint = ((ImageFileBackground) borderImage).getNinePoint();
            JSONArray jsonArray = JSONArray.create();
            // The array stays empty unless there are exactly four nine-point values. Those values
            // are rotated left by one and turned into doubles, so {a, b, c, d} becomes [b, c, d,
            // a].
            if (ninePoint.length == 4) {
                jsonArray.put(ninePoint[1] * 1.0).put(ninePoint[2] * 1.0).put(ninePoint[3] * 1.0).put(ninePoint[0] * 1.0);
            }
            return GeneralTransformUtils.transformImage(((ImageFileBackground) borderImage).getImageWithSuffix(), context, "widget", jsonArray);
        }
        // With neither a background nor an image border, a placeholder of type "empty" is produced
        // rather than null.
        return JSONObject.create().put("type", "empty");
    }

    @Override
    protected int getBorderOpacity(int borderOpacity) {
        Background mainBackground = getWidgetBackground();
        if (mainBackground != null) {
            return borderOpacity;
        }
        Background borderImage = getBorderStyle().getBorderImage();
        if (borderImage instanceof ImageFileBackground) {
            // Turns the image opacity fraction into a whole percentage by truncating. For example,
            // 0.456 gives 45.
            return (int) (getBorderStyle().getBorderImageOpacity() * 100);
        }
        return borderOpacity;
    }

    @Override
    protected String getFillType() {
        Background mainBackground = getWidgetBackground();
        // "border" is used only in the same case where createBackgroundConfig converts the border
        // image.
        if (mainBackground == null && getBorderStyle().getBorderImage() instanceof ImageFileBackground) {
            return "border";
        }
        return super.getFillType();
    }
}
