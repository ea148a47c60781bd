/*
 * Converts a WCardMainBorderLayout, whose title part holds the tag buttons and whose card part
 * holds the tab panes, into a "d-slideshow" container. createInnerJSONObject adds carousel
 * settings to the base inner object, then records warnings in the ConvertContext for title size,
 * gradient backgrounds and mobile style features that cannot be carried over.
 * createPropsJSONObject derives the tab button styling from the tag layout, its padding mark and
 * its first switch button. getWidgetMobileAttrTransformer sets colors and a font on the tag part's
 * mobile template style before wrapping it. Event downgrade checks look both at the unsupported
 * listeners passed in and at the layout's own listeners.
 */
package com.fr.plugin.transform.adapter.impl;

import com.fr.base.background.ColorBackground;
import com.fr.base.background.GradientBackground;
import com.fr.base.iofile.attr.FormTabPaddingAttrMark;
import com.fr.form.event.Listener;
import com.fr.form.ui.CardSwitchButton;
import com.fr.form.ui.PaddingMargin;
import com.fr.form.ui.Widget;
import com.fr.form.ui.container.WCardLayout;
import com.fr.form.ui.container.cardlayout.WCardMainBorderLayout;
import com.fr.form.ui.container.cardlayout.WCardTagLayout;
import com.fr.form.ui.container.cardlayout.WTabFitLayout;
import com.fr.general.Background;
import com.fr.general.ComparatorUtils;
import com.fr.general.FRFont;
import com.fr.general.act.BorderPacker;
import com.fr.general.cardtag.mobile.DefaultMobileTemplateStyle;
import com.fr.general.cardtag.mobile.MobileTemplateStyle;
import com.fr.general.cardtag.mobile.SliderStyle;
import com.fr.general.cardtag.mobile.TabFontConfig;
import com.fr.json.JSONObject;
import com.fr.plugin.transform.ConvertContext;
import com.fr.plugin.transform.GeneralTransformUtils;
import com.fr.plugin.transform.ManualFixCostLevel;
import com.fr.plugin.transform.TransformDetail;
import com.fr.plugin.transform.adapter.AbstractContainerAdapter;
import com.fr.plugin.transform.adapter.Constants;
import com.fr.plugin.transform.adapter.extend.ContainerInnerTransformer;
import com.fr.plugin.transform.adapter.extend.WidgetMobileAttrTransformer;
import com.fr.plugin.transform.adapter.extend.impl.TabLayoutInnerTransformer;
import com.fr.plugin.transform.adapter.extend.impl.TabLayoutMobileAttrTransformer;
import com.fr.plugin.transform.report.TransformReportUtils;
import com.fr.plugin.wysiwyg.common.UnCoreProcessHelper;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

/**
 * 手机多标签页
 *
 */
public class TabLayoutAdapter extends AbstractContainerAdapter<WCardMainBorderLayout> {

    public TabLayoutAdapter(WCardMainBorderLayout widget) {
        super(widget);
    }

    @Override
    public JSONObject createInnerJSONObject(ConvertContext context) {
        // The base object is built first and carousel is added to it. Rule collection only writes
        // transform details to the context and does not touch the returned JSON.
        JSONObject jsonObject = super.createInnerJSONObject(context);
        WCardLayout cardPart = widget.getCardPart();
        jsonObject.put("carousel", transformTabCarousel(cardPart));

        //收集需要转化的规则
        collectTabTransformRuleDetails(context);

        return jsonObject;
    }


    private void collectTabTransformRuleDetails(ConvertContext context) {
        UnCoreProcessHelper.getDefaultInstance().doVoid(() -> {
            // This style is fetched once and read by both checks below. The title-size and
            // gradient checks run first, and each may add its own detail.
            MobileTemplateStyle tabTagStyle = widget.getTitlePart().getTagPart().getMobileTemplateStyle();

            //title_size配置
            collectTabTitleSizeAttrUnsupportedRule(context);

            //背景颜色渐变不支持
            collectTabBackgroundGradientAttrUnsupportedRule(context);

            //手机多标签页降级为按钮
            if (!(tabTagStyle instanceof DefaultMobileTemplateStyle)) {
                context.addTransformDetail(TransformDetail.warnBuilder()
                        .widgetName(widget.getWidgetName())
                        .widgetType(getActionsTransformWidget().getXType())
                        .ruleCode("TAB_MOBILE_STYLE_DOWNGRADE")
                        .displayMessage("Plugin-Transform_Report_DM_TAB_MOBILE_STYLE_DOWNGRADE")
                        .advice("Plugin-Transform_Report_AD_TAB_MOBILE_STYLE_DOWNGRADE")
                        .build());
            }
            // This check is independent of the one above, so a non-default style that also shows
            // the dot indicator adds two details.
            if (tabTagStyle.isShowDotIndicator()) {
                context.addTransformDetail(TransformDetail.warnBuilder()
                        .widgetName(widget.getWidgetName())
                        .widgetType(getActionsTransformWidget().getXType())
                        .ruleCode("TAB_NAVIGATOR_DOT_MANUAL_ENABLE")
                        .displayMessage("Plugin-Transform_Report_DM_TAB_NAVIGATOR_DOT_MANUAL_ENABLE")
                        .advice("Plugin-Transform_Report_AD_TAB_NAVIGATOR_DOT_MANUAL_ENABLE")
                        .build());
            }
        });

    }

