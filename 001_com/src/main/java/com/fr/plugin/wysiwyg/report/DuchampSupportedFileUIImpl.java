/*
 * Plugs the visual report file type into the designer's file UI. It adds a chooser filter for that
 * extension and picks a plain or locked icon for matching paths. It also answers false to
 * save-to-new-file.
 */
package com.fr.plugin.wysiwyg.report;

import com.fr.base.extension.FileExtension;
import com.fr.base.svg.IconUtils;
import com.fr.design.fun.impl.AbstractReportSupportedFileUIProvider;
import com.fr.design.i18n.Toolkit;
import com.fr.design.mainframe.JTemplate;
import com.fr.file.FILEChooserPane;
import com.fr.file.filter.ChooseFileFilter;
import com.fr.stable.ProductConstants;
import com.fr.stable.StringUtils;

import javax.swing.Icon;

public class DuchampSupportedFileUIImpl extends AbstractReportSupportedFileUIProvider {
    /**
     * Both icons are read once at class load and returned by every later getFileIcon call.
     */
    private static final Icon FVS_ICON = IconUtils.readIcon("com/fr/plugin/wysiwyg/designer/icon/fvs.svg");
    private static final Icon FVS_LOCKED_ICON = IconUtils.readIcon("com/fr/plugin/wysiwyg/designer/icon/fvslock.svg");

    @Override
    public void addChooseFileFilter(FILEChooserPane fileChooser, String suffix) {
        // An empty suffix means no particular type was asked for, so the filter is added then as
        // well as when the suffix matches the extension.
        if (StringUtils.isEmpty(suffix) || FileExtension.VIS.matchExtension(suffix)) {
            String filterDescription = ProductConstants.APP_NAME + Toolkit.i18nText("Fine-Design_Report_Template_File");
            ChooseFileFilter cptxChooserFilter = new ChooseFileFilter(FileExtension.VIS, filterDescription);
            fileChooser.addChooseFILEFilter(cptxChooserFilter);
        }
    }

    @Override
    public Icon getFileIcon(String path, boolean isShowLock) {
        // A path with any other extension gets null before the lock flag is looked at.
        if (!FileExtension.VIS.matchExtension(path)) {
            return null;
        }
        if (isShowLock) {
            return FVS_LOCKED_ICON;
        }

        return FVS_ICON;
    }

    @Override
    public boolean saveToNewFile(String targetPath, JTemplate jTemplate) {
        // Writes nothing to targetPath and always reports false.
        return false;
    }
}
