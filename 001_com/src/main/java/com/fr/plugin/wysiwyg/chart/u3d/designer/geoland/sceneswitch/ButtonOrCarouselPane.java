/*
 * Editor for how the land chart switches scenes, offered as a choice between a button style and a
 * carousel style, with a seconds interval spinner for the carousel. It reuses
 * AutoCustomNumberPane, mapping its auto option to buttons and its custom option to the carousel,
 * so the custom spinner value is the carousel interval.
 */
package com.fr.plugin.wysiwyg.chart.u3d.designer.geoland.sceneswitch;

import com.fr.design.gui.ibutton.UIButtonGroup;
import com.fr.design.gui.ilable.UILabel;
import com.fr.design.gui.ispinner.UISpinner;
import com.fr.design.i18n.Toolkit;
import com.fr.plugin.wysiwyg.chart.designer.comps.UIIntervalSpinner;
import com.fr.plugin.wysiwyg.chart.designer.comps.auto.AutoCustomNumberPane;
import com.fr.van.chart.designer.TableLayout4VanChartHelper;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

public class ButtonOrCarouselPane extends AutoCustomNumberPane {

    public ButtonOrCarouselPane() {
        super(Toolkit.i18nText("Fine-Design_Chart_Change_Style"));
    }

    @Override
    protected String autoString() {
        return Toolkit.i18nText("Fine-Design_Chart_Button_Style");
    }

    @Override
    protected String customString() {
        return Toolkit.i18nText("Fine-Design_Chart_Carousel_Style");
    }

    @Override
    protected UISpinner createCustomPane() {
        return new UIIntervalSpinner(4d, Integer.MAX_VALUE, 1d, 30d);
    }

    @Override
    protected void addContentPane(UILabel label, UIButtonGroup<Integer> autoCustom) {
        // The spinner and its seconds suffix share one cell with a 10 pixel horizontal gap, so the
        // two-column grid below stays aligned.
        JPanel spinnerAndSuffix = new JPanel(new BorderLayout(10, 0));
        spinnerAndSuffix.add(getCustomPane(), BorderLayout.CENTER);
        spinnerAndSuffix.add(new UILabel(Toolkit.i18nText("Fine-Design_Chart_Time_Second")), BorderLayout.EAST);

        // Two rows: the style choice on top and the interval below. The interval row is added here
        // regardless of which option is selected.
        add(TableLayout4VanChartHelper.createGapTableLayoutPane(new Component[][]{
                {label, autoCustom},
                {new UILabel(Toolkit.i18nText("Fine-Design_Chart_Time_Interval")), spinnerAndSuffix},
        }));
    }
}