    private void collectTabTitleSizeAttrUnsupportedRule(ConvertContext context) {
        int titleSize = widget.getTitleSize();
        // A title size of 0 or less, or exactly 36, passes silently. A size of 40, for example,
        // reports "WCardMainBorderLayout.titleSize" as unsupported.
        if (titleSize > 0 && titleSize != 36) {
            TransformReportUtils.collectAttrConfigUnsupportedRule(context, widget, "Plugin-Transform_Report_Fun_PC_027", "WCardMainBorderLayout.titleSize");
        }
    }

    private void collectTabBackgroundGradientAttrUnsupportedRule(ConvertContext context) {
        // 渐变背景转换规则
        // 标题背景配置在 cardPart 的边框属性的 title 上,标签按钮背景配置在 titlePart 的 tagPart 上
        // 取第一个标签按钮作为样式参考
        Background titleBackground = widget.getCardPart().getBorderStyle().getTitle().getBackground();
        if (titleBackground instanceof GradientBackground) {
            TransformReportUtils.collectAttrConfigUnsupportedRule(context, widget, "Plugin-Transform_Report_Fun_PC_086", "WCardLayout.borderStyle.title.background");
            return;
        }
        //`WCardLayout`中所有`WTabFitLayout`中的任意背景配置是否存在渐变
        WCardLayout cardPart = widget.getCardPart();
        // Children that are not WTabFitLayout are skipped. A tab pane's initial background is
        // checked before its click background.
        for (int i = 0; i < cardPart.getWidgetCount(); i++) {
            if (cardPart.getWidget(i) instanceof WTabFitLayout) {
                WTabFitLayout tabFitLayout = (WTabFitLayout) cardPart.getWidget(i);
                if (tabFitLayout.getInitialBackground() instanceof GradientBackground) {
                    TransformReportUtils.collectAttrConfigUnsupportedRule(context, widget, "Plugin-Transform_Report_Fun_PC_086", "WTabFitLayout.initialBackground");
                    return;
                }
                if (tabFitLayout.getClickBackground() instanceof GradientBackground) {
                    TransformReportUtils.collectAttrConfigUnsupportedRule(context, widget, "Plugin-Transform_Report_Fun_PC_086", "WTabFitLayout.clickBackground");
                    return;
                }
            }
        }
        // Only the first tag button is inspected. With no buttons, the method ends without a
        // report.
        CardSwitchButton firstCardSwitchButton = widget.getTitlePart().getTagPart().getSwitchButton(0);
        if (firstCardSwitchButton == null) {
            return;
        }
        if (firstCardSwitchButton.getInitialBackground() instanceof GradientBackground) {
            TransformReportUtils.collectAttrConfigUnsupportedRule(context, widget, "Plugin-Transform_Report_Fun_PC_086", "CardSwitchButton.initialBackground");
            return;
        }
        if (firstCardSwitchButton.getClickBackground() instanceof GradientBackground) {
            TransformReportUtils.collectAttrConfigUnsupportedRule(context, widget, "Plugin-Transform_Report_Fun_PC_086", "CardSwitchButton.clickBackground");
        }
    }


    @Override
    protected ContainerInnerTransformer getContainerInnerTransformer() {
        return new TabLayoutInnerTransformer(widget);
    }


