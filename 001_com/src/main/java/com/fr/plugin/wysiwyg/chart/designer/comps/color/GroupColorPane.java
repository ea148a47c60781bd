/*
 * Pairs a GroupColorComboBox with a card panel that shows either an editable colour group or a
 * two-point gradient bar, and keeps the two in step. Choosing a combo entry loads that entry's
 * colours into the matching card through check, and editing colours in a card switches the combo
 * to the matching custom entry. The shared useDefault flag decides whether check fills the custom
 * cards with default colours or with the stored ones. populate and both change listeners clear it
 * around their calls, and update reads the current card colours back into the selected attribute.
 */
package com.fr.plugin.wysiwyg.chart.designer.comps.color;

import com.fr.base.ChartColorMatching;
import com.fr.base.ChartPreStyleConfig;
import com.fr.design.event.UIObserverListener;
import com.fr.design.style.background.gradient.FixedGradientBar;
import com.fr.design.style.background.gradient.FixedGradientBarNoTheme;
import com.fr.plugin.wysiwyg.chart.attr.color.ColorInfoAttr;
import com.fr.plugin.wysiwyg.chart.type.ColorType;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JPanel;

/**
 * 分组/渐变颜色选择面板.
 */
public class GroupColorPane extends JPanel {
    /**
     * This is the default end colour of the gradient, used in check when useDefault is set.
     */
    private static final Color NEW_CHARACTER = new Color(99, 178, 238);
    private static final String RSC_GRADIENT = "gradient";
    private static final String RSC_ACC = "acc";
    private GroupColorComboBox groupColorComboBox;
    private EditableGroupColorPane editableGroupColorPane;
    private FixedGradientBar fixedGradientBar;
    private JPanel cardLayoutPane;
    private boolean useDefault = true;

    public GroupColorPane() {
        this.groupColorComboBox = new GroupColorComboBox();
        JPanel customPane = new JPanel(new BorderLayout()) {
            @Override
            public Dimension getPreferredSize() {
                // The preferred size follows whichever card is visible, so the panel resizes after
                // the card changes and revalidate is called.
                return editableGroupColorPane.isVisible() ? editableGroupColorPane.getPreferredSize() : fixedGradientBar.getPreferredSize();
            }
        };
        // 分组/渐变颜色选择面板
        cardLayoutPane = new JPanel(new CardLayout());
        cardLayoutPane.add(fixedGradientBar = new FixedGradientBarNoTheme(4, 130), RSC_GRADIENT);
        cardLayoutPane.add(editableGroupColorPane = new EditableGroupColorPane(), RSC_ACC);
        customPane.add(cardLayoutPane, BorderLayout.CENTER);

        initListener();

        setLayout(new BorderLayout(0, 10));
        this.add(groupColorComboBox, BorderLayout.NORTH);
        this.add(customPane, BorderLayout.CENTER);
    }

