/*
 * Exports a reuse pack's data layer without any data storages. It writes an empty DataLayerBean as
 * the layer info, then writes the data sign file into the layer, and returns a fresh empty bean.
 */
package com.talmeria.plugin.app.reuse.extension.data.original;

import com.lorbenex.app.reuse.bean.DataLayerBean;
import com.lorbenex.app.reuse.core.base.DataLayer;
import com.lorbenex.app.reuse.core.data.AbstractDataLayerExporter;
import com.lorbenex.app.reuse.core.data.storage.DataStorage;
import com.lorbenex.app.reuse.core.export.ReuseExportContext;
import com.talmeria.plugin.app.reuse.extension.data.utils.DataStorageUtils;

public class OriginalDataLayerExportExtension extends AbstractDataLayerExporter {
	public OriginalDataLayerExportExtension() {
		super(new DataStorage[0]);
	}

	@Override
	public DataLayerBean export(ReuseExportContext context) throws Exception {
		DataLayer dataLayer = context.getReusePack().getDataLayer();
		// The layer info is written before the sign file, and the layer itself serves as the
		// directory the sign file goes into.
		dataLayer.writeInfo(new DataLayerBean());

		// Any exception from writing the sign file propagates to the caller of export.
		DataStorageUtils.chainRunWithEx(
				() -> DataStorageUtils.writeDataSignFile(dataLayer)
		);

		return new DataLayerBean();
	}


}
