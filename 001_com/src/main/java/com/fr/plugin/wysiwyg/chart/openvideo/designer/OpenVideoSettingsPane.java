/*
 * A Swing settings pane for an opening-video effect: a checkbox at the top, then a scrollable area
 * below it. The area holds the effect choice, which is either a built-in style in one of two
 * aspect ratios or a custom background and transition video, and the text, font, background and
 * exit options. populate copies an OpenVideoSettings bean into the widgets and then calls check so
 * that visibility matches the loaded values. update writes the widgets back, and the stored video
 * type depends on which nested button-group choices are selected. Two listeners keep visibility in
 * step with input: the checkbox shows or hides the content pane, and the exit-mode group shows or
 * hides the exit-time row.
 */
package com.fr.plugin.wysiwyg.chart.openvideo.designer;

import com.fr.design.constants.UIConstants;
import com.fr.design.dialog.BasicPane;
import com.fr.design.gui.ibutton.UIButtonGroup;
import com.fr.design.gui.icheckbox.UICheckBox;
import com.fr.design.gui.icontainer.UIScrollPane;
import com.fr.design.gui.ilable.UILabel;
import com.fr.design.gui.itextfield.UITextField;
import com.fr.design.i18n.Toolkit;
import com.fr.design.mainframe.chart.gui.style.ChartTextAttrPane;
import com.fr.plugin.wysiwyg.chart.designer.BigScreenCompatibleUIUtils;
import com.fr.plugin.wysiwyg.chart.designer.comps.UIIntervalSpinner;
import com.fr.plugin.wysiwyg.chart.designer.comps.back.NullColorImageAlphaBackPane;
import com.fr.plugin.wysiwyg.chart.designer.comps.cardLayout.UIButtonGroupPane;
import com.fr.plugin.wysiwyg.chart.designer.comps.image.ImageGroupPane;
import com.fr.plugin.wysiwyg.chart.designer.comps.video.VideoChoosePane;
import com.fr.plugin.wysiwyg.chart.openvideo.OpenVideoSettings;
import com.fr.plugin.wysiwyg.chart.type.OpenVideoType;
import com.fr.van.chart.designer.TableLayout4VanChartHelper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Dialog body for editing OpenVideoSettings; all widgets are created once in the constructor and
 * reused across populate and update calls.
 */
public class OpenVideoSettingsPane extends BasicPane {

    /**
     * Empty left and right border, in pixels, applied to the whole pane in initComps.
     */
    private static final int LEFT_RIGHT_BORDER = 16;

    private static final int INNER_GAP = 5;

    private static final int SCROLL_BAR_WIDTH = 10;

    /**
     * Width of the value column; together with LABEL_WIDTH it gives the 298-pixel width that
     * wrapPane reports in createStylePane.
     */
    private static final int COMPONENT_WIDTH = 155;

    private static final int LABEL_WIDTH = 143;

    private static final int PANE_WIDTH = 517;

    /**
     * Shared two-column widths (label, component) used by every createCommonPane row so that the
     * labels line up down the pane.
     */
    private static final double[] COLUMN_SIZE = new double[]{LABEL_WIDTH, COMPONENT_WIDTH};

    /**
     * Public so callers can size the enclosing dialog: 517 pixels wide by 400 pixels high.
     */
    public static final Dimension DIALOG_DIM = new Dimension(PANE_WIDTH, 400);

    private UICheckBox useCheckBox;

    /**
     * Wraps the scroll pane; hiding it when the checkbox is cleared hides every option below the
     * checkbox.
     */
    private JPanel contentPane;

    private UIScrollPane scrollContentPane;

    private UIButtonGroupPane<Boolean> commonOrCustomPane;

    private UIButtonGroupPane<Boolean> normalOrWideScreenPane;

    private ImageGroupPane<OpenVideoType> imageGroupPane;

    private ImageGroupPane<OpenVideoType> wideScreenImageGroupPane;

    private VideoChoosePane backVideoChoosePane;

    private VideoChoosePane transVideoChoosePane;

    private UITextField textContent;

    private ChartTextAttrPane font;

    private NullColorImageAlphaBackPane back;

    private UIButtonGroup<Boolean> clickExit;

    private UIIntervalSpinner exitTime;

    private JPanel exitTimePane;

    public OpenVideoSettingsPane() {
        initComps();
    }

