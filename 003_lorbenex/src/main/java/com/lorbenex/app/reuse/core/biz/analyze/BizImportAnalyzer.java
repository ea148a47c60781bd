/*
 * Extension point that analyses an ImportEntity. accept tells whether it handles that entity.
 */
package com.lorbenex.app.reuse.core.biz.analyze;

import com.lorbenex.app.reuse.core.extension.BizExtensionPoint;
import com.lorbenex.app.reuse.core.imported.ImportEntity;

public interface BizImportAnalyzer extends BizExtensionPoint {

    void analyse(ImportEntity entity) throws Exception;

    boolean accept(ImportEntity entity);
}
