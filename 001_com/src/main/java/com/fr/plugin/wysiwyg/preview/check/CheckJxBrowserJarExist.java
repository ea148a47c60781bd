/*
 * Checks whether the designer has a usable JxBrowser before a preview opens, and reports the
 * outcome as a CheckResult. check first shows an error when both 7.15 and 7.22 jars sit in the
 * install's lib folder, then asks the user to update when no V7 browser is present. The update
 * dialog opens only in a local workspace. A jar counts as present only if it exists and is larger
 * than a size threshold.
 */
package com.fr.plugin.wysiwyg.preview.check;

import com.fr.design.dialog.FineJOptionPane;
import com.fr.design.i18n.Toolkit;
import com.fr.design.mainframe.DesignerContext;
import com.fr.design.ui.compatible.ModernUIPaneFactory;
import com.fr.design.update.ui.dialog.UpdateMainDialog;
import com.fr.general.GeneralContext;
import com.fr.stable.StableUtils;
import com.fr.workspace.WorkContext;

import javax.swing.JOptionPane;
import java.awt.Dialog;
import java.io.File;
import java.util.Locale;

public class CheckJxBrowserJarExist {

    /**
     * Jar files of 100 bytes or less are treated as absent, so a placeholder or truncated file
     * does not count.
     */
    private static final long EMPTY_FILE_SIZE = 100L;

    public static CheckResult check() {
        return check(null);
    }

    /**
     * The conflict test runs before the version test, so having both jars yields CANCEL even when
     * a V7 browser is available; HAVE comes only when neither check fires.
     */
    public static CheckResult check(Dialog parent) {
		/* 解决7.15 7.22两个jar包同时存在的弹窗提示 */
        if (hasJxBrowser715And722()) {
            FineJOptionPane.showMessageDialog(
                    parent == null ? DesignerContext.getDesignerFrame() : parent,
                    Toolkit.i18nText("FR-Plugin_Chart_Check_Jar_Message_4_715"),
                    Toolkit.i18nText("FR-Plugin_Chart_Check_Jar"),
                    JOptionPane.ERROR_MESSAGE);
            return CheckResult.CANCEL;
        }

		/* 没有V7版本的JxBrowser时 增加一个可选择的弹窗 如果用户选择则执行更新动作 */
        if (!hasAboveV7JxBrowser()) {
            // Index 0 is cancel and index 1 confirms, which is also the preselected option.
            Object[] options = {Toolkit.i18nText("Fine-Design_Basic_Cancel"), Toolkit.i18nText(WorkContext.getCurrent().isLocal() ? "FR-Plugin_Chart_Update_Immediately" : "Fine-Design_Basic_Button_OK")};
            int returnVal = FineJOptionPane.showConfirmDialog(parent == null ? DesignerContext.getDesignerFrame() : parent,
                    Toolkit.i18nText(WorkContext.getCurrent().isLocal() ? "FR-Plugin_Chart_Check_Jar_Message" : "FR-Plugin_Chart_Check_Jar_Message_4_Remote"),
                    Toolkit.i18nText("FR-Plugin_Chart_Check_Jar"),
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE,
                    null,
                    options,
                    options[1]);

            // In a remote workspace the dialog only informs, so the answer is ignored and CANCEL
            // is returned.
            if (!WorkContext.getCurrent().isLocal()) {
                return CheckResult.CANCEL;
            }

            // A result of 1 means the second option was chosen. The update is skipped if either
            // the designer locale or the JVM default locale is Japanese or Japan, which then falls
            // through to CANCEL.
            if (returnVal == 1 && !GeneralContext.getLocale().equals(Locale.JAPANESE) && !GeneralContext.getLocale().equals(Locale.JAPAN) && !Locale.getDefault().equals(Locale.JAPAN) && !Locale.getDefault().equals(Locale.JAPANESE)) {
                //更新
                UpdateMainDialog dialog = parent == null ? new UpdateMainDialog(DesignerContext.getDesignerFrame()) : new UpdateMainDialog(parent);
                dialog.setAutoUpdateAfterInit();
                dialog.showDialog();
                return CheckResult.UPDATE;
            }

            return CheckResult.CANCEL;
        }

        return CheckResult.HAVE;
    }

    private static boolean hasAboveV7JxBrowser() {
        return ModernUIPaneFactory.isV7();
    }

    private static boolean hasJxBrowser715And722() {
        return jarExist("jxbrowser-7.15.jar") && jarExist("jxbrowser-7.22.jar");
    }

    private static boolean jarExist(String name) {
        // The path is the install home plus lib plus the jar name.
        String path = StableUtils.pathJoin(new String[]{StableUtils.getInstallHome(), "lib", name});
        File file = new File(path);
        return file.exists() && file.length() > EMPTY_FILE_SIZE;
    }
}
