/*
 * Extension point that builds a BizExportAnalysis from a wrapped entity. accept tells whether it
 * handles that entity.
 */
package com.lorbenex.app.reuse.core.biz.analyze;

import com.lorbenex.app.reuse.core.entity.BizEntity;
import com.lorbenex.app.reuse.core.extension.BizExtensionPoint;

public interface BizExportAnalyzer extends BizExtensionPoint {

    BizExportAnalysis analyse(BizAnalyseWrapper target) throws Exception;

    boolean accept(BizEntity entity);

}
