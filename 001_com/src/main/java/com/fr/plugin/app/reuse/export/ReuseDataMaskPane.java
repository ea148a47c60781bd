/*
 * Embeds a browser pane that opens the data-mask page and exposes a bridge object to that page.
 */
package com.fr.plugin.app.reuse.export;

import com.fr.design.dialog.BasicPane;
import com.fr.design.jxbrowser.JxUIPane;
import com.fr.plugin.app.reuse.export.bridge.ReuseDataMaskBridge;

import java.awt.BorderLayout;

public class ReuseDataMaskPane extends BasicPane {

	private final JxUIPane<Object> jxUIPane;

	@Override
	protected String title4PopupWindow() {
		return "DataMask";
	}

	public ReuseDataMaskPane(String exportId, String data) {
		this.setLayout(new BorderLayout());

		String dataMaskPath = ReuseDesignerExportUtils.getDataMaskPath();
		// The bridge appears on the page's window as ReuseHelper. It is built from the page's JS
		// object and carries this export id and data.
		jxUIPane = new JxUIPane.Builder().bindWindow("ReuseHelper", jsObject -> new ReuseDataMaskBridge(jsObject, exportId, data)).build();
		jxUIPane.redirect(dataMaskPath);

		this.add(jxUIPane, BorderLayout.CENTER);
	}
}
