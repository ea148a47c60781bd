/*
 * Base pane with a line-style combo box on one row and a colour box on the next. Subclasses supply
 * the combo box, the row labels and the rule for when the colour row is shown. Every selection in
 * the combo box checks that rule again, and getPreferredSize drops the colour row's height while
 * the row is hidden. populateColor and updateColor map between a fully transparent colour and an
 * empty colour box.
 */
package com.fr.plugin.wysiwyg.chart.designer.comps.line;

import com.fr.design.gui.icombobox.UIComboBox;
import com.fr.design.gui.ilable.UILabel;
import com.fr.design.i18n.Toolkit;
import com.fr.design.style.color.ColorSelectBox;
import com.fr.van.chart.designer.TableLayout4VanChartHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

public abstract class AbstractLineTypeAndColorPane<T extends UIComboBox> extends JPanel {

    private static final int PREFERRED_WIDTH = 100;

    private T lineTypeComboBox;

    protected T getLineTypeComboBox() {
        return lineTypeComboBox;
    }

    private ColorSelectBox colorSelectBox;

    public AbstractLineTypeAndColorPane() {
        initComps();
    }

    private void initComps() {
        lineTypeComboBox = createLineComboBox();
        colorSelectBox = new ColorSelectBox(PREFERRED_WIDTH);
        lineTypeComboBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                checkColorBoxVisible();
            }
        });

        Component[][] upComponent = {
                {firstRowLabel(), lineTypeComboBox},
                {secondRowLabel(), colorSelectBox}
        };
        JPanel panel = TableLayout4VanChartHelper.createGapTableLayoutPane(upComponent);
        this.setLayout(new BorderLayout());
        this.add(panel, BorderLayout.CENTER);
    }

    @Override
    public Dimension getPreferredSize() {
        // When the colour row is hidden the height shrinks to that of the combo box alone, so the
        // hidden row takes no space.
        Dimension dimension = super.getPreferredSize();
        return new Dimension((int) dimension.getWidth(), (int)
                (visibleColorComponent() ? dimension.getHeight() : getLineTypeComboBox().getPreferredSize().getHeight()));
    }

    protected abstract T createLineComboBox();

    protected UILabel firstRowLabel() {
        return new UILabel(Toolkit.i18nText("Fine-Design_Chart_Line_Style"));
    }
    protected UILabel secondRowLabel() {
        // Unless a subclass overrides this, the colour row has no label.
        return null;
    }

    private void checkColorBoxVisible() {
        colorSelectBox.setVisible(visibleColorComponent());
    }

    protected boolean visibleColorComponent() {
        return true;
    }

    protected void populateColor(Color color) {
        // Alpha 0 shows as no selection, so new Color(0,0,0,0) leaves the box empty.
        colorSelectBox.setSelectObject(color.getAlpha() == 0 ? null : color);
        checkColorBoxVisible();
    }

    protected Color updateColor() {
        Color color = colorSelectBox.getSelectObject();
        // An empty box is saved as transparent black, which populateColor turns back into an empty
        // box.
        return color == null ? new Color(0,0,0,0) : color;
    }
}
