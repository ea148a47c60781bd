/*
 * Converts the pages of a tab container into JSON and attaches them to parentJSON. Each page in
 * the card part gets the card part's border style, is converted through TabAdapter with bounds
 * that exclude the tab bar, and is then tagged with the text of the tab button at the same index
 * and with this container's widget ID. Page ids are collected in "children" and the full page JSON
 * in "_widgets". Bounds come from the incoming context, while conversion uses a context derived
 * from it for each page.
 */
package com.fr.plugin.transform.adapter.extend.impl;

import com.fr.form.ui.Widget;
import com.fr.form.ui.container.WCardLayout;
import com.fr.form.ui.container.cardlayout.WCardMainBorderLayout;
import com.fr.form.ui.container.cardlayout.WCardTagLayout;
import com.fr.form.ui.container.cardlayout.WTabFitLayout;
import com.fr.form.ui.widget.CRBoundsWidget;
import com.fr.general.ComparatorUtils;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.plugin.transform.ConvertContext;
import com.fr.plugin.transform.GeneralTransformUtils;
import com.fr.plugin.transform.adapter.extend.AbstractContainerInnerTransformer;
import com.fr.plugin.transform.adapter.impl.TabAdapter;

import java.awt.Rectangle;

public class TabLayoutInnerTransformer extends AbstractContainerInnerTransformer<WCardMainBorderLayout> {
    public TabLayoutInnerTransformer(WCardMainBorderLayout widget) {
        super(widget);
    }

    @Override
    public void transformInnerWidgets(ConvertContext context, JSONObject parentJSON) {
        //拿到cardPart下的所有内容
        WCardLayout cardPart = this.widget.getCardPart();
        WCardTagLayout cardTagLayout = this.widget.getTitlePart().getTagPart();
        // The page count comes from the card part, and getSwitchButton(i) below expects a tag
        // button for each of these indexes.
        int widgetCount = cardPart.getWidgetCount();
        JSONArray children = JSONArray.create();
        JSONArray _widgets = JSONArray.create();
        // Pages are visited from first to last, so the "children" and "_widgets" arrays come out
        // in page order.
        for (int i = 0; i < widgetCount; i++) {
            Widget childWidget = cardPart.getWidget(i);
            ConvertContext byContext = ConvertContext.createByContext(context);
            ((WTabFitLayout) childWidget).setBorderStyle(cardPart.getBorderStyle());
            //根据tab区的长度对childWidget的坐标进行偏移
            JSONObject widgetJSON = GeneralTransformUtils.transformCRBoundsWidget(calAbsoluteRectangle(childWidget, context), new TabAdapter((WTabFitLayout) childWidget), byContext);
            // Both keys are set inside the loop, so a card part with no pages leaves parentJSON
            // without "children" and "_widgets".
            parentJSON.put("children", children);
            parentJSON.put("_widgets", _widgets);
            // A page whose conversion returns null is left out of both arrays; later pages still
            // take their names from their own index i.
            if (widgetJSON != null) {
                widgetJSON.getJSONObject("props").put("tabName", cardTagLayout.getSwitchButton(i).getText());
                widgetJSON.put("parent", this.widget.getWidgetID());
                children.put(widgetJSON.getString("id"));
                _widgets.put(widgetJSON);
            }
        }

    }

    //去掉tab区之后的子组件区域
    private CRBoundsWidget calAbsoluteRectangle(Widget widget, ConvertContext context) {
        // Trims the tab bar from the container rectangle. For example, with North, container
        // (0,0,400,300) and north size 40, the result is (0,40,400,260). South and East only
        // reduce the size because the bar sits at the far edge, and an unknown position keeps the
        // whole container.
        Rectangle container = context.getContainerRec();
        //WCardMainBorderLayout 原始的区域，即偏移之前的位置
        Rectangle bounds = container;
        if (ComparatorUtils.equals(this.widget.getTabPosition(), "North")) {
            int northHeight = this.widget.getNorthSize();
            bounds = new Rectangle(container.x, container.y + northHeight, container.width, container.height - northHeight);
        } else if (ComparatorUtils.equals(this.widget.getTabPosition(), "West")) {
            int westWidth = this.widget.getWestSize();
            bounds = new Rectangle(container.x + westWidth, container.y, container.width - westWidth, container.height);
        } else if (ComparatorUtils.equals(this.widget.getTabPosition(), "South")) {
            int southHeight = this.widget.getSouthSize();
            bounds = new Rectangle(container.x, container.y, container.width, container.height - southHeight);
        } else if (ComparatorUtils.equals(this.widget.getTabPosition(), "East")) {
            int eastWidth = this.widget.getEastSize();
            bounds = new Rectangle(container.x, container.y, container.width - eastWidth, container.height);
        }
        // The rectangle is copied, so the widget does not share the context's rectangle when no
        // position matched.
        return new CRBoundsWidget(widget, new Rectangle(bounds));
    }
}
