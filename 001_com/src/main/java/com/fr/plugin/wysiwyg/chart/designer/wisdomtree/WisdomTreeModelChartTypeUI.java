/*
 * Wisdom tree model chart type. It reuses all the electron type panes and changes only the
 * localized name and the demo image key.
 */
package com.fr.plugin.wysiwyg.chart.designer.wisdomtree;

import com.fr.locale.InterProviderFactory;

public class WisdomTreeModelChartTypeUI extends WisdomTreeElectronChartTypeUI {

    @Override
    public String getName() {
        return InterProviderFactory.getProvider().getLocText("FR-Plugin_Server_Wisdom_Tree_Model");
    }

    @Override
    public String[] getDemoImagePath() {
        return new String[]{
            InterProviderFactory.getProvider().getLocText("Fine-Plugin_Server_DEMO_Image_Path_WisdomTree_Model")
        };
    }
}
