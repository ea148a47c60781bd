package com.lorbenex.app.reuse.core.obfuscator.facade.visitor;

import com.lorbenex.app.reuse.core.obfuscator.core.rule.Rule;
import com.lorbenex.app.reuse.core.obfuscator.core.rule.generator.GeneratorNumbericRuleImp;
import com.lorbenex.app.reuse.core.obfuscator.core.rule.generator.GeneratorRule;
import com.lorbenex.app.reuse.core.obfuscator.core.rule.generator.GeneratorStrRuleImp;
import com.lorbenex.app.reuse.core.obfuscator.core.rule.generator.impl.ChineseNameGenerator;
import com.lorbenex.app.reuse.core.obfuscator.core.rule.generator.impl.CitiesGenerator;
import com.lorbenex.app.reuse.core.obfuscator.core.rule.generator.impl.CompanyCodeGenerator;
import com.lorbenex.app.reuse.core.obfuscator.core.rule.generator.impl.CustomerNumberGenerator;
import com.lorbenex.app.reuse.core.obfuscator.core.rule.generator.impl.CustomerStrGenerator;
import com.lorbenex.app.reuse.core.obfuscator.core.rule.generator.impl.DistrictsGenerator;
import com.lorbenex.app.reuse.core.obfuscator.core.rule.generator.impl.EmailGenerator;
import com.lorbenex.app.reuse.core.obfuscator.core.rule.generator.impl.EnglishNameGenerator;
import com.lorbenex.app.reuse.core.obfuscator.core.rule.generator.impl.MobileGenerator;
import com.lorbenex.app.reuse.core.obfuscator.core.rule.generator.impl.OriginzationNameGenerator;
import com.lorbenex.app.reuse.core.obfuscator.core.rule.generator.impl.ProductCodeGenerator;
import com.lorbenex.app.reuse.core.obfuscator.core.rule.generator.impl.ProvinceGenerator;
import com.lorbenex.app.reuse.core.obfuscator.core.rule.generator.impl.ProvincesAndCitiesAndDistrictsGenerator;
import com.lorbenex.app.reuse.core.obfuscator.core.rule.generator.impl.ProvincesAndCitiesGenerator;
import com.lorbenex.app.reuse.core.obfuscator.core.rule.generator.impl.RandomNumberGenerator;
import com.lorbenex.app.reuse.core.obfuscator.core.rule.obfuscator.NumbericObfuscatorRule;
import com.lorbenex.app.reuse.core.obfuscator.core.rule.obfuscator.ObfuscatorRule;
import com.lorbenex.app.reuse.core.obfuscator.core.rule.obfuscator.impl.FixedFloatingObfucatorImpl;
import com.lorbenex.app.reuse.core.obfuscator.core.rule.obfuscator.impl.ObfuscatorRuleImp;
import com.lorbenex.app.reuse.core.obfuscator.core.rule.obfuscator.impl.SetNullObfucator;
import com.lorbenex.app.reuse.core.obfuscator.core.rule.scene.DefaultSceneRule;
import com.lorbenex.app.reuse.core.obfuscator.core.rule.scene.SceneRule;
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
import com.fr.third.guava.collect.Sets;

public enum RuleBeanConvertor implements RuleBeanVisitor<Rule> {
    INSTANCE;

    //一些通用的规则

    @Override
    public GeneratorRule<String> visit(MobileRuleBean ruleBean) {
        // The rule receives a function that builds a new MobileGenerator for a given seed, not a
        // ready generator. No field of the bean is read.
        return new GeneratorStrRuleImp(senduiseed -> new MobileGenerator(senduiseed));
    }

    @Override
    public ObfuscatorRule visit(IDCardRuleBean ruleBean) {
        // Passes the bean's left and right values and a mode set holding NUMBERIC alone. The
        // bank-card case below builds an identical rule, so a change to one does not carry over to
        // the other.
        return new ObfuscatorRuleImp(ruleBean.getLeft(), ruleBean.getRight(), Sets.newHashSet(ObfuscatorRule.Mode.NUMBERIC));
    }


    @Override
    public GeneratorRule<String> visit(ChineseNameRuleBean ruleBean) {
        // Same seed-to-generator factory shape as the mobile rule, and again the bean's fields are
        // not read.
        return new GeneratorStrRuleImp(senduiseed -> new ChineseNameGenerator(senduiseed));
    }


    @Override
    public GeneratorRule<String> visit(EnglishNameRuleBean ruleBean) {
        return new GeneratorStrRuleImp(senduiseed -> new EnglishNameGenerator(senduiseed));
    }

    @Override
    public GeneratorRule<String> visit(EmailRuleBean ruleBean) {
        return new GeneratorStrRuleImp(senduiseed -> new EmailGenerator(senduiseed));
    }

    @Override
    public ObfuscatorRule visit(BankcardRuleBean ruleBean) {
        return new ObfuscatorRuleImp(ruleBean.getLeft(), ruleBean.getRight(), Sets.newHashSet(ObfuscatorRule.Mode.NUMBERIC));
    }

