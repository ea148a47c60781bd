/*
 * Builds the URLs for the export and data-mask pages served through the designer's preview server
 * and scales pixel sizes by the UI scale factor. It also runs the dataset-parameter input pane for
 * an export and collects the parameters the user confirms.
 */
package com.fr.plugin.app.reuse.export;

import com.bulenkov.iconloader.util.JBUI;
import com.fr.design.dialog.DialogActionAdapter;
import com.fr.plugin.app.reuse.export.param.ReuseParameterInputManagerPane;
import com.fr.plugin.wysiwyg.preview.DesignerPreviewUtils;
import com.talmeria.plugin.app.reuse.extension.data.embedded.bean.TemplateDSParamsBean;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ReuseDesignerExportUtils {

	/**
	 * Read once at class load; JBUI.scale(1.0F) yields the current UI scale factor.
	 */
	private static final float DEFAULT_SCALE = JBUI.scale(1.0F);

	public static final String EXPORT_PATH = "/com/talmeria/plugin/app/reuse/export/index.html";
	public static final String DATA_MASK_PATH = "/com/talmeria/plugin/app/reuse/maskexport/index.html";

	public static String getExportUrl() {
		return String.format("%s%s?op=resource&resource=%s%s", DesignerPreviewUtils.getWebBrowserPath(),
				"/view/report", EXPORT_PATH, "&isEdit=true");
	}

	public static String getDataMaskPath() {
		return String.format("%s%s?op=resource&resource=%s", DesignerPreviewUtils.getWebBrowserPath(),
				"/view/duchamp", DATA_MASK_PATH);
	}

	/**
	 * Truncates rather than rounds. At a scale of 1.5, 640 becomes 960 and 445 becomes 667, since
	 * 667.5 is cut.
	 */
	public static int uiScale(int value) {
		return (int) (value * DEFAULT_SCALE);
	}

	public static Dimension uiScale(int width, int height) {
		return new Dimension(uiScale(width), uiScale(height));
	}

	/**
	 * 是否需要弹出模板数据集参数设置页面。
	 *
	 * @param necessaryInfo 必要信息。
	 * @return true 弹出
	 */
	public static boolean needShowParamsDialog(Map<String, Object> necessaryInfo) {
		return !necessaryInfo.isEmpty() && necessaryInfo.get("datasetParams") != null;
	}

	/**
	 * Keeps only the TemplateDSParamsBean entries from the datasetParams list and shows them in a
	 * pane parented to the export dialog. The OK callback fills the returned list with the pane's
	 * update() result, and cancel empties it. The list is also empty when datasetParams is not a
	 * List.
	 */
	public static List<TemplateDSParamsBean> showAndProcessTemplateDSParams(Map<String, Object> necessaryInfo) {
		final List<TemplateDSParamsBean> result = new ArrayList<>();
		Object datasetParams = necessaryInfo.get("datasetParams");
		if (!(datasetParams instanceof List)) {
			return result;
		}
		List<TemplateDSParamsBean> templateDSParams = new ArrayList<>();
		for (Object o : (List) datasetParams) {
			if (o instanceof TemplateDSParamsBean) {
				templateDSParams.add((TemplateDSParamsBean) o);
			}
		}
		ReuseParameterInputManagerPane managerPane = new ReuseParameterInputManagerPane(templateDSParams);
		managerPane.showWindowWithCustomSize(ReuseDesignerContext.getExportShowDialog(), new DialogActionAdapter() {
			@Override
			public void doOk() {
				result.addAll(managerPane.update());
			}

			@Override
			public void doCancel() {
				result.clear();
			}
		}, new Dimension(uiScale(640), uiScale(445))).setVisible(true);
		return result;
	}

}