    private void initListener() {
        // 更新下拉列表数据使其对应新的值
        editableGroupColorPane.registerChangeListener(new UIObserverListener() {
            @Override
            public void doChange() {
                // When the combo is not already on the custom group, the edited colours are
                // wrapped in a new custom group attribute and selected; useDefault is false
                // meanwhile so that check keeps these colours instead of the defaults.
                if (groupColorComboBox.update().getColorType() != ColorType.CUSTOM_GROUP) {
                    useDefault = false;
                    ColorInfoAttr colorInfoAttr = new ColorInfoAttr(ColorType.CUSTOM_GROUP);
                    colorInfoAttr.setCustomColorList(customGroupColorList());
                    groupColorComboBox.populate(colorInfoAttr);
                    useDefault = true;
                }
                GroupColorPane.this.revalidate();
            }
        });
        fixedGradientBar.registerChangeListener(new UIObserverListener() {
            @Override
            public void doChange() {
                // This mirrors the group listener for the gradient bar: its two point colours
                // become the custom gradient entry.
                if (groupColorComboBox.update().getColorType() != ColorType.CUSTOM_GRADIENT) {
                    useDefault = false;
                    ColorInfoAttr colorInfoAttr = new ColorInfoAttr(ColorType.CUSTOM_GRADIENT);
                    colorInfoAttr.setCustomColorList(customGradientColorList());
                    groupColorComboBox.populate(colorInfoAttr);
                    useDefault = true;
                }
            }
        });
        groupColorComboBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                // A selection change fires both DESELECTED and SELECTED, so reacting to one of
                // them runs check once per change.
                if (e.getStateChange() == ItemEvent.DESELECTED) {
                    check();
                }
            }
        });
    }

    private void check() {
        ColorInfoAttr colorInfoAttr = groupColorComboBox.update();
        CardLayout cardLayout = (CardLayout) cardLayoutPane.getLayout();

        List<Color> colorList = colorInfoAttr.getCustomColorList();
        switch (colorInfoAttr.getColorType()) {
            case CUSTOM_GROUP:
                // 手动应用非默认颜色
                editableGroupColorPane.populateColor((useDefault || colorList.size() == 0) ? EditableGroupColorPane.DEFAULT_COLORS : colorList.toArray(new Color[0]));
                cardLayout.show(cardLayoutPane, RSC_ACC);
                break;
            case CUSTOM_GRADIENT:
                // 手动应用非默认颜色
                fixedGradientBar.getSelectColorPointBtnP1().setColorInner(useDefault ? Color.WHITE : colorList.get(0));
                fixedGradientBar.getSelectColorPointBtnP2().setColorInner(useDefault ? NEW_CHARACTER : colorList.get(1));
                cardLayout.show(cardLayoutPane, RSC_GRADIENT);
                break;
            default:
                // Every other type is treated as a server preset and looked up in the config by
                // name; gradients use its first two colours.
                ChartColorMatching colorMatching = (ChartColorMatching) ChartPreStyleConfig.getInstance().getPreStyle(colorInfoAttr.getServerPreStyleName());
                if (colorMatching.getGradient()) {
                    fixedGradientBar.getSelectColorPointBtnP1().setColorInner(colorMatching.getColorList().get(0));
                    fixedGradientBar.getSelectColorPointBtnP2().setColorInner(colorMatching.getColorList().get(1));
                    cardLayout.show(cardLayoutPane, RSC_GRADIENT);
                } else {
                    editableGroupColorPane.populateColor(colorMatching.getColorList().toArray(new Color[0]));
                    cardLayout.show(cardLayoutPane, RSC_ACC);
                }
                break;
        }
        revalidate();
    }

    public void populate(ColorInfoAttr colorInfoAttr) {
        groupColorComboBox.populate(colorInfoAttr);
        // check is called directly because reselecting the same item fires no item event; with
        // useDefault false the attribute's own colours fill the card.
        this.useDefault = false;// 非默认的将颜色应用于面板
        check();
        this.useDefault = true;
    }

    public ColorInfoAttr update() {
        ColorInfoAttr colorInfoAttr = groupColorComboBox.update();
        switch (colorInfoAttr.getColorType()) {
            case CUSTOM_GROUP:
                // Custom types take their colours from the cards at the time update is called;
                // server presets are returned as stored.
                colorInfoAttr.setCustomColorList(customGroupColorList());
                break;
            case CUSTOM_GRADIENT:
                colorInfoAttr.setCustomColorList(customGradientColorList());
                break;
            default:
                break;
        }
        return colorInfoAttr;
    }

    private List<Color> customGroupColorList() {
        return Arrays.asList(editableGroupColorPane.updateColors());
    }

    private List<Color> customGradientColorList() {
        List<Color> colorList = new ArrayList<Color>();
        // P1 then P2 keeps the start-then-end order that check reads back with get(0) and get(1).
        colorList.add(fixedGradientBar.getSelectColorPointBtnP1().getColorInner());
        colorList.add(fixedGradientBar.getSelectColorPointBtnP2().getColorInner());
        return colorList;
    }
}
