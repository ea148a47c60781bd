/*
 * Keeps a row-wrapped group of toggle buttons, one per named item, next to add and config buttons,
 * and reports every add, rename, delete and selection to subclass hooks. indexList is the shared
 * state: the add action, populate and the delete path change it, then rebuild buttonPane from it.
 * Clicking a button's right edge deletes it, clicking an unselected button selects it, and
 * clicking the selected one swaps it for a text field whose Enter or focus loss ends the rename.
 * The config button is enabled only with two or more buttons, and the add button only while there
 * are fewer than twenty.
 */
package com.fr.plugin.wysiwyg.chart.designer.comps;

import com.fr.chartx.attr.NameAndObject;
import com.fr.design.event.UIObserver;
import com.fr.design.event.UIObserverListener;
import com.fr.design.gui.ibutton.UIButton;
import com.fr.design.gui.ibutton.UIToggleButton;
import com.fr.design.gui.itextfield.UITextField;
import com.fr.design.i18n.Toolkit;
import com.fr.general.ComparatorUtils;
import com.fr.general.IOUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * 图表大屏切换界面的APP按钮
 * 可添加删除图表大屏切换界面(Page)，并用ToggleButton表示
 */
public abstract class AbstractEditButtonGroupPane<T extends NameAndObject> extends JPanel implements UIObserver {

    /**
     * Width of the add and config buttons; the east panel holding both is 20 * 2 + 5 = 45 pixels
     * wide and B_H tall.
     */
    private static final int ADD_B_W = 20;
    private static final int B_W = 55;
    private static final int B_H = 20;
    private static final int GAP = 5;

    /**
     * Buttons per row: relayout starts a new left-aligned FlowLayout row at every index divisible
     * by 3, so 7 buttons give rows of 3, 3 and 1.
     */
    private static final int COL_COUNT = 3;


    private UIButton configButton;
    private UIButton addButton;
    /**
     * Buttons in display order; a button's position here is the index passed to rename and the one
     * returned by getSelectIndex.
     */
    private ArrayList<SingleButton> indexList = new ArrayList<SingleButton>();
    private JPanel buttonPane;
    private UIObserverListener uiObserverListener = null;

    /**
     * Text field of the button being renamed, or null before any rename starts;
     * relayoutButtonPaneWhenRenaming puts it in place of the selected button.
     */
    private UITextField currentEditingTextField = null;
    // 正在修改命名的时候，鼠标点击了其他按钮
    private boolean pressOtherButtonWhenEditing = false;

    public AbstractEditButtonGroupPane() {
        this.setLayout(new BorderLayout());
        buttonPane = new JPanel();
        this.add(buttonPane, BorderLayout.CENTER);
        JPanel wrapperPane = new JPanel();
        wrapperPane.setPreferredSize(new Dimension(ADD_B_W * 2 + GAP, B_H));
        wrapperPane.setLayout(new GridLayout(1, 2, GAP, 0));
        wrapperPane.add(createAddButton());
        wrapperPane.add(createConfigButton());

        JPanel eastPane = new JPanel(new BorderLayout());
        eastPane.setBorder(BorderFactory.createEmptyBorder(GAP, 0, 0, GAP));
        eastPane.add(wrapperPane, BorderLayout.NORTH);
        this.add(eastPane, BorderLayout.EAST);
    }