    @Override
    protected JSONObject createPropsJSONObject(ConvertContext context) {
        WCardTagLayout tagLayout = widget.getTitlePart().getTagPart();
        // These defaults stay when the first button is missing, when its background is not a
        // ColorBackground (a gradient, for example) or when its color is null.
        String initialColor = "#B7CDF6FF";
        String selectedColor = "#FFFFFFFF";


        // 按钮样式
        FormTabPaddingAttrMark tabPaddingAttrMark = (FormTabPaddingAttrMark) tagLayout.getWidgetAttrMark("appFormTabPadding");

        if (tabPaddingAttrMark == null) {
            tabPaddingAttrMark = new FormTabPaddingAttrMark();
        }

        // The output has one normal and one selected background for all tabs, and both come from
        // this first switch button.
        CardSwitchButton firstCardSwitchButton = tagLayout.getSwitchButton(0);

        if (firstCardSwitchButton != null) {
            Background initBackground = firstCardSwitchButton.getInitialBackground();
            Background clickBackground = firstCardSwitchButton.getClickBackground();

            if (initBackground instanceof ColorBackground && ((ColorBackground) initBackground).getColor() != null) {
                initialColor = GeneralTransformUtils.getColorHexString(((ColorBackground) initBackground).getColor());
            }
            if (clickBackground instanceof ColorBackground && ((ColorBackground) clickBackground).getColor() != null) {
                selectedColor = GeneralTransformUtils.getColorHexString(((ColorBackground) clickBackground).getColor());
            }
        }

        // The title font's foreground is used as the text color for both the normal and the
        // selected state, so selected tabs differ only by background.
        FRFont titleFont = tagLayout.getTitleFont();

        // showType, layout, alignItem and templateType are fixed values. Only the button type,
        // position, font, colors and padding depend on the widget.
        return JSONObject.create()
                //tab按钮类型
                .put("tabButtonType", calTabButtonType(context))
                //tab卡片样式
                .put("tabCard", JSONObject.create()
                        // show / fix / scroll
                        .put("showType", "fix")
                        // grid 等分占位,满铺 / initial .栅格布局
                        .put("layout", "initial")
                        // top left 位置
                        .put("position", getTabPosition())
                        //center / justify 对齐方式
                        .put("alignItem", "center")
                        //button / line / bottom / rect 样式
                        .put("templateType", "button")
                        .put("characterStyle", transformTabLabelFont(titleFont))
                        .put("color", GeneralTransformUtils.getColorHexString(titleFont.getForeground()))
                        .put("background", initialColor)
                        .put("selected", JSONObject.create()
                                .put("color", GeneralTransformUtils.getColorHexString(titleFont.getForeground()))
                                .put("background", selectedColor)
                        )
                )
                .put("tabPadding", createTabPaddingJSON(tabPaddingAttrMark.getPaddingMargin()))
                .put("widgetGap", tabPaddingAttrMark.getInterval());
    }

    /**
     * Starts from transformFontStyle's output and then overrides fontSize with calFontSize, which
     * comes from the tab bar's size and not from the font's own size.
     */
    private JSONObject transformTabLabelFont(FRFont titleFont) {
        return GeneralTransformUtils.transformFontStyle(titleFont, false)
                .put("fontSize", calFontSize())
                .put("fontFamily", titleFont.getFamily())
                .put("color", GeneralTransformUtils.getColorHexString(titleFont.getForeground()));
    }

    @Override
    protected WidgetMobileAttrTransformer getWidgetMobileAttrTransformer() {
        WCardTagLayout tagPart = widget.getTitlePart().getTagPart();
        WCardLayout cardLayout = widget.getCardPart();
        MobileTemplateStyle mobileTemplateStyle = tagPart.getMobileTemplateStyle();
        // Only the default style is changed. If the card title background is a ColorBackground,
        // its color becomes both the initial and the selected color. The tag font and its
        // foreground always become the tab font config. Other styles are passed through untouched.
        if (mobileTemplateStyle instanceof DefaultMobileTemplateStyle) {

            Background background = cardLayout.getBorderStyle().getTitle().getBackground();
            if (background instanceof ColorBackground) {
                Color color = ((ColorBackground) background).getColor();
                mobileTemplateStyle.setInitialColor(color);
                mobileTemplateStyle.setSelectColor(color);
            }
            mobileTemplateStyle.setTabFontConfig(new TabFontConfig(tagPart.getTitleFont(), tagPart.getTitleFont().getForeground()));
        }
        return new TabLayoutMobileAttrTransformer(mobileTemplateStyle);

    }

    /**
     * The interval is multiplied by 1000 to record milliseconds: 2.5 becomes 2500. The int cast
     * drops any fraction left over, so 0.0005 becomes 0.
     */
    private static JSONObject transformTabCarousel(WCardLayout cardPart) {
        return JSONObject.create()
                .put("autoplay", cardPart.isCarousel())
                //记录单位是毫秒
                .put("autoplaySpeed", (int) (cardPart.getCarouselInterval() * 1000.0));
    }

    @NotNull
    private String getTabPosition() {
        // Any value other than the four compass names falls back to "top".
        String position = "top";
        if (ComparatorUtils.equals(widget.getTabPosition(), "North")) {
            position = "top";
        } else if (ComparatorUtils.equals(widget.getTabPosition(), "West")) {
            position = "left";
        } else if (ComparatorUtils.equals(widget.getTabPosition(), "South")) {
            position = "bottom";
        } else if (ComparatorUtils.equals(widget.getTabPosition(), "East")) {
            position = "right";
        }
        return position;
    }

