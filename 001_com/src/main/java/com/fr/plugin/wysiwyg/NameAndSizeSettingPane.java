/*
 * Builds the Swing pane for naming a new template and choosing its canvas size, and turns those
 * choices into a JSON string. The size comes from one of four preset screen sizes or from typed
 * width and height. The constructor builds every component once, so the preset grid and the custom
 * spinners both always exist. A two-button group decides which of them is read. updateStore reads
 * the name field, the group's Boolean and either the chosen preset or the spinners at call time,
 * and populateName can fill the name beforehand.
 */
package com.fr.plugin.wysiwyg;

import com.fr.design.dialog.BasicPane;
import com.fr.design.gui.ilable.UILabel;
import com.fr.design.gui.ispinner.UISpinner;
import com.fr.design.gui.itextfield.UITextField;
import com.fr.design.i18n.Toolkit;
import com.fr.design.layout.TableLayout;
import com.fr.json.JSONObject;
import com.fr.plugin.wysiwyg.chart.designer.comps.UIIntervalSpinner;
import com.fr.plugin.wysiwyg.comps.cardlayout.UIButtonGroupPane;
import com.fr.plugin.wysiwyg.comps.gridlayout.IconGridPane;
import com.fr.van.chart.designer.TableLayout4VanChartHelper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class NameAndSizeSettingPane extends BasicPane {

    /**
     * Shown as each preset cell's text, with the bold localized label above the size; for HD the
     * second line reads 1280*720px.
     */
    private static final String FORMAT = "<html><center><b>%s</b><br>%s*%spx</center></html>";
    private static final int COMPONENT_WIDTH = 110;
    private static final int NAME_WIDTH = 310;
    private static final int SCREEN_ICON_HEIGHT = 58;
    private static final int LABEL_SIZE = 170;
    public static final Dimension DIALOG_DIM = new Dimension(560, 425);
    private static final int TOP_GAP = 50;
    /**
     * MIN and MAX bound both custom spinners, and DIERTA is passed to them as their third
     * argument.
     */
    private static final int MAX = 50000;
    private static final int MIN = 300;
    private static final int DIERTA = 10;

    private UITextField name;
    private UIButtonGroupPane<Boolean> commonOrCustomPane;
    private IconGridPane<SIZE> iconGridPane;
    private UISpinner width;
    private UISpinner height;

    /**
     * Each preset keeps its label key, width and height in switch statements, and the default
     * branches serve HD.
     */
    private enum SIZE {
        //常用屏幕尺寸
        HD, // 1280*720
        VHD, // 1920*1080
        TWO_K, // 2560*1440
        WIDE; // 4864*1294

        /**
         * Only WIDE, TWO_K and VHD have their own cases, so HD and any constant added later
         * without its own case get the HD text.
         */
        String getLocaleString() {
            switch (this) {
                case WIDE:
                    return Toolkit.i18nText("FR-Plugin_Chart_WIDE_Screen");
                case TWO_K:
                    return Toolkit.i18nText("FR-Plugin_Chart_TWO_K_Screen");
                case VHD:
                    return Toolkit.i18nText("FR-Plugin_Chart_VHD_Screen");
                default:
                    return Toolkit.i18nText("FR-plugin_Chart_HD_Screen");
            }
        }

        /**
         * WIDE is the only preset that is not 16:9; it yields 4864 by 1294.
         */
        int width() {
            switch (this) {
                case WIDE:
                    return 4864;
                case TWO_K:
                    return 2560;
                case VHD:
                    return 1920;
                default:
                    return 1280;
            }
        }

        int height() {
            switch (this) {
                case WIDE:
                    return 1294;
                case TWO_K:
                    return 1440;
                case VHD:
                    return 1080;
                default:
                    return 720;
            }
        }

    }


    public NameAndSizeSettingPane() {
        initComps();
    }

    private void initComps() {
        //名字
        this.name = new UITextField();
        JPanel namePane = TableLayout4VanChartHelper.createGapTableLayoutPane(new Component[][]{
                new Component[]{
                        new UILabel(Toolkit.i18nText("FR-Plugin_Chart_Duchamp_Template_Name"), SwingConstants.RIGHT),
                        name
                }
        }, new double[]{TableLayout.PREFERRED}, new double[]{LABEL_SIZE, NAME_WIDTH});

        // The labels array and the value array are parallel and in the same order, so the second
        // cell's text describes VHD and selecting it yields VHD.
        iconGridPane = new IconGridPane<SIZE>(new String[]{
                String.format(FORMAT, SIZE.HD.getLocaleString(), SIZE.HD.width(), SIZE.HD.height()),
                String.format(FORMAT, SIZE.VHD.getLocaleString(), SIZE.VHD.width(), SIZE.VHD.height()),
                String.format(FORMAT, SIZE.TWO_K.getLocaleString(), SIZE.TWO_K.width(), SIZE.TWO_K.height()),
                String.format(FORMAT, SIZE.WIDE.getLocaleString(), SIZE.WIDE.width(), SIZE.WIDE.height())
        }, new SIZE[]{SIZE.HD, SIZE.VHD, SIZE.TWO_K, SIZE.WIDE}) {
            // The anonymous subclass sets up the grid through three hooks: no image, two cells per
            // line, and cells sized COMPONENT_WIDTH by SCREEN_ICON_HEIGHT.
            @Override
            protected boolean image() {
                return false;
            }

            @Override
            protected int oneLineNumber() {
                return 2;//一行两个
            }

            @Override
            protected Dimension iconDimension() {
                return new Dimension(COMPONENT_WIDTH, SCREEN_ICON_HEIGHT);
            }
        };

        // Both spinners get the HD preset's width or height as their last argument, the same
        // values as the first preset.
        this.width = new UIIntervalSpinner(MIN, MAX, DIERTA, SIZE.HD.width());
        this.height = new UIIntervalSpinner(MIN, MAX, DIERTA, SIZE.HD.height());


        JPanel customPane = TableLayout4VanChartHelper.createGapTableLayoutPane(new Component[][]{
                new Component[]{
                        new UILabel(Toolkit.i18nText("Fine-Design_Basic_Tree_Width"), SwingConstants.RIGHT),
                        width,
                        new UILabel("px")
                },
                new Component[]{
                        new UILabel(Toolkit.i18nText("Fine-Design_Basic_Tree_Height"), SwingConstants.RIGHT),
                        height,
                        new UILabel("px")
                }
        }, new double[]{TableLayout.PREFERRED, TableLayout.PREFERRED}, new double[]{LABEL_SIZE, COMPONENT_WIDTH, COMPONENT_WIDTH});

        // The null first cell leaves the LABEL_SIZE column empty, so the preset grid sits under
        // the input column of the rows above.
        JPanel commonPane = TableLayout4VanChartHelper.createGapTableLayoutPane(new Component[][]{
                new Component[]{
                        null, iconGridPane
                }
        }, new double[]{TableLayout.PREFERRED}, new double[]{LABEL_SIZE, 220});


        //画布设置
        this.commonOrCustomPane = new UIButtonGroupPane<Boolean>(
                new String[]{Toolkit.i18nText("FR-Plugin_Chart_Common_Size"), Toolkit.i18nText("FR-Plugin_Chart_Custom_Size")},
                new Boolean[]{true, false},
                new JPanel[]{commonPane, customPane}) {
            // Puts the canvas-size label beside the button group in the same LABEL_SIZE and 220
            // columns as commonPane, so the label lines up with the name label above it.
            @Override
            protected void addNorthLabelPane(String title, JComponent center) {
                JPanel northPane = TableLayout4VanChartHelper.createGapTableLayoutPane(new Component[][]{
                        new Component[]{
                                new UILabel(Toolkit.i18nText("FR-Plugin_Chart_Duchamp_Canvas_Size"), SwingConstants.RIGHT),
                                center
                        }
                }, new double[]{TableLayout.PREFERRED}, new double[]{LABEL_SIZE, 220});
                add(northPane, BorderLayout.NORTH);
            }
        };


        // The 10-pixel vertical gap separates the name row from the canvas-size section.
        JPanel contentPane = new JPanel(new BorderLayout(0, 10));
        contentPane.add(namePane, BorderLayout.NORTH);
        contentPane.add(commonOrCustomPane, BorderLayout.CENTER);

        this.setLayout(new BorderLayout());
        // In the WEST region the content keeps its preferred width instead of stretching across
        // the dialog.
        this.add(contentPane, BorderLayout.WEST);

        this.setBorder(BorderFactory.createEmptyBorder(TOP_GAP, 0, 0, 0));
    }

    public void populateName(String name) {
        this.name.setText(name);
    }

    private int updateWidth() {
        // A true value means the common-size button is chosen, so the size comes from the chosen
        // preset; false reads the spinner, and the value is cast to int.
        if (commonOrCustomPane.update()) {
            return iconGridPane.update().width();
        } else {
            return (int) width.getValue();
        }
    }

    /**
     * Reads the same two selections as updateWidth, so with common chosen and VHD selected the two
     * methods return 1920 and 1080.
     */
    private int updateHeight() {
        if (commonOrCustomPane.update()) {
            return iconGridPane.update().height();
        } else {
            return (int) height.getValue();
        }
    }

    public String updateName() {
        return this.name.getText();
    }

    //名字和画布尺寸的JSON数据
    public String updateStore() {
        // Width and height are read at call time from whichever input the button group selects;
        // with custom chosen and spinners at 800 and 600, the result holds the name, 800 and 600.
        return new JSONObject()
                .put("name", name.getText())
                .put("width", updateWidth())
                .put("height", updateHeight())
                .toString();
    }

    @Override
    protected String title4PopupWindow() {
        return Toolkit.i18nText("FR-Plugin_Chart_New_Duchamp_Template");
    }
}
