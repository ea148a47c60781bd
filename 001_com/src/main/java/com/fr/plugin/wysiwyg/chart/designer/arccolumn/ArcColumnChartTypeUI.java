/*
 * Defines the arc column chart type for the designer: its data pane, its attribute panes, its
 * localized name, its demo image path and its toolbar icon. The data pane pairs a dataset-bound
 * field pane with a cell-formula field pane, and both edit an ArcColumnFieldCollection. The
 * attribute panes depend on ChartEditContext.duchampMode(). In that mode only the style pane
 * appears. Otherwise an auto-link other pane follows it, cut down to the refresh control.
 */
package com.fr.plugin.wysiwyg.chart.designer.arccolumn;

import com.fr.design.chart.fun.impl.AbstractChartTypeUI;
import com.fr.design.chartx.impl.AbstractDataPane;
import com.fr.design.chartx.single.SingleDataPane;
import com.fr.design.gui.frpane.AttributeChangeListener;
import com.fr.design.mainframe.chart.AbstractChartAttrPane;
import com.fr.design.mainframe.chart.mode.ChartEditContext;
import com.fr.locale.InterProviderFactory;
import com.fr.plugin.wysiwyg.chart.designer.other.AutoLinkOtherPane;

import java.awt.Component;

public class ArcColumnChartTypeUI extends AbstractChartTypeUI {
    @Override
    public AbstractDataPane getChartDataPane(AttributeChangeListener attributeChangeListener) {
        return new AbstractDataPane(attributeChangeListener) {
            @Override
            protected SingleDataPane createSingleDataPane() {
                // The table (dataset) pane is the first argument and the report (cell formula)
                // pane the second.
                return new SingleDataPane(new ArcColumnTableDataPane(), new ArcColumnReportDataPane());
            }
        };
    }

    @Override
    public AbstractChartAttrPane[] getAttrPaneArray(AttributeChangeListener listener) {
        // Each call builds new pane instances, so no state is shared between calls.
        return ChartEditContext.duchampMode() ? new AbstractChartAttrPane[] {
                        new ArcColumnChartStylePane()
                }
                : new AbstractChartAttrPane[] {
                        new ArcColumnChartStylePane(),
                        new AutoLinkOtherPane() {
                            @Override
                            protected Component[][] mainComps() {
                                // One row that holds only the refresh pane. The null second cell
                                // leaves that column empty.
                                return new Component[][] {
                                        new Component[] {
                                                createRefreshPane(), null
                                        }
                                };
                            }
                        }
                };
    }

    @Override
    public String getName() {
        return InterProviderFactory.getProvider().getLocText("FR-Plugin_Server_Arc_Column");
    }

    @Override
    public String[] getDemoImagePath() {
        // A one-element array whose single path is itself taken from localized text, so the demo
        // image can differ by locale.
        return new String[] {
                InterProviderFactory.getProvider().getLocText("Fine-Plugin_Server_DEMO_Image_Path_ArcColumn")
        };
    }

    @Override
    public String getIconPath() {
        // A classpath-relative resource path to the toolbar icon.
        return "com/fr/plugin/wysiwyg/chart/designer/image/icon/toolbarArcColumn.png";
    }

}
