/*
 * Series pane for 3D bar charts that adds a bevel-size control (0 to 100) above the opacity row.
 * It reads and writes the bevel size alongside the shared ItemStyle fields of the provider's
 * Bar3DSeries.
 */
package com.fr.plugin.wysiwyg.chart.designer.style;

import com.fr.design.gui.frpane.UINumberDragPane;
import com.fr.design.gui.ilable.UILabel;
import com.fr.design.i18n.Toolkit;
import com.fr.plugin.wysiwyg.chart.Bar3DSeriesProvider;
import com.fr.plugin.wysiwyg.chart.attr.Bar3DSeries;

import java.awt.Component;

public class Bar3DSeriesPane extends AbstractItemStylePane<Bar3DSeriesProvider> {

    private UINumberDragPane bevelSize;

    /**
     * The base passes the opacity row as back and the blend-mode row as fore, and only back is
     * kept. bevelSize is created here, so it is null until createContentPane has run.
     */
    @Override
    protected Component[][] northComponents(Component[] back, Component[] fore) {
        bevelSize = new UINumberDragPane(0, 100);
        return new Component[][]{
                {new UILabel(Toolkit.i18nText("FR-Plugin_Design_Bevel_Size")), bevelSize},
                back
        };
    }

    @Override
    public void populateBean(Bar3DSeriesProvider ob) {
        Bar3DSeries bar3DSeries = ob.getSeries();
        bevelSize.populateBean(bar3DSeries.getBevelSize());
        populate(bar3DSeries);
    }

    @Override
    public void updateBean(Bar3DSeriesProvider ob) {
        Bar3DSeries bar3DSeries = ob.getSeries();
        bar3DSeries.setBevelSize(bevelSize.updateBean());
        update(bar3DSeries);
    }

}
