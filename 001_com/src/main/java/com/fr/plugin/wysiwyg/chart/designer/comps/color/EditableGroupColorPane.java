/*
 * Edits an ordered list of colours shown as swatches, eight per row and at most forty. An add
 * button follows the last swatch until the limit is reached. Deleting a swatch removes it, and a
 * colour chosen from the add button's picker is appended at the end. Each edit notifies the
 * registered observers and rebuilds the layout. populateColor replaces the whole list without
 * notifying anyone, and updateColors reads the colours back in list order.
 */
package com.fr.plugin.wysiwyg.chart.designer.comps.color;

import com.fr.base.background.ColorBackground;
import com.fr.design.event.UIObserver;
import com.fr.design.event.UIObserverListener;
import com.fr.design.layout.FRGUIPaneFactory;
import com.fr.design.layout.VerticalFlowLayout;
import com.fr.design.style.AbstractSelectBox;
import com.fr.design.style.color.ColorSelectPane;
import com.fr.general.IOUtils;
import com.fr.invoke.Reflect;
import com.fr.plugin.wysiwyg.chart.BigScreenUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 可编辑的颜色面板.
 * 色块可以被删除，一旦色块删除之后，再点击色块选择面板添加之后会被添加在最后面
 */
public class EditableGroupColorPane extends JPanel implements UIObserver{

    /**
     * Number of swatches per row.
     */
    private static final int COUNT_OF_ROW = 8;
    /**
     * Upper limit on swatches. Extra input colours are dropped, and the add button disappears at
     * this count.
     */
    private static final int MAX_BUTTON = 40;
    /**
     * Twelve colours, which lay out as a full row of 8 and a row of 4 followed by the add button.
     */
    public static final Color[] DEFAULT_COLORS = new Color[]{
            new Color(0, 208, 245),new Color(26, 151, 255),new Color(255, 216, 123),
            new Color(255, 130, 73),new Color(126, 207, 147),new Color(0, 182, 125),
            new Color(155, 203, 231),new Color(126, 135, 251),new Color(255, 172, 181),
            new Color(227, 105, 105),new Color(201, 181, 155),new Color(60, 134, 171)
    };

    /**
     * The order of this list is both the display order and the order returned by updateColors.
     */
    private List<SingleColorButton> colorButtons = new ArrayList<SingleColorButton>();

    // 监听器
    private List<UIObserverListener> uiObserverListener = new ArrayList<UIObserverListener>();

    public EditableGroupColorPane() {
        this(DEFAULT_COLORS);
    }

    public EditableGroupColorPane(Color[] colors) {
        createColorButton(colors);
        layoutPane();
    }

    /**
     * Observers are not told, so loading colours does not count as a user edit.
     */
    public void populateColor(Color[] colors) {
        createColorButton(colors);
        relayout();
    }

    public Color[] updateColors() {
        int size = colorButtons.size();
        Color[] colors = new Color[size];
        for (int i = 0; i < size; i++) {
            colors[i] = colorButtons.get(i).getSelectObject();
        }
        return colors;
    }

    /**
     * 重新布局
     */
    private void relayout() {
        // layoutPane only appends rows, so without removeAll the old rows would remain and be
        // duplicated.
        removeAll();
        layoutPane();
        this.validate();
        this.repaint();
    }

    private void layoutPane() {
        VerticalFlowLayout layout = new VerticalFlowLayout(0,0,0);
        layout.setAlignLeft(true);
        this.setLayout(layout);
        int size = colorButtons.size();
        // Each pass builds one row from index i up to i + 8. An empty list produces no rows and no
        // add button.
        for (int i = 0; i < size; i += COUNT_OF_ROW) {
            JPanel panel = FRGUIPaneFactory.createLeftFlowZeroGapBorderPane();
            int count = Math.min(Math.min(colorButtons.size(), i + COUNT_OF_ROW), MAX_BUTTON);
            for (int j = i; j < count; j++) {
                panel.add(colorButtons.get(j));
            }
            // Example: 12 swatches. At i = 8, 16 > 12, so the add button joins the second, partial
            // row. With 16 swatches, the second row is exactly full, so the add button goes on its
            // own line below. With 40, no add button is added.
            if (i + COUNT_OF_ROW > colorButtons.size()) {
                panel.add(new AddColorButton());
                this.add(panel);
            } else if (i + COUNT_OF_ROW == colorButtons.size() && colorButtons.size() != MAX_BUTTON) {
                this.add(panel);
                this.add(new AddColorButton());
            } else {
                this.add(panel);
            }
        }

        // A lone swatch is made non-deletable.
        if(colorButtons.size() == 1){
            colorButtons.get(0).setCanDelete(false);
        }
    }