    /**
     * Builds the layout top-down: the checkbox and a separator go north, and the video and style
     * panes sit in a scroll pane in the center.
     */
    private void initComps() {
        useCheckBox = new UICheckBox(Toolkit.i18nText("FR-Plugin_Design_Use_Open_Video"));
        // The listener fires on any state change of the checkbox, so the options appear or vanish
        // as soon as the user toggles it.
        useCheckBox.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                checkContentPane();
            }
        });
        JPanel northPane = new JPanel(new BorderLayout(0, 10));
        northPane.add(useCheckBox, BorderLayout.NORTH);
        northPane.add(new JSeparator(), BorderLayout.CENTER);

        JPanel centerPane = new JPanel(new BorderLayout(0, 10));
        centerPane.add(createVideoPane(), BorderLayout.CENTER);
        centerPane.add(createStylePane(), BorderLayout.SOUTH);
        scrollContentPane = new UIScrollPane(centerPane);
        scrollContentPane.getVerticalScrollBar().setBackground(UIConstants.SELECT_TAB);
        scrollContentPane.setBorder(BorderFactory.createEmptyBorder(INNER_GAP, INNER_GAP, INNER_GAP, INNER_GAP));
        contentPane = new JPanel(new BorderLayout());
        contentPane.add(scrollContentPane, BorderLayout.CENTER);
        setLayout(new BorderLayout(0, 10));
        add(northPane, BorderLayout.NORTH);
        add(contentPane, BorderLayout.CENTER);
        setBorder(BorderFactory.createEmptyBorder(0, LEFT_RIGHT_BORDER, 0, LEFT_RIGHT_BORDER));
    }

    /**
     * Wraps one label and component in a single right-aligned table row.
     */
    private JPanel createCommonPane(String label, Component component) {
        return createCommonPane(new Component[][]{
                new Component[]{
                        createRightAlignmentLabel(label),
                        component
                }
        });
    }

    private UILabel createRightAlignmentLabel(String label) {
        return new UILabel(label, SwingConstants.RIGHT);
    }

    /**
     * Top alignment keeps the label level with the first line of a tall component beside it
     * instead of centering it vertically.
     */
    private UILabel createRightTopAlignmentLabel(String label) {
        UILabel uiLabel = createRightAlignmentLabel(label);
        uiLabel.setVerticalAlignment(SwingConstants.TOP);
        return uiLabel;
    }

    private JPanel createCommonPane(Component[][] components) {
        // The helper needs one row size per component row; every row gets -2, the table layout's
        // preferred-size marker.
        double[] rowSize = new double[components.length];
        Arrays.fill(rowSize, -2);
        return TableLayout4VanChartHelper.createGapTableLayoutPane(components, rowSize, COLUMN_SIZE);
    }

    /**
     * Nests two button-group panes: the outer one picks built-in or custom, and the built-in card
     * nests a second group that picks the aspect ratio, each card showing its own image picker.
     */
    private JPanel createVideoPane() {
        imageGroupPane = new ImageGroupPane<OpenVideoType>(
                new String[]{
                        "com/fr/plugin/wysiwyg/chart/designer/image/openvideo/style1.png",
                        "com/fr/plugin/wysiwyg/chart/designer/image/openvideo/style2.png"
                },
                new OpenVideoType[]{
                        OpenVideoType.STYLE1,
                        OpenVideoType.STYLE2
                }
        ) {
            // Set to 2 to match the two style images given.
            @Override
            protected int oneLineNumber() {
                return 2;
            }
        };
        wideScreenImageGroupPane = new ImageGroupPane<OpenVideoType>(
                new String[]{
                        "com/fr/plugin/wysiwyg/chart/designer/image/openvideo/style1_32_9.png",
                        "com/fr/plugin/wysiwyg/chart/designer/image/openvideo/style2_32_9.png"
                },
                new OpenVideoType[]{
                        OpenVideoType.STYLE1_32_9,
                        OpenVideoType.STYLE2_32_9
                }
        ) {
            @Override
            protected int oneLineNumber() {
                return 2;
            }

            // Uses the inherited WIDE_SCREEN_DIMENSION for the previews because these are the 32:9
            // images.
            @Override
            protected Dimension iconDimension() {
                return WIDE_SCREEN_DIMENSION;
            }
        };

        // The value true maps to the first card (imageGroupPane) and false to the second
        // (wideScreenImageGroupPane); populate and update depend on this pairing.
        normalOrWideScreenPane = new UIButtonGroupPane<Boolean>(
                new String[]{
                        Toolkit.i18nText("FR-Plugin_Design_Video_Wide_Screen"),
                        Toolkit.i18nText("FR-Plugin_Design_Video_Ultra_Wide__Screen")
                },
                new Boolean[] {true, false},
                new JPanel[]{
                       createCommonPane("", imageGroupPane),
                       createCommonPane("", wideScreenImageGroupPane)
                }
        ) {
            // Places the ratio buttons in a labeled row built with the same column widths, so they
            // line up with the other labels.
            @Override
            protected void addNorthLabelPane(String label, JComponent component) {
                add(createCommonPane(Toolkit.i18nText("FR-Plugin_Design_Video_Percent"), component), BorderLayout.NORTH);
            }
        };

        backVideoChoosePane = new VideoChoosePane();
        transVideoChoosePane = new VideoChoosePane();
        // The second column uses the video chooser's own text width instead of COMPONENT_WIDTH.
        double[] columnSize = new double[]{LABEL_WIDTH, VideoChoosePane.TEXT_COMPONENT_DIM.getWidth()};
        double[] rowSize = new double[]{-2, -2};
        JPanel fileChooserPane = TableLayout4VanChartHelper.createGapTableLayoutPane(
                new Component[][]{
                        new Component[]{createRightTopAlignmentLabel(Toolkit.i18nText("FR-Plugin_Design_Background_Video")), backVideoChoosePane},
                        new Component[]{createRightTopAlignmentLabel(Toolkit.i18nText("FR-Plugin_Design_Transition_Video")), transVideoChoosePane}
                },
                rowSize,
                columnSize
        );

        // true selects the built-in effect card and false the custom-file card; update reads this
        // value to decide between a style type and CUSTOM.
        commonOrCustomPane = new UIButtonGroupPane<Boolean>(
                new String[]{
                        Toolkit.i18nText("FR-Plugin_Design_Inner_Effect"),
                        Toolkit.i18nText("FR-Plugin_Design_Custom_Effect")
                },
                new Boolean[]{true, false},
                new JPanel[]{
                        normalOrWideScreenPane,
                        fileChooserPane
                }
        ) {
            @Override
            protected void addNorthLabelPane(String label, JComponent component) {
                add(createCommonPane(Toolkit.i18nText("FR-Plugin_Design_Select_Effect"), component), BorderLayout.NORTH);
            }
        };
        return commonOrCustomPane;
    }

    private JPanel createStylePane() {
        textContent = new UITextField();
        font = BigScreenCompatibleUIUtils.compatibleFontWithNoTitlePane();
        back = new NullColorImageAlphaBackPane() {
            @Override
            protected int horizontalAlignment() {
                return SwingConstants.RIGHT;
            }
        };
        // false means automatic exit and true means exit on click; checkExitTime shows the time
        // row only for automatic exit.
        clickExit = new UIButtonGroup(
                new String[]{
                        Toolkit.i18nText("FR-Plugin_Design_Auto_Exit"),
                        Toolkit.i18nText("FR-Plugin_Design_Click_Exit")
                },
                new Boolean[]{false, true}
        );
        exitTime = new UIIntervalSpinner(1, Integer.MAX_VALUE, 5, OpenVideoSettings.DEFAULT_EXIT_TIME);
        clickExit.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                checkExitTime();
            }
        });

        Component[][] comps = new Component[][]{
                new Component[]{
                        createRightAlignmentLabel(Toolkit.i18nText("FR-Plugin_Design_Open_Video_Text")),
                        textContent
                },
                new Component[]{
                        createRightTopAlignmentLabel(String.format("<html><br>%s</html>", Toolkit.i18nText("Fine-Design_Chart_Style_Name"))),
                        font
                }
        };
        JPanel panel = createCommonPane(comps);
        JPanel panel1 = createCommonPane(Toolkit.i18nText("FR-Plugin_Design_Exit_Open_Video"), clickExit);

        // Puts the spinner and its description side by side; the description has a fixed preferred
        // size of 232 by 20 pixels.
        JPanel panel2 = new JPanel(new BorderLayout(INNER_GAP, 0));
        panel2.add(exitTime, BorderLayout.CENTER);
        UILabel label = new UILabel(Toolkit.i18nText("FR-Plugin_Design_Exit_Time_Description"));
        label.setPreferredSize(new Dimension(232, 20));
        panel2.add(label, BorderLayout.EAST);
        exitTimePane = TableLayout4VanChartHelper.createGapTableLayoutPane(
                new Component[][]{
                        new Component[]{
                                createRightAlignmentLabel(Toolkit.i18nText("FR-Plugin_Design_Exit_Time")),
                                panel2
                        }
                },
                new double[]{-2},
                new double[]{LABEL_WIDTH, 298}
        );

        // This local variable shadows the contentPane field, so the field that checkContentPane
        // toggles is not affected here.
        JPanel contentPane = TableLayout4VanChartHelper.createGapTableLayoutPane(
                new Component[][]{
                        new Component[]{panel, null},
                        new Component[]{back, null},
                        new Component[]{panel1, null},
                }
        );
        // Reports a preferred width of 143 + 155 = 298 pixels while keeping the natural height,
        // which fixes the style block's width inside the border layout.
        JPanel wrapPane = new JPanel(new BorderLayout()) {
            @Override
            public Dimension getPreferredSize() {
                return new Dimension((int)(COLUMN_SIZE[0] + COLUMN_SIZE[1]), super.getPreferredSize().height);
            }
        };
        wrapPane.add(contentPane, BorderLayout.WEST);
        // exitTimePane sits south of the fixed-width block so that it can be hidden on its own
        // without moving the rows above it.
        JPanel panel3 = new JPanel(new BorderLayout(0, 10));
        panel3.add(wrapPane, BorderLayout.CENTER);
        panel3.add(exitTimePane, BorderLayout.SOUTH);
        return panel3;
    }

    /**
     * Hides the time row when click exit is selected; getSelectedItem is unboxed, so the group
     * needs a selection.
     */
    private void checkExitTime() {
        exitTimePane.setVisible(!clickExit.getSelectedItem());
    }

    private void checkContentPane() {
        contentPane.setVisible(useCheckBox.isSelected());
        // Scrolls back to the top so the newly shown options begin at their first row.
        scrollContentPane.getVerticalScrollBar().setValue(0);
    }

    /**
     * Called at the end of populate because setting a widget to a value it already holds may fire
     * no change event, and the panes would then keep stale visibility.
     */
    private void check() {
        checkContentPane();
        checkExitTime();
    }

    /**
     * Fills every widget from the bean. The switch maps STYLE1 and STYLE2 to built-in with the
     * first ratio card, the two 32:9 types to built-in with the second card, and any other type to
     * the custom card with the ratio reset to the first.
     */
    public void populate(OpenVideoSettings bean) {
        textContent.setText(bean.getTextContent());
        font.populate(bean.getFont());
        back.populate(bean.getBack());
        clickExit.setSelectedItem(bean.getClickExit());
        exitTime.setValue(bean.getExitTime());
        useCheckBox.setSelected(bean.isUsable());
        // A switch on an enum throws NullPointerException when the value is null, so the bean must
        // carry a non-null video type.
        switch (bean.getOpenVideoType()) {
            case STYLE1:
            case STYLE2:
                commonOrCustomPane.populate(true);
                normalOrWideScreenPane.populate(true);
                break;
            case STYLE1_32_9:
            case STYLE2_32_9:
                commonOrCustomPane.populate(true);
                normalOrWideScreenPane.populate(false);
                break;
            default:
                commonOrCustomPane.populate(false);
                normalOrWideScreenPane.populate(true);
                break;
        }
        // Both image pickers receive the same type whatever the ratio card shows, so switching
        // cards in the dialog keeps the loaded style where it applies.
        imageGroupPane.populate(bean.getOpenVideoType());
        wideScreenImageGroupPane.populate(bean.getOpenVideoType());
        backVideoChoosePane.populate(bean.getCustomBackPath());
        transVideoChoosePane.populate(bean.getCustomTransPath());
        check();
    }

    /**
     * Writes the widgets into the bean. The custom video paths are set only when the custom card
     * is chosen; otherwise the bean keeps its earlier paths. For example, built-in with the second
     * ratio card stores the selection from wideScreenImageGroupPane.
     */
    public void update(OpenVideoSettings bean) {
        bean.setTextContent(textContent.getText());
        bean.setFont(font.updateFRFont());
        // Updates the bean's existing background object in place instead of assigning a new one.
        back.update(bean.getBack());
        bean.setClickExit(clickExit.getSelectedItem());
        bean.setExitTime(exitTime.getValue());
        bean.setUsable(useCheckBox.isSelected());
        boolean common = commonOrCustomPane.update();
        if (common) {
            boolean normal = normalOrWideScreenPane.update();
            // normal is true for the first ratio card, so the type comes from imageGroupPane;
            // false reads the 32:9 picker.
            bean.setOpenVideoType(normal ? imageGroupPane.update() : wideScreenImageGroupPane.update());
        } else {
            bean.setOpenVideoType(OpenVideoType.CUSTOM);
            bean.setCustomBackPath(backVideoChoosePane.update());
            bean.setCustomTransPath(transVideoChoosePane.update());
        }
    }

    @Override
    public String title4PopupWindow() {
        return Toolkit.i18nText("FR-Plugin_Design_Open_Video_Effect");
    }
}
