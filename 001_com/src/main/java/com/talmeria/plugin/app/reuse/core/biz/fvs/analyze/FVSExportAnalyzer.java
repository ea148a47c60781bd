/*
 * Builds the analysis context for an FVS template on export and hands it to four sub-analyzers for
 * data, static, link and plugin analysis. Only entities whose type is FVSEntityType are accepted.
 * For each one, the entity id is used as the template path, a template is created from it, and an
 * XML context is built from that template.
 */
package com.talmeria.plugin.app.reuse.core.biz.fvs.analyze;

import com.lorbenex.app.reuse.core.biz.analyze.BizAnalyseWrapper;
import com.lorbenex.app.reuse.core.entity.BizEntity;
import com.lorbenex.app.reuse.core.entity.type.BaseEntityType;
import com.lorbenex.app.reuse.fr.biz.analyze.BizAnalysisContext;
import com.lorbenex.app.reuse.fr.biz.analyze.ReportletExportAnalyzer;
import com.fr.plugin.wysiwyg.DuchampTemplate;
import com.talmeria.plugin.app.reuse.core.biz.fvs.analyze.data.FVSDataAnalyzer;
import com.talmeria.plugin.app.reuse.core.biz.fvs.entity.FVSEntityType;
import com.talmeria.plugin.app.reuse.core.biz.fvs.utils.FVSReuseUtils;

public class FVSExportAnalyzer extends ReportletExportAnalyzer {


    public FVSExportAnalyzer() {
        super(new FVSDataAnalyzer(), new FVSStaticAnalyzer(), new FVSLinkAnalyzer(), new FVSPluginAnalyzer());
    }

    @Override
    public BaseEntityType<?> getKey() {
        return FVSEntityType.INSTANCE;
    }

    /**
     * 判断是否能够处理 此类型实体 自己定义的实体类型
     * @param bizEntity 业务层实体
     * @return 是否为FVS实体类型
     */
    @Override
    public boolean accept(BizEntity bizEntity) {
        // instanceof is false for a null type, so an entity without a type is refused.
        return bizEntity.getType() instanceof FVSEntityType;
    }

    /**
     * @param bizAnalyseWrapper wrapper包装
     * @return 转化到对应分析的上下文对象
     */
    @Override
    protected BizAnalysisContext generate(BizAnalyseWrapper bizAnalyseWrapper) throws Exception {
        //wrapper包装的实例即为业务实体类
        BizEntity bizEntity = bizAnalyseWrapper.getEntity();
        return generate(bizEntity);
    }


    private BizAnalysisContext generate(BizEntity bizEntity) throws Exception {
        // The entity id doubles as the template's path, so ids of accepted entities must be
        // template paths.
        String path = bizEntity.getId();
        // 创建模板SpecialIo
        DuchampTemplate duchampTemplate = DuchampTemplate.createNeedStore(path);
        // 生成上下文
        return FVSReuseUtils.createXmlContext(duchampTemplate,path, BizAnalysisContext::new);
    }
}