    private void createColorButton(Color[] colors) {
        colorButtons.clear();
        // The list is cleared first, and input longer than MAX_BUTTON is cut to the first 40
        // colours.
        int size = Math.min(colors.length, MAX_BUTTON);
        for (int i = 0; i < size; i++) {
            colorButtons.add(createColorButton(colors[i]));
        }
    }

    private SingleColorButton createColorButton(Color color) {
        return new SingleColorButton(color){
            @Override
            protected void delete() {
                // The swatch removes itself and notifies observers before the layout is rebuilt
                // without it.
                colorButtons.remove(this);
                stateChanged();
                relayout();
            }

            @Override
            protected void stateChanged() {
                doChange();
            }
        };
    }

    /**
     * Listeners are called in the order they were registered.
     */
    private void doChange() {
        for (UIObserverListener listener : uiObserverListener) {
            listener.doChange();
        }
    }

    @Override
    public void registerChangeListener(UIObserverListener listener) {
        uiObserverListener.add(listener);
    }

    @Override
    public boolean shouldResponseChangeListener() {
        return true;
    }

    /**
     * Its popup is a colour picker rather than a stored value, so getSelectObject always returns
     * null and setSelectObject ignores its argument.
     */
    private class AddColorButton extends AbstractSelectBox<Color>{

        BufferedImage image = IOUtils.readImageWithCache("/com/fr/design/images/buttonicon/add.png");

        private AddColorButton() {
            this.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    mouseClick(e);
                }
            });
        }

        private void mouseClick(MouseEvent e) {
            // When BigScreenUtils allows it, the popup is shown directly. Otherwise the same
            // showPopupMenu is invoked through Reflect.
            if (BigScreenUtils.currentCanShowPopupMenu()){
                this.showPopupMenu();
            }else{
                Reflect.on(this)
                        .call("showPopupMenu");
            }
        }
        
        @Override
        public void paint(Graphics g)
        {
        	// The size is forced to 18×18 each time it paints, and then a white square and the add
        	// icon are drawn scaled to 19×19.
        	this.setSize(18, 18);
	       
	    	 Graphics2D g2d = (Graphics2D)g;
	    	 g2d.setPaint(Color.WHITE);
	    	 final Rectangle2D rec = new Rectangle2D.Double(0, 0, 19, 19);
	    	 g2d.fill(rec);
	    	 g2d.drawImage(image, 0, 0, 19, 19, null);
        }

        @Override
        public Dimension getPreferredSize() {
            // Matches the forced paint size so the row reserves an 18×18 slot.
            return new Dimension(18, 18);
        }

        @Override
        public Color getSelectObject() {
            return null;
        }

        @Override
        public void setSelectObject(Color value) {
        }

        @Override
        public JPanel initWindowPane(double preferredWidth) {
            ColorSelectPane colorPane = new ColorSelectPane(false);
            colorPane.addChangeListener(new ChangeListener(){

                @Override
                public void stateChanged(ChangeEvent e) {
                    // The picker closes first, then the colour is shown on the box and appended as
                    // a new swatch when the limit allows. Observers are notified and the pane is
                    // rebuilt even when the limit blocks the append.
                    hidePopupMenu();
                    Color color = ((ColorSelectPane) e.getSource()).getColor();
                    fireDisplayComponent(ColorBackground.getInstance(color));
                    if (colorButtons.size() < MAX_BUTTON){
                        colorButtons.add(createColorButton(color));
                    }
                    doChange();
                    relayout();
                }

            });

            return colorPane;
        }
    }

}