    private UIButton createAddButton() {
        addButton = new UIButton(IOUtils.readIcon("/com/fr/design/images/buttonicon/add.png"));
        addButton.setPreferredSize(new Dimension(ADD_B_W, B_H));
        addButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The new button is not selected; it gets the listener currently registered on the
                // group.
                String name = createNewName();
                SingleButton button = new SingleButton(name);
                button.registerChangeListener(uiObserverListener);

                indexList.add(button);

                // addNew runs after the button is appended, so the list has already grown; the
                // grid, config button and add limit are then refreshed, and with 19 buttons adding
                // one reaches 20 and disables the add button.
                addNew(name);
                relayoutButtonPane();

                // 二幅图及以上时 才可以有设置按钮
                checkConfigButtonEnabled();

                // 最多20个
                addButton.setEnabled(indexList.size() < 20);
            }
        });
        return addButton;
    }

    private UIButton createConfigButton() {
        configButton = new UIButton(IOUtils.readIcon("/com/fr/design/images/buttonicon/config.png"));
        configButton.setPreferredSize(new Dimension(ADD_B_W, B_H));
        configButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                showConfigDialog();
            }
        });
        return configButton;
    }


    /**
     * Subclass hooks; each receives the button name as shown, and rename also gets the button's
     * index in indexList.
     */
    protected abstract void addNew(String name);

    protected abstract void rename(int index, String name);

    protected abstract void delete(String name);

    protected abstract void selectChange(String name);

    protected abstract void showConfigDialog();

    // 二幅图及以上的时候 才可以有设置按钮
    private void checkConfigButtonEnabled() {
        configButton.setEnabled(indexList.size() > 1);
    }

    private void relayoutButtonPane() {
        // 如果还没有add到组件中
        if (this.buttonPane == null) {
            return;
        }
        buttonPane.removeAll();
        // Rows are stacked vertically; each rebuild discards the old rows and recreates them from
        // indexList, so buttons added or removed since the last call appear in list order.
        buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.Y_AXIS));

        JPanel pane = null;
        for (int i = 0; i < indexList.size(); i++) {
            if (i % COL_COUNT == 0) {
                pane = new JPanel(new FlowLayout(FlowLayout.LEFT));
                buttonPane.add(pane);
            }
            pane.add(indexList.get(i));
        }
        revalidate();
    }

    /**
     * 如果是修改按钮名称的时候，处于正在修改的状态，应该显示编辑框
     */
    private void relayoutButtonPaneWhenRenaming(int renameIndex) {
        // 如果还没有add到组件中
        if (this.buttonPane == null) {
            return;
        }
        buttonPane.removeAll();
        buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.Y_AXIS));

        JPanel pane = null;
        for (int i = 0; i < indexList.size(); i++) {
            if (i % COL_COUNT == 0) {
                pane = new JPanel(new FlowLayout(FlowLayout.LEFT));
                buttonPane.add(pane);
            }
            // Only the slot at renameIndex differs: the editing field takes the button's place and
            // keeps its row position.
            if (i == renameIndex) {
                pane.add(currentEditingTextField);
            } else {
                pane.add(indexList.get(i));
            }
        }
        revalidate();
    }

    /**
     * This listener is handed to each button created afterwards by the add action or populate;
     * buttons created earlier keep the listener they were given.
     */
    public void registerChangeListener(UIObserverListener listener) {
        uiObserverListener = listener;
    }

    public boolean shouldResponseChangeListener() {
        return true;
    }

    /**
     * 更新 indexList
     */
    public void populate(List<T> nameList) {
        // Replaces all buttons with names taken from getName in list order; nameList must be
        // non-empty because the first button is selected right after.
        indexList.clear();
        for (T t : nameList) {
            SingleButton button = new SingleButton(t.getName());
            indexList.add(button);
            button.registerChangeListener(uiObserverListener);
        }
        indexList.get(0).setSelected(true);
        relayoutButtonPane();
        checkConfigButtonEnabled();
        addButton.setEnabled(indexList.size() < 20);
    }

    /**
     * Starts at size + 1 and counts up until no button has that name; e.g. with buttons named
     * prefix1, prefix2 and prefix4, count starts at 4, prefix4 clashes, so prefix5 is returned,
     * prefix being the localized scene text.
     */
    private String createNewName() {
        int count = indexList.size() + 1;
        String name_test;
        boolean repeated;
        while (true) {
            repeated = false;
            name_test = Toolkit.i18nText("Fine-Plugin_Scene") + count;

            // 判断是否应该应为重复名字
            for (SingleButton nameable : indexList) {
                if (ComparatorUtils.equals(nameable.getButtonName(), name_test)) {
                    count++;
                    repeated = true;
                    break;
                }
            }
            if (!repeated) {
                return name_test;
            }
        }
    }

    /**
     * Linear scan for the first selected button; returns 0 when none is selected, which is also
     * the answer for an empty list.
     */
    public int getSelectIndex() {
        int len = indexList.size();
        for (int i = 0; i < len; i++) {
            if (indexList.get(i).isSelected()) {
                return i;
            }
        }
        return 0;
    }

    // 结束重命名
    private void stopRenaming() {
        // The renamed button is found through getSelectIndex, which works because renaming only
        // starts on the selected button; the relayout is skipped while pressOtherButtonWhenEditing
        // is set, leaving it to the other button's click handler.
        if (currentEditingTextField != null) {
            String newName = currentEditingTextField.getText();
            int selectIndex = getSelectIndex();
            SingleButton button = indexList.get(selectIndex);
            button.isMoveOn = false;
            button.changeChartName(newName);
            rename(selectIndex, newName);
            if (!pressOtherButtonWhenEditing) {
                relayoutButtonPane();
            }
        }
    }

    /**
     * Toggle button for one item, carrying its own rename field and drawing a close icon in its
     * right DEL_WIDTH pixels while hovered.
     */
    private class SingleButton extends UIToggleButton {
        private static final double DEL_WIDTH = 10;
        private BufferedImage closeIcon = IOUtils.readImageWithCache("com/fr/design/images/toolbarbtn/chartChangeClose.png");

        /**
         * Hover flag; checkMoveOn clears it on every button before setting it on one, and
         * paintComponent draws the close icon only when it is set and more than one button exists.
         */
        private boolean isMoveOn = false;
        private String buttonName;

        /**
         * Each button owns its editor field; Enter and focus loss on it both end the rename
         * through stopRenaming.
         */
        private UITextField nameField = new UITextField();

        private SingleButton(String name) {
            super(name);
            this.buttonName = name;
            this.setToolTipText(name);
            this.nameField.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Enter clears the flag so that stopRenaming rebuilds the grid itself.
                    pressOtherButtonWhenEditing = false;
                    stopRenaming();
                }
            });
            this.nameField.addFocusListener(new FocusListener() {

                public void focusGained(FocusEvent e) {
                }

                public void focusLost(FocusEvent e) {
                    if (currentEditingTextField != null) {
                        stopRenaming();
                    }
                }
            });
        }

        public String getButtonName() {
            return buttonName;
        }

        private void changeChartName(String name) {
            this.setText(name);
            this.setToolTipText(name);
            this.buttonName = name;
        }

        public Dimension getPreferredSize() {
            return new Dimension(B_W, B_H);
        }

        private void paintDeleteButton(Graphics g2d) {
            Rectangle2D bounds = this.getBounds();
            // The icon starts DEL_WIDTH pixels from the right edge, e.g. x = 55 - 10 = 45 on a
            // default-width button, and is drawn at its own size one pixel from the top.
            int x = (int) (bounds.getWidth() - DEL_WIDTH);
            int y = 1;
            g2d.drawImage(closeIcon, x, y, closeIcon.getWidth(), closeIcon.getHeight(), null);
        }

        public void paintComponent(Graphics g) {
            super.paintComponent(g);
            if (isMoveOn && indexList.size() > 1) {
                paintDeleteButton(g);
            }
        }

        private void setAllNoSelected() {
            for (SingleButton button : indexList) {
                button.setSelected(false);
            }
        }

        private void checkMoveOn(boolean moveOn) {
            for (SingleButton button : indexList) {
                button.isMoveOn = false;
            }

            this.isMoveOn = moveOn;
        }

        protected MouseListener getMouseListener() {
            return new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    Rectangle2D bounds = SingleButton.this.getBounds();
                    if (bounds == null) {
                        return;
                    }

                    // The same right strip that shows the close icon is the delete hit area: with
                    // width 55, a click at x >= 45 deletes whether or not the button is selected.
                    if (e.getX() >= bounds.getWidth() - DEL_WIDTH) {
                        // 删除
                        doWithDelete();
                        SingleButton.this.fireSelectedChanged();
                    } else {
                        if (SingleButton.this.isSelected()) {
                            // 重命名
                            doWithRename();
                        } else if (SingleButton.this.isEnabled()) {
                            // 单击
                            doWithClick();
                        }
                    }
                    // When the pointer entered this button while another rename was under way,
                    // stopRenaming left the grid as it was, so the grid is rebuilt here once and
                    // the flag cleared.
                    if (pressOtherButtonWhenEditing) {
                        relayoutButtonPane();
                        pressOtherButtonWhenEditing = false;
                    }
                }

                @Override
                public void mouseEntered(MouseEvent e) {
                    SingleButton.this.checkMoveOn(true);
                    // Records whether a rename is under way as the pointer reaches this button, so
                    // the click that ends it leads to a single relayout.
                    if (currentEditingTextField != null) {
                        pressOtherButtonWhenEditing = true;
                    } else {
                        pressOtherButtonWhenEditing = false;
                    }
                }

                @Override
                public void mouseExited(MouseEvent e) {
                    SingleButton.this.checkMoveOn(false);
                    pressOtherButtonWhenEditing = false;
                }
            };
        }

        /**
         * Keeps a single selection: all buttons are cleared, the subclass is told the new name,
         * then this one is selected.
         */
        private void doWithClick() {
            // 并且将点击联动图表设置为该图表的 联动
            setAllNoSelected();
            selectChange(this.getButtonName());
            this.setSelected(true);
        }

        private void doWithDelete() {
            // The subclass delete hook runs before the size check, so it is also called when this
            // is the last button, which then stays in the list.
            delete(this.getButtonName());

            //删除最好加上一个删除询问框
            if (indexList.contains(this) && indexList.size() > 1) {
                indexList.remove(this);
                // 当前页选中 indexList 为 0 的页
                if (this.isSelected()) {
                    // If the removed button was selected, the first remaining button becomes
                    // selected and is reported through selectChange.
                    indexList.get(0).setSelected(true);
                    selectChange(indexList.get(0).getButtonName());
                }
            }
            checkConfigButtonEnabled();
            addButton.setEnabled(indexList.size() < 20);
            relayoutButtonPane();
        }

        private void doWithRename() {
            currentEditingTextField = nameField;
            Rectangle bounds = this.getBounds();
            // The field takes this button's current size so the grid does not shift, and starts
            // with the current name.
            currentEditingTextField.setPreferredSize(new Dimension((int) bounds.getWidth(), (int) bounds.getHeight()));
            currentEditingTextField.setText(this.getButtonName());
            relayoutButtonPaneWhenRenaming(getSelectIndex());
            currentEditingTextField.requestFocus();
        }

    }
}
