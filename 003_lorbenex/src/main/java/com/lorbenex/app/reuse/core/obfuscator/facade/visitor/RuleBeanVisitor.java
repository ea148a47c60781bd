/*
 * Declares one visit overload per facade rule bean type and leaves the result type T to the
 * implementor, so the same beans can be turned into different outputs. RuleBeanConvertor uses T =
 * Rule.
 */
package com.lorbenex.app.reuse.core.obfuscator.facade.visitor;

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

/**
 * Java picks the overload at compile time from the argument's static type, so a caller must hold
 * the concrete bean type to reach the right method. Adding a bean type means adding a method here
 * and implementing it in every visitor, RuleBeanConvertor included, or those classes stop
 * compiling.
 */
public interface RuleBeanVisitor<T> {

    /**
     * Each overload receives one bean and returns one T. How a null bean is handled is up to the
     * implementing visitor.
     */
    T visit(MobileRuleBean ruleBean);

    T visit(IDCardRuleBean ruleBean);

    T visit(ChineseNameRuleBean ruleBean);

    T visit(EnglishNameRuleBean ruleBean);

    T visit(EmailRuleBean ruleBean);

    T visit(BankcardRuleBean ruleBean);

    T visit(OriganizationRuleBean ruleBean);

    T visit(RandomNumbericRuleBean ruleBean);

    T visit(ShortTextObfuscateRuleBean ruleBean);

    T visit(LongTextObfuscateRuleBean ruleBean);

    T visit(SetNullRuleBean ruleBean);

    T visit(FixedFloatingNumbericRuleBean ruleBean);

    T visit(CustomTextGenerateRuleBean ruleBean);

    T visit(CustomNumGenerateRuleBean ruleBean);

    T visit(SceneRuleBean ruleBean);

    /**
     * In RuleBeanConvertor, the visits for the product, company and region beans read no fields,
     * but each signature still takes the bean.
     */
    T visit(ProductCodeRuleBean ruleBean);
    T visit(CompanyCodeRuleBean ruleBean);
    T visit(ProvincesAndCitiesAndDistrictsRuleBean ruleBean);
    T visit(ProvincesAndCitiesRuleBean ruleBean);
    T visit(ProvinceRuleBean ruleBean);
    T visit(CitiesRuleBean ruleBean);
    T visit(DistrictsRuleBean ruleBean);
}