    @NotNull
    public String calTabButtonType(ConvertContext context) {
        String tabButtonType;
        //pc端导出
        if (!context.isTransformByMobile()) {
            tabButtonType = widget.getNorthSize() > 0 ? "tab" : "";
        } else {
            MobileTemplateStyle mobileTemplateStyle = widget.getTitlePart().getTagPart().getMobileTemplateStyle();
            if (mobileTemplateStyle instanceof SliderStyle) {
                tabButtonType = "navigator";
            } else {
                tabButtonType = mobileTemplateStyle.isShowTabTitle() ? "tab" : "";
            }
        }
        return tabButtonType;
    }


    private JSONObject createTabPaddingJSON(PaddingMargin paddingMargin) {
        return JSONObject.create()
                .put("top", paddingMargin.getTop())
                .put("left", paddingMargin.getLeft())
                .put("right", paddingMargin.getRight())
                .put("bottom", paddingMargin.getBottom());
    }

    /**
     * For example, position West with a west size of 100 gives 40.0. An unrecognised position
     * leaves the size at 0, which makes the font size 0.
     */
    private float calFontSize() {
        // 字号取标签栏所在方向尺寸的 2/5
        int tabpaneSize = 0;
        if (ComparatorUtils.equals(widget.getTabPosition(), "North")) {
            tabpaneSize = widget.getNorthSize();
        } else if (ComparatorUtils.equals(widget.getTabPosition(), "West")) {
            tabpaneSize = widget.getWestSize();
        } else if (ComparatorUtils.equals(widget.getTabPosition(), "South")) {
            tabpaneSize = widget.getSouthSize();
        } else if (ComparatorUtils.equals(widget.getTabPosition(), "East")) {
            tabpaneSize = widget.getEastSize();
        }
        return tabpaneSize * 2F / 5;
    }

    @Override
    protected Widget getActionsTransformWidget() {
        return this.widget.getTitlePart().getTagPart();
    }


    @Override
    protected BorderPacker getBorderStyle() {
        // This is the same card part border whose title background the gradient check inspects.
        return widget.getCardPart().getBorderStyle();
    }

    @Override
    protected String[] getSupportedEvents() {
        return new String[]{
                "cardchange"
        };
    }

    @Override
    protected String getStandardJSONString() {
        return Constants.TAB_LAYOUT;
    }

    @Override
    protected String getType() {
        return "d-slideshow";
    }

    @Override
    protected String getWidgetType() {
        return "container";
    }

    @Override
    protected int getNestLimit() {
        return 3;
    }

    @Override
    protected void collectSelfDowngradeEvents(ConvertContext context, List<Listener> unSupportedEvents) {
        //WCardMainBorderLayout 自身不支持点击事件,以下为处理其直接子集无法转化为事件的部分
        List<Listener> downgradeEventsFiltered = unSupportedEvents.stream()
                .filter(listener -> "afterinit".equals(listener.getEventName()))
                .collect(Collectors.toList());
        if (!downgradeEventsFiltered.isEmpty()) {
            context.addTransformDetail(TransformDetail.warnBuilder()
                    .widgetName(getActionsTransformWidget().getWidgetName())
                    .widgetType(getActionsTransformWidget().getXType())
                    .ruleCode("TAB_EVENT_DOWNGRADE")
                    .displayMessage("Plugin-Transform_Report_DM_TAB_EVENT_DOWNGRADE")
                    .advice("Plugin-Transform_Report_AD_TAB_EVENT_DOWNGRADE")
                    .manualFixCostLevel(ManualFixCostLevel.MEDIUM)
                    .build());
        }

        List<Listener> tabWidgetDowngradeEvents = new ArrayList<>();
        for (int i = 0; i < widget.getListenerSize(); i++) {
            Listener listener = widget.getListener(i);
            if ("click".equals(listener.getEventName()) || "afterinit".equals(listener.getEventName())) {
                tabWidgetDowngradeEvents.add(listener);
            }

        }
        if (!tabWidgetDowngradeEvents.isEmpty()) {
            context.addTransformDetail(TransformDetail.warnBuilder()
                    .widgetName(widget.getWidgetName())
                    .widgetType(widget.getXType())
                    .ruleCode("TAB_EVENT_DOWNGRADE")
                    .displayMessage("Plugin-Transform_Report_DM_TAB_EVENT_DOWNGRADE")
                    .advice("Plugin-Transform_Report_AD_TAB_EVENT_DOWNGRADE")
                    .manualFixCostLevel(ManualFixCostLevel.MEDIUM)
                    .build());
        }
    }


}
