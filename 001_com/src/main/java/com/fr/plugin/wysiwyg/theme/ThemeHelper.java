/*
 * Switches the designer window between DarkLookAndFeel and the default UILookAndFeel and then
 * refreshes its components. Any failure is only printed, and the refresh is skipped.
 */
package com.fr.plugin.wysiwyg.theme;

import com.fr.design.gui.UILookAndFeel;
import com.fr.design.mainframe.DesignerContext;
import com.fr.design.mainframe.DesignerFrame;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class ThemeHelper {

    /**
     * 切换夜间模式
     */
    public static void darkTheme(){
        DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
        try {
            UIManager.setLookAndFeel(new DarkLookAndFeel());
            // Without this, components already on screen keep their old UI delegates, and only
            // components created afterwards would get the new look.
            SwingUtilities.updateComponentTreeUI(designerFrame);
        } catch (UnsupportedLookAndFeelException ex) {
            ex.printStackTrace();
        }

    }

    /**
     * 恢复默认主题
     */
    public static void frTheme(){
        DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
        try {
            // Passing a class name makes UIManager load and instantiate the class by reflection,
            // which is why the extra reflection exceptions are caught below.
            UIManager.setLookAndFeel(UILookAndFeel.class.getName());
            SwingUtilities.updateComponentTreeUI(designerFrame);
        } catch (UnsupportedLookAndFeelException ex) {
            ex.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