    @Override
    public GeneratorRule<String> visit(OriganizationRuleBean ruleBean) {
        // The suffix is read from the bean inside the lambda, so it is fetched each time the
        // factory runs. The same value goes to both setSuffix and updateLibrary. The chain only
        // compiles because each call returns something the factory may return as the configured
        // generator.
        return new GeneratorStrRuleImp(senduiseed -> new OriginzationNameGenerator(senduiseed).setSuffix(ruleBean.getSuffix()).updateLibrary(ruleBean.getSuffix()));
    }

    @Override
    public GeneratorRule<Number> visit(RandomNumbericRuleBean ruleBean) {
        // Integer.valueOf turns the bean's min and max into Integer bounds for the numeric rule.
        // Unlike the custom-number case, setNeedPrepare(true) is applied, and the value it returns
        // is what this method hands back.
        return new GeneratorNumbericRuleImp<Number>(Integer.valueOf(ruleBean.getMin()), Integer.valueOf(ruleBean.getMax()), senduiseed -> new RandomNumberGenerator(senduiseed)).setNeedPrepare(true);
    }


    @Override
    public ObfuscatorRule visit(ShortTextObfuscateRuleBean ruleBean) {
        // Short and long text get the same configuration: left, right and a mode set holding
        // CHINESE alone.
        return new ObfuscatorRuleImp(ruleBean.getLeft(), ruleBean.getRight(), Sets.newHashSet(ObfuscatorRule.Mode.CHINESE));
    }

    @Override
    public Rule visit(LongTextObfuscateRuleBean ruleBean) {
        // Identical to the short-text rule, though this override keeps the wider Rule return type.
        return new ObfuscatorRuleImp(ruleBean.getLeft(), ruleBean.getRight(), Sets.newHashSet(ObfuscatorRule.Mode.CHINESE));
    }

    @Override
    public ObfuscatorRule visit(SetNullRuleBean ruleBean) {
        // Ignores the bean and returns the SetNullObfucator singleton, so every set-null rule is
        // the same object.
        return SetNullObfucator.INSTANCE;
    }

    @Override
    public NumbericObfuscatorRule visit(FixedFloatingNumbericRuleBean ruleBean) {
        // Only the bean's rate is used.
        return new FixedFloatingObfucatorImpl(ruleBean.getRate());
    }

    @Override
    public GeneratorRule<String> visit(CustomTextGenerateRuleBean ruleBean) {
        // Unlike the other string generators, this passes min and max to GeneratorStrRuleImp. The
        // bean's start and end strings are set on each CustomerStrGenerator the factory builds.
        return new GeneratorStrRuleImp(ruleBean.getMin(), ruleBean.getMax(), senduiseed -> new CustomerStrGenerator(senduiseed).setStartWith(ruleBean.getStartWith()).setEndWith(ruleBean.getEndWith()));
    }

    @Override
    public GeneratorRule<Number> visit(CustomNumGenerateRuleBean ruleBean) {
        // Same bounds conversion as the random-number rule, plus the bean's decimal place on each
        // generator. setNeedPrepare is not called here.
        return new GeneratorNumbericRuleImp<Number>(Integer.valueOf(ruleBean.getMin()), Integer.valueOf(ruleBean.getMax()), senduiseed -> new CustomerNumberGenerator(senduiseed).setDecimalPlace(ruleBean.getDecimalPlace()));
    }


    @Override
    public SceneRule visit(SceneRuleBean ruleBean) {
        return new DefaultSceneRule(ruleBean.getSceneName(), ruleBean.getFieldName(), ruleBean.getUserName());
    }

    @Override
    public Rule visit(CompanyCodeRuleBean ruleBean) {
        // CompanyCodeGenerator::new is the same seed factory as the lambdas above, written as a
        // constructor reference. This case and the product, province, city and district cases
        // below read nothing from the bean.
        return new GeneratorStrRuleImp(CompanyCodeGenerator::new);
    }

    @Override
    public Rule visit(ProductCodeRuleBean ruleBean) {
        return new GeneratorStrRuleImp(ProductCodeGenerator::new);
    }

    @Override
    public Rule visit(ProvincesAndCitiesAndDistrictsRuleBean ruleBean) {
        return new GeneratorStrRuleImp(ProvincesAndCitiesAndDistrictsGenerator::new);
    }

    @Override
    public Rule visit(ProvincesAndCitiesRuleBean ruleBean) {
        return new GeneratorStrRuleImp(ProvincesAndCitiesGenerator::new);
    }

    @Override
    public Rule visit(ProvinceRuleBean ruleBean) {
        return new GeneratorStrRuleImp(ProvinceGenerator::new);
    }

    @Override
    public Rule visit(CitiesRuleBean ruleBean) {
        return new GeneratorStrRuleImp(CitiesGenerator::new);
    }

    @Override
    public Rule visit(DistrictsRuleBean ruleBean) {
        return new GeneratorStrRuleImp(DistrictsGenerator::new);
    }
}
