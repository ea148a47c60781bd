/*
 * Collects the metrics of a single export into one ExportMetricBean. The constructor stamps the
 * start time, and result() records success and error codes. mask() counts masking rules by type
 * through a RuleBeanVisitor, and gen() stores the elapsed time and returns the bean. gen() should
 * be called last, since it measures time at the moment it runs, and later calls to result() or
 * mask() still modify the same returned bean.
 */
package com.lorbenex.app.reuse.metric;

import com.lorbenex.app.reuse.bean.ErrorItem;
import com.lorbenex.app.reuse.bean.ReuseExportResultSummaryBean;
import com.lorbenex.app.reuse.core.data.mask.ReuseDataMaskRulesGroup;
import com.lorbenex.app.reuse.core.data.mask.bean.ReuseDataMaskFieldRuleBean;
import com.lorbenex.app.reuse.core.obfuscator.core.common.RuleConstant;
import com.lorbenex.app.reuse.core.obfuscator.facade.RuleBean;
import com.lorbenex.app.reuse.core.obfuscator.facade.bean.BankcardRuleBean;
import com.lorbenex.app.reuse.core.obfuscator.facade.bean.ChineseNameRuleBean;
import com.lorbenex.app.reuse.core.obfuscator.facade.bean.CitiesRuleBean;
import com.lorbenex.app.reuse.core.obfuscator.facade.bean.CompanyCodeRuleBean;
import com.lorbenex.app.reuse.core.obfuscator.facade.bean.CustomNumGenerateRuleBean;
import com.lorbenex.app.reuse.core.obfuscator.facade.bean.CustomTextGenerateRuleBean;
import com.lorbenex.app.reuse.core.obfuscator.facade.bean.DistrictsRuleBean;
import com.lorbenex.app.reuse.core.obfuscator.facade.bean.EmailRuleBean;
import com.lorbenex.app.reuse.core.obfuscator.facade.bean.EnglishNameRuleBean;
import com.lorbenex.app.reuse.core.obfuscator.facade.bean.FixedFloatingNumbericRuleBean;
import com.lorbenex.app.reuse.core.obfuscator.facade.bean.IDCardRuleBean;
import com.lorbenex.app.reuse.core.obfuscator.facade.bean.LongTextObfuscateRuleBean;
import com.lorbenex.app.reuse.core.obfuscator.facade.bean.MobileRuleBean;
import com.lorbenex.app.reuse.core.obfuscator.facade.bean.OriganizationRuleBean;
import com.lorbenex.app.reuse.core.obfuscator.facade.bean.ProductCodeRuleBean;
import com.lorbenex.app.reuse.core.obfuscator.facade.bean.ProvinceRuleBean;
import com.lorbenex.app.reuse.core.obfuscator.facade.bean.ProvincesAndCitiesAndDistrictsRuleBean;
import com.lorbenex.app.reuse.core.obfuscator.facade.bean.ProvincesAndCitiesRuleBean;
import com.lorbenex.app.reuse.core.obfuscator.facade.bean.RandomNumbericRuleBean;
import com.lorbenex.app.reuse.core.obfuscator.facade.bean.SceneRuleBean;
import com.lorbenex.app.reuse.core.obfuscator.facade.bean.SetNullRuleBean;
import com.lorbenex.app.reuse.core.obfuscator.facade.bean.ShortTextObfuscateRuleBean;
import com.lorbenex.app.reuse.core.obfuscator.facade.visitor.RuleBeanVisitor;
import com.fr.json.JSONObject;

import java.util.stream.Collectors;

public class ExportMetricRecorder {
    /**
     * Wall-clock milliseconds taken at construction; the base for the elapsed time computed in
     * gen().
     */
    private long startTime;
    private long timeExport;
    /**
     * The single bean every method writes to and gen() hands out; being final, it is never
     * replaced, so repeated gen() calls return the same instance.
     */
    private final ExportMetricBean body;

    public ExportMetricRecorder() {
        body = new ExportMetricBean();
        this.startTime = System.currentTimeMillis();
    }

    public void result(ReuseExportResultSummaryBean result) {
        // A null result leaves exportResult at 0 and errorCode null.
        if (result == null)return;
        body.setExportResult(result.isSuccess() ? 1 : 0);
        // Error items with codes A and B give "A,B"; an empty list gives "None".
        body.setErrorCode(result.getErrorItems().isEmpty() ? "None" : result.getErrorItems().stream().map(ErrorItem::getErrorCode).collect(Collectors.joining(",")));

    }

    public ExportMetricRecorder mask(ReuseDataMaskRulesGroup maskGroup) {
        // A fresh calculator per call, because its counts accumulate across calculate() runs.
        RuleMetricCalculator ruleMetricCalculator = new RuleMetricCalculator();
        JSONObject ruleMetric = ruleMetricCalculator.ruleArg(maskGroup).calculate();
        body.setMaskRule(ruleMetric.encode());
        // An empty count object means no rule was visited, which marks the export as direct (0);
        // any counted rule marks it as masked (1). maskRule is set even when the object is empty.
        body.setDmExport(ruleMetric.isEmpty() ? ExportMetricBean.DIRECT_EXPORT : ExportMetricBean.MASK_EXPORT);
        return this;
    }

