/*
 * Import analysis for templates. For each accepted entity it finds the name to file it under,
 * which is the reuse pack's name unless the APPLY_DIR import option replaces it, and records that
 * name with the entity's ReportletMappingBean. All entities in one import share a single
 * ReportletMappings, created on first use and kept in the context's BizImportAnalysis under
 * REPORTLET_MAPPING_KEY.
 */
package com.lorbenex.app.reuse.fr.biz.analyze;

import com.lorbenex.app.reuse.bean.BizLayerBean;
import com.lorbenex.app.reuse.core.base.BizLayer;
import com.lorbenex.app.reuse.core.base.ImportOptionsKey;
import com.lorbenex.app.reuse.core.base.ReusePack;
import com.lorbenex.app.reuse.core.biz.analyze.BizImportAnalysis;
import com.lorbenex.app.reuse.core.biz.analyze.BizImportAnalyzer;
import com.lorbenex.app.reuse.core.entity.type.BaseEntityType;
import com.lorbenex.app.reuse.core.extension.impl.ExtensionManager;
import com.lorbenex.app.reuse.core.imported.BizImportContext;
import com.lorbenex.app.reuse.core.imported.ImportEntity;
import com.lorbenex.app.reuse.core.resource.ReuseInfo;
import com.lorbenex.app.reuse.fr.FRReuseConstants;
import com.lorbenex.app.reuse.fr.bean.ReportletMappingBean;
import com.lorbenex.app.reuse.fr.biz.ReportletMappings;

public abstract class ReportletImportAnalyzer implements BizImportAnalyzer {

    @Override
    public void analyse(ImportEntity importEntity) throws Exception {
        BizLayer.BizEntityReader entityReader = importEntity.getEntityReader();
        BizImportContext context = importEntity.getContext();
        ReusePack reusePack = context.getReusePack();
        ReuseInfo reuseResourceItem = reusePack.readInfo();
        String name = reuseResourceItem.getName();
        // optOption is given the pack name as default, so an absent APPLY_DIR keeps that name.
        if (context.getImportOptions() != null) {
            name = context.getImportOptions().optOption(ImportOptionsKey.DefaultImportOptionsKey.APPLY_DIR, name);
        }
        BizImportAnalysis bizImportAnalysis = context.getAnalysis();
        ReportletMappings initMapping = bizImportAnalysis.get(FRReuseConstants.ImportAnalysisConstants.REPORTLET_MAPPING_KEY);
        // Only the first entity of an import creates the shared mappings; later ones add to the
        // stored instance.
        if (initMapping == null) {
            initMapping = new ReportletMappings();
            bizImportAnalysis.put(FRReuseConstants.ImportAnalysisConstants.REPORTLET_MAPPING_KEY, initMapping);
        }
        ReportletMappings reportletMapping = initMapping;
        // The detail bean is passed on as read, with no null check here.
        ReportletMappingBean contentBean = entityReader.getDetail(ReportletMappingBean.TYPE);
        computeMapping(name, contentBean, reportletMapping);
    }

    @Override
    public boolean accept(ImportEntity importEntity) {
        BizLayer.BizEntityReader importAssist = importEntity.getEntityReader();
        BizLayerBean.BizEntityInfoBean bizEntityInfo = importAssist.getInfo();
        // Entities without type info are never accepted.
        if (bizEntityInfo == null) {
            return false;
        }
        int type = bizEntityInfo.getType();
        // Compared by reference, so the matched type must be the very instance getKey returns.
        return ExtensionManager.ENTITY_TYPES.matchType(type) == getKey();
    }

    /**
     * Adds one entry per call under the resolved name; how repeated names are handled is up to
     * ReportletMappings.add.
     */
    private static void computeMapping(String reuseName, ReportletMappingBean infoBean, ReportletMappings fileMapping) {
        fileMapping.add(reuseName, infoBean);
    }

    @Override
    public abstract BaseEntityType<?> getKey();

}
