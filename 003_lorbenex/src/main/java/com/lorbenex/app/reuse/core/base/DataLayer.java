/*
 * Data layer whose writeInfo writes DataLayer.json and then, for a MaskRuleDataLayerBean, two
 * extra files in the same directory: maskRule.json with the bean's rule group and
 * sceneDemoData.json with demo data fetched by the bean's export id.
 */
package com.lorbenex.app.reuse.core.base;

import com.lorbenex.app.reuse.bean.DataLayerBean;
import com.lorbenex.app.reuse.bean.MaskRuleDataLayerBean;
import com.lorbenex.app.reuse.core.base.directory.Directory;
import com.lorbenex.app.reuse.core.obfuscator.core.rule.scene.SceneRuleCacheService;
import com.fr.json.revise.EmbedJson;
import com.fr.log.FineLoggerFactory;

import java.nio.charset.StandardCharsets;

/**
 * 数据层目录
 */
public class DataLayer extends BaseLayer<DataLayerBean> {
    public DataLayer(Directory directory) {
        super(directory);
    }

    @Override
    public void writeInfo(DataLayerBean info) throws Exception {
        super.writeInfo(info);
        this.writeDataLayerExtra(info);
    }

    protected void writeDataLayerExtra(DataLayerBean info) throws Exception {
        if (info instanceof MaskRuleDataLayerBean) {
            this.writeMaskRule((MaskRuleDataLayerBean) info);
        }
    }


    /**
     * Failures in either extra file are logged and swallowed, so writeInfo still succeeds with the
     * main info file written; if the first write fails, the demo file is skipped.
     */
    private void writeMaskRule(MaskRuleDataLayerBean info) {
        try {
            String encode = EmbedJson.encode(info.getMaskRulesGroupBean());
            this.getDirectory().write("maskRule.json", encode.getBytes(StandardCharsets.UTF_8));

            String demo = EmbedJson.encode(SceneRuleCacheService.getInstance().getUseDemoData(info.getExportId()));
            this.getDirectory().write("sceneDemoData.json", demo.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e, "DataLayer writeMaskRule error");
        }
    }
}
