/*
 * Edits a scene's monitor refresh, carousel and hyperlink settings in three expandable sections
 * stacked top to bottom. createContentPane builds every widget and stores it in a field, so
 * populateBean and updateBean work only after it has run. populateBean copies values from a
 * UGeoLandScene into the widgets and then syncs the carousel rows' visibility.
 * updateBean(UGeoLandScene) writes the values back into the same object. The carousel on/off group
 * shows or hides the interval and scene-link rows through checkTurnPane.
 */
package com.fr.plugin.wysiwyg.chart.u3d.designer.geoland;

import com.fr.design.gui.ibutton.UIButtonGroup;
import com.fr.design.gui.ilable.UILabel;
import com.fr.design.gui.ispinner.UISpinner;
import com.fr.design.i18n.Toolkit;
import com.fr.js.NameJavaScriptGroup;
import com.fr.plugin.wysiwyg.chart.HyperlinkParaFactory;
import com.fr.plugin.wysiwyg.chart.designer.comps.DefaultHyperlinkPane;
import com.fr.plugin.wysiwyg.chart.designer.comps.UIIntervalSpinner;
import com.fr.plugin.wysiwyg.chart.designer.comps.auto.AutoCustomNumberPane;
import com.fr.plugin.wysiwyg.chart.designer.comps.cardLayout.UIButtonGroupPane;
import com.fr.plugin.wysiwyg.chart.u3d.geoland.UGeoLandScene;
import com.fr.van.chart.designer.AbstractVanChartScrollPane;
import com.fr.van.chart.designer.TableLayout4VanChartHelper;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class UGeoLandOtherPane extends AbstractVanChartScrollPane<UGeoLandScene> {

    /**
     * Carousel switch. Its value decides whether turnPane is visible.
     */
    private UIButtonGroup<Boolean> openTurn;
    private UISpinner displayTime;
    private UIButtonGroup<Boolean> callLink;

    /**
     * Holds the play-interval and scene-hyperlink rows. It is hidden whenever openTurn is set to
     * false.
     */
    private JPanel turnPane;
    private AutoCustomNumberPane monitorRefreshPane;
    /**
     * Each of these five panes edits one NameJavaScriptGroup of the scene: point, line, column and
     * area graphics, plus drill direction.
     */
    private DefaultHyperlinkPane pointHyperlinkPane;
    private DefaultHyperlinkPane lineHyperlinkPane;
    private DefaultHyperlinkPane cylinderHyperlinkPane;
    private DefaultHyperlinkPane areaHyperlinkPane;
    private DefaultHyperlinkPane drillHyperlinkPane;

    @Override
    protected JPanel createContentPane() {
        // Refresh and carousel sections share the north slot. The hyperlink section takes the
        // remaining center space.
        JPanel panel = new JPanel(new BorderLayout(0, 6));
        JPanel northPane = new JPanel(new BorderLayout());
        northPane.add(createRefreshPane(), BorderLayout.NORTH);
        northPane.add(createDisplayPane(), BorderLayout.CENTER);
        panel.add(northPane, BorderLayout.NORTH);
        panel.add(createLinkPane(), BorderLayout.CENTER);
        return panel;
    }

    private JPanel createDisplayPane() {
        displayTime = new UIIntervalSpinner(4d, Integer.MAX_VALUE, 1d, 6d);
        JPanel panel = new JPanel(new BorderLayout(6, 0));
        panel.add(displayTime, BorderLayout.CENTER);
        panel.add(new UILabel(Toolkit.i18nText("Fine-Design_Chart_Time_Second")), BorderLayout.EAST);

        // The Boolean array pairs On with true and Off with false, so getSelectedItem yields the
        // flag passed to setCallLink.
        callLink = new UIButtonGroup<>(new String[]{Toolkit.i18nText("Fine-Design_Chart_On"), Toolkit.i18nText("Fine-Design_Chart_Off")}, new Boolean[]{true, false});

        turnPane = TableLayout4VanChartHelper.createGapTableLayoutPane(new Component[][]{
                {new UILabel(Toolkit.i18nText("FR-Plugin_Design_Play_Interval")), displayTime},
                {new UILabel(Toolkit.i18nText("Fine-Plugin_Switch_Scene_Hyperlink")), callLink}
        });

        openTurn = new UIButtonGroup<>(new String[]{Toolkit.i18nText("Fine-Design_Chart_On"), Toolkit.i18nText("Fine-Design_Chart_Off")}, new Boolean[]{true, false});
        // Runs on each toggle, so the interval and link rows appear or vanish right away instead
        // of waiting for the next populate.
        openTurn.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                checkTurnPane();
            }
        });

        JPanel turnTimePane = TableLayout4VanChartHelper.createGapTableLayoutPane(new Component[][]{
                {new UILabel(Toolkit.i18nText("Fine-Plugin_Graphic_Turn")), openTurn}
        });

        JPanel turnContentPane = new JPanel(new BorderLayout(0, 6));
        turnContentPane.add(turnTimePane, BorderLayout.NORTH);
        turnContentPane.add(turnPane, BorderLayout.CENTER);
        return TableLayout4VanChartHelper.createExpandablePaneWithTitleTopGap(Toolkit.i18nText("Fine-Design_Chart_Carousel_Style"), turnContentPane);
    }

    private JPanel createRefreshPane() {
        // Relabels the parent's two options as On and Off. It also lays out the refresh-interval
        // row under the toggle.
        monitorRefreshPane = new AutoCustomNumberPane(Toolkit.i18nText("Fine-Design_Chart_More_Label")) {

            // Assigned in addContentPane and read in check, so it holds the interval row once the
            // content has been added.
            JPanel panel;

            protected String autoString() {
                return Toolkit.i18nText("Fine-Design_Chart_On");
            }


            protected String customString() {
                return Toolkit.i18nText("Fine-Design_Chart_Off");
            }

            // Shows the interval row, which holds label, spinner and seconds unit, only when
            // customCheck is true. Which option sets that flag is decided by the parent class.
            protected void check(JComponent autoorcustom, boolean customCheck) {
                panel.setVisible(customCheck);
            }


            // Reports the custom spinner as visible only for selection index 0.
            protected boolean visibleCustomPane(int selectIndex) {
                return selectIndex == 0;
            }

            protected UISpinner createCustomPane() {
                return new UIIntervalSpinner(10d, Integer.MAX_VALUE, 5d, 60d);
            }

            protected void addContentPane(UILabel textLabel, UIButtonGroup<Integer> autoCustom) {
                panel = new JPanel(new BorderLayout(10, 0));
                panel.add(new UILabel(Toolkit.i18nText("Fine-Plugin_Monitor_Refresh_Interval")), BorderLayout.WEST);
                panel.add(getCustomPane(), BorderLayout.CENTER);
                panel.add(new UILabel(Toolkit.i18nText("Fine-Design_Chart_Time_Second")), BorderLayout.EAST);

                // The second row leaves its label cell empty, so the interval row lines up under
                // the toggle column.
                add(TableLayout4VanChartHelper.createGapTableLayoutPane(new Component[][]{
                        {textLabel, autoCustom},
                        {null, panel}
                }));
            }
        };

        return TableLayout4VanChartHelper.createExpandablePaneWithTitleTopGap(Toolkit.i18nText("Fine-Design_Chart_Moniter_refresh"),
                monitorRefreshPane);
    }

    private JPanel createLinkPane(){
        pointHyperlinkPane = new DefaultHyperlinkPane();
        lineHyperlinkPane = new DefaultHyperlinkPane();
        cylinderHyperlinkPane = new DefaultHyperlinkPane();
        areaHyperlinkPane = new DefaultHyperlinkPane();
        drillHyperlinkPane = new DefaultHyperlinkPane();

        // Labels and panels are paired by position. Point selects pointHyperlinkPane, Line selects
        // lineHyperlinkPane, and so on. Reordering one array without the other would mismatch
        // them.
        JPanel graphic = new UIButtonGroupPane(new String[]{Toolkit.i18nText("FR-Plugin_Design_Point"),
                Toolkit.i18nText("FR-Plugin_Design_Line"),Toolkit.i18nText("FR-Plugin_Design_Column"), Toolkit.i18nText("FR-Plugin_Design_Area")}, new JPanel[]{
                pointHyperlinkPane, lineHyperlinkPane, cylinderHyperlinkPane, areaHyperlinkPane
        });
        // The outer group switches between the graphic link group above and the drill-direction
        // link pane.
        JPanel panel = new UIButtonGroupPane(new String[]{Toolkit.i18nText("FR-Plugin_Design_Graphics"),Toolkit.i18nText("Fine-Design_Chart_Drill_Dir")}, new JPanel[]{
                graphic, drillHyperlinkPane
        });
        return TableLayout4VanChartHelper.createExpandablePaneWithTitleTopGap(Toolkit.i18nText("Fine-Design_Report_Hyperlink"), panel);
    }

    @Override
    public String title4PopupWindow() {
        return Toolkit.i18nText("Fine-Design_Chart_Animation_Special");
    }

    private void checkTurnPane() {
        // Reads the toggle rather than the scene, so the visibility reflects edits that have not
        // been saved yet.
        boolean open = openTurn.getSelectedItem();
        turnPane.setVisible(open);
    }

    @Override
    public void populateBean(UGeoLandScene ob) {
        displayTime.setValue(ob.getTurnInterval());
        callLink.setSelectedItem(ob.isCallLink());
        // checkTurnPane is called explicitly at the end of this method. That keeps turnPane's
        // visibility matched to the loaded flag whether or not this call fires the change
        // listener.
        openTurn.setSelectedItem(ob.isOpenTurn());

        monitorRefreshPane.populateBean(ob.getMonitorRefresh());
        populateHyper(ob.getPointHyperlinkGroup(), pointHyperlinkPane);
        // The line pane gets editors built from LINE_PARAS. The other four panes go through
        // populateHyper with PARAS, so line hyperlinks offer a different parameter set.
        lineHyperlinkPane.setParaEditorMap(HyperlinkParaFactory.getHyperLinkEditorMap(UGeoLandScene.LINE_PARAS));
        lineHyperlinkPane.populateBean(ob.getLineHyperlinkGroup());
        populateHyper(ob.getCylinderHyperlinkGroup(), cylinderHyperlinkPane);
        populateHyper(ob.getAreaHyperlinkGroup(), areaHyperlinkPane);
        populateHyper(ob.getDrillHyperlinkGroup(), drillHyperlinkPane);

        checkTurnPane();
    }

    /**
     * Installs the PARAS-based parameter editors before loading the group, so the pane's parameter
     * choices are in place when the group's content is shown.
     */
    private void populateHyper(NameJavaScriptGroup ngroup, DefaultHyperlinkPane hpane){
        hpane.setParaEditorMap(HyperlinkParaFactory.getHyperLinkEditorMap(UGeoLandScene.PARAS));
        hpane.populateBean(ngroup);
    }

    @Override
    public void updateBean(UGeoLandScene ob) {
        // Writes every widget back into ob in place. The link panes keep the editor maps installed
        // during populateBean.
        ob.setTurnInterval(displayTime.getValue());
        ob.setCallLink(callLink.getSelectedItem());
        ob.setOpenTurn(openTurn.getSelectedItem());

        ob.setMonitorRefresh(monitorRefreshPane.updateBean());
        ob.setPointHyperlinkGroup(pointHyperlinkPane.updateBean());
        ob.setLineHyperlinkGroup(lineHyperlinkPane.updateBean());
        ob.setCylinderHyperlinkGroup(cylinderHyperlinkPane.updateBean());
        ob.setAreaHyperlinkGroup(areaHyperlinkPane.updateBean());
        ob.setDrillHyperlinkGroup(drillHyperlinkPane.updateBean());
    }

    @Override
    public UGeoLandScene updateBean() {
        return null;
    }

}
