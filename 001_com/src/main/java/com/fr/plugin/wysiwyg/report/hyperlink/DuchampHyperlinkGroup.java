/*
 * Supplies the hyperlink types offered when editing chart hyperlinks. It takes the inherited list
 * and removes the form, chart float and email links. It then appends an email entry and a
 * widget-link entry, the latter edited with DuchampFormHyperlinkPane.
 */
package com.fr.plugin.wysiwyg.report.hyperlink;

import com.fr.chart.web.ChartHyperRelateFloatLink;
import com.fr.design.gui.controlpane.NameObjectCreator;
import com.fr.design.gui.controlpane.NameableCreator;
import com.fr.design.i18n.Toolkit;
import com.fr.design.module.ChartHyperlinkGroup;
import com.fr.form.main.FormHyperlink;
import com.fr.js.EmailJavaScript;
import com.fr.js.FormHyperlinkProvider;
import com.fr.stable.ArrayUtils;
import com.fr.stable.bridge.StableFactory;
import com.fr.van.chart.custom.component.VanChartHyperLinkPane;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

public class DuchampHyperlinkGroup extends ChartHyperlinkGroup {
    @Override
    @NotNull
    public NameableCreator[] getHyperlinkCreators() {
        return createDuchampHyperlinkCreators(super.getHyperlinkCreators());
    }

    public static NameableCreator[] createDuchampHyperlinkCreators(NameableCreator[] original) {
        // Classes are dropped by exact class identity, so subclasses of the three excluded classes
        // stay in the list.
        NameableCreator[] creators = Arrays.stream(original).filter(creator -> creator.getHyperlink() != FormHyperlink.class && creator.getHyperlink() != ChartHyperRelateFloatLink.class && creator.getHyperlink() != EmailJavaScript.class).toArray(NameableCreator[]::new);
        // Email is added back with the van chart email pane as its editor.
        NameableCreator emailNameableCreator = new NameObjectCreator(Toolkit.i18nText("Fine-Design_Chart_Link_Mail"), EmailJavaScript.class, VanChartHyperLinkPane.VanChartEmailPane.class);
        // An instance is created only to get the runtime class of the factory's "FormHyperlink"
        // implementation, which becomes the type the widget entry creates.
        FormHyperlinkProvider formHyperlink = StableFactory.getMarkedInstanceObjectFromClass("FormHyperlink", FormHyperlinkProvider.class);
        NameableCreator creator = new NameObjectCreator(Toolkit.i18nText("FR-Plugin_EC_Link_Widget"), formHyperlink.getClass(), DuchampFormHyperlinkPane.class);
        // The result keeps the remaining original creators in their order, followed by email and
        // then the widget link.
        return ArrayUtils.addAll(creators, new NameableCreator[]{emailNameableCreator, creator});
    }
}