    public ExportMetricBean gen() {
        // Elapsed milliseconds since construction, recomputed on every call.
        this.timeExport = System.currentTimeMillis() - startTime;
        body.setTimeExport(timeExport);
        return body;
    }

    /**
     * 规则导出指标信息收集
     */
    private static class RuleMetricCalculator implements RuleBeanVisitor<Void> {
        /**
         * Every visit overload does the same: it counts the rule under its type name and returns
         * null for the Void result. accept in calculate() reaches the overload that matches the
         * bean's class.
         */
        @Override
        public Void visit(MobileRuleBean ruleBean) {
            recordRule(ruleBean);
            return null;
        }

        @Override
        public Void visit(IDCardRuleBean ruleBean) {
            recordRule(ruleBean);
            return null;
        }

        @Override
        public Void visit(ChineseNameRuleBean ruleBean) {
            recordRule(ruleBean);
            return null;
        }

        @Override
        public Void visit(EnglishNameRuleBean ruleBean) {
            recordRule(ruleBean);
            return null;
        }

        @Override
        public Void visit(EmailRuleBean ruleBean) {
            recordRule(ruleBean);
            return null;
        }

        @Override
        public Void visit(BankcardRuleBean ruleBean) {
            recordRule(ruleBean);
            return null;
        }

        @Override
        public Void visit(OriganizationRuleBean ruleBean) {
            recordRule(ruleBean);
            return null;
        }

        @Override
        public Void visit(RandomNumbericRuleBean ruleBean) {
            recordRule(ruleBean);
            return null;
        }

        @Override
        public Void visit(ShortTextObfuscateRuleBean ruleBean) {
            recordRule(ruleBean);
            return null;
        }

        @Override
        public Void visit(LongTextObfuscateRuleBean ruleBean) {
            recordRule(ruleBean);
            return null;
        }

        @Override
        public Void visit(SetNullRuleBean ruleBean) {
            recordRule(ruleBean);
            return null;
        }

        @Override
        public Void visit(FixedFloatingNumbericRuleBean ruleBean) {
            recordRule(ruleBean);
            return null;
        }

        @Override
        public Void visit(CustomTextGenerateRuleBean ruleBean) {
            recordRule(ruleBean);
            return null;
        }

        @Override
        public Void visit(CustomNumGenerateRuleBean ruleBean) {
            recordRule(ruleBean);
            return null;
        }

        @Override
        public Void visit(SceneRuleBean ruleBean) {
            recordRule(ruleBean);
            return null;
        }

        @Override
        public Void visit(ProductCodeRuleBean ruleBean) {
            recordRule(ruleBean);
            return null;
        }

        @Override
        public Void visit(CompanyCodeRuleBean ruleBean) {
            recordRule(ruleBean);
            return null;
        }

        @Override
        public Void visit(ProvincesAndCitiesAndDistrictsRuleBean ruleBean) {
            recordRule(ruleBean);
            return null;
        }

        @Override
        public Void visit(ProvincesAndCitiesRuleBean ruleBean) {
            recordRule(ruleBean);
            return null;
        }

        @Override
        public Void visit(ProvinceRuleBean ruleBean) {
            recordRule(ruleBean);
            return null;
        }

        @Override
        public Void visit(CitiesRuleBean ruleBean) {
            recordRule(ruleBean);
            return null;
        }

        @Override
        public Void visit(DistrictsRuleBean ruleBean) {
            recordRule(ruleBean);
            return null;
        }

        /**
         * Counts keyed by RuleType name; shared by all visits and never reset.
         */
        private final JSONObject ruleMetric = new JSONObject();
        /**
         * Must be set through ruleArg before calculate, which dereferences it.
         */
        private ReuseDataMaskRulesGroup maskGroup;

        private void recordRule(RuleBean ruleBean) {
            // The bean's type is mapped to a RuleType and counted under its enum name, starting
            // from 0 when the name is absent. For example, three fields whose rules share one type
            // produce that name with the value 3.
            RuleConstant.RuleType ruleType = RuleConstant.RuleType.getRuleType(ruleBean.getType());
            String name = ruleType.name();
            Integer numberOfInteger = ruleMetric.getNumberOfInteger(name, 0);
            ruleMetric.put(name, numberOfInteger + 1);
        }

        /**
         * Fluent setter so that construction, argument and calculate can be chained, as mask()
         * does.
         */
        public RuleMetricCalculator ruleArg(ReuseDataMaskRulesGroup maskGroup) {
            this.maskGroup = maskGroup;
            return this;
        }

        public JSONObject calculate() {
            maskGroup.getMaskRulesGroupBean().getTableMap().values().stream()
                    .flatMap(e -> e.getFieldMap().values().stream())
                    .map(ReuseDataMaskFieldRuleBean::getObfuscationRuleBean)
                    .forEach(e -> e.accept(this));
            // Returns the live accumulated object, not a copy.
            return ruleMetric;
        }
    }

}
