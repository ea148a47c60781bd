/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.extended.chart;


public class UIComboBoxWithNone extends com.fr.design.gui.icombobox.UIComboBox {
}
