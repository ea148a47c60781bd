/*
 * Maps RuleBean subclasses to and from a numeric type id so Jackson can read and write polymorphic
 * rule beans. On write, the id is the decimal string of the bean's getType(). On read, the id is
 * parsed back to an int, turned into a RuleConstant.RuleType, and switched to the concrete bean
 * class. getClassByType also exposes this mapping to other code such as AIChooseMaskRuleBean. A
 * round trip works only when each bean's getType() returns the code that getRuleType maps back to
 * that bean's class.
 */
package com.lorbenex.app.reuse.core.obfuscator.facade;

import com.lorbenex.app.reuse.core.obfuscator.core.common.RuleConstant;
import com.lorbenex.app.reuse.core.obfuscator.facade.bean.BankcardRuleBean;
import com.lorbenex.app.reuse.core.obfuscator.facade.bean.ChineseNameRuleBean;
import com.lorbenex.app.reuse.core.obfuscator.facade.bean.CitiesRuleBean;
import com.lorbenex.app.reuse.core.obfuscator.facade.bean.CompanyCodeRuleBean;
import com.lorbenex.app.reuse.core.obfuscator.facade.bean.CompanyNameRuleBean;
import com.lorbenex.app.reuse.core.obfuscator.facade.bean.CompanySonNameRuleBean;
import com.lorbenex.app.reuse.core.obfuscator.facade.bean.CustomNumGenerateRuleBean;
import com.lorbenex.app.reuse.core.obfuscator.facade.bean.CustomTextGenerateRuleBean;
import com.lorbenex.app.reuse.core.obfuscator.facade.bean.DepartmentNameRuleBean;
import com.lorbenex.app.reuse.core.obfuscator.facade.bean.DeviceNameRuleBean;
import com.lorbenex.app.reuse.core.obfuscator.facade.bean.DistrictsRuleBean;
import com.lorbenex.app.reuse.core.obfuscator.facade.bean.EmailRuleBean;
import com.lorbenex.app.reuse.core.obfuscator.facade.bean.EnglishNameRuleBean;
import com.lorbenex.app.reuse.core.obfuscator.facade.bean.FixedFloatingNumbericRuleBean;
import com.lorbenex.app.reuse.core.obfuscator.facade.bean.IDCardRuleBean;
import com.lorbenex.app.reuse.core.obfuscator.facade.bean.LongTextObfuscateRuleBean;
import com.lorbenex.app.reuse.core.obfuscator.facade.bean.MaterialNameRuleBean;
import com.lorbenex.app.reuse.core.obfuscator.facade.bean.MobileRuleBean;
import com.lorbenex.app.reuse.core.obfuscator.facade.bean.OriganizationRuleBean;
import com.lorbenex.app.reuse.core.obfuscator.facade.bean.ProductCodeRuleBean;
import com.lorbenex.app.reuse.core.obfuscator.facade.bean.ProductNameRuleBean;
import com.lorbenex.app.reuse.core.obfuscator.facade.bean.ProjectNameRuleBean;
import com.lorbenex.app.reuse.core.obfuscator.facade.bean.ProvinceRuleBean;
import com.lorbenex.app.reuse.core.obfuscator.facade.bean.ProvincesAndCitiesAndDistrictsRuleBean;
import com.lorbenex.app.reuse.core.obfuscator.facade.bean.ProvincesAndCitiesRuleBean;
import com.lorbenex.app.reuse.core.obfuscator.facade.bean.RandomNumbericRuleBean;
import com.lorbenex.app.reuse.core.obfuscator.facade.bean.SceneRuleBean;
import com.lorbenex.app.reuse.core.obfuscator.facade.bean.SetNullRuleBean;
import com.lorbenex.app.reuse.core.obfuscator.facade.bean.ShortTextObfuscateRuleBean;
import com.lorbenex.app.reuse.core.obfuscator.facade.bean.StoreNameRuleBean;
import com.lorbenex.app.reuse.core.obfuscator.facade.bean.WorkshopNameRuleBean;
import com.fr.third.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fr.third.fasterxml.jackson.databind.DatabindContext;
import com.fr.third.fasterxml.jackson.databind.JavaType;
import com.fr.third.fasterxml.jackson.databind.jsontype.impl.TypeIdResolverBase;
import com.fr.third.fasterxml.jackson.databind.type.TypeFactory;

/**
 * 用于决定 RuleBean 的子类
 */
public class RuleBeanTypeResolver extends TypeIdResolverBase {

    /**
     * Shared instance for callers that need the type-to-class mapping directly.
     */
    private static final RuleBeanTypeResolver INSTANCE = new RuleBeanTypeResolver();

    public static RuleBeanTypeResolver getInstance() {
        return INSTANCE;
    }


    @Override
    public String idFromValue(Object o) {
        // Any object that is not a RuleBean fails with ClassCastException. For example, a bean
        // whose getType() is 5 is written with the id "5".
        RuleBean r = (RuleBean) o;
        return String.valueOf(r.getType());
    }

    @Override
    public JavaType typeFromId(DatabindContext context, String id) {
        // A non-numeric id throws NumberFormatException. A numeric id with no mapped class throws
        // UnsupportedOperationException from getClassByType, so bad input fails here instead of
        // resolving to some type.
        int beanType = Integer.parseInt(id);
        Class<?> classByType = getClassByType(beanType);
        return null == classByType ? null : TypeFactory.defaultInstance().constructType(classByType);
    }

    /**
     * 根据rule type 获取 rule bean的具体类型
     *
     * @param beanType rule type
     * @return rule bean
     */
    public Class<?> getClassByType(int beanType) {
        // getRuleType turns the int code into the enum. A null result skips the switch and reaches
        // the exception at the end, so this method either returns a class or throws, never null.
        RuleConstant.RuleType ruleType = RuleConstant.RuleType.getRuleType(beanType);
        if (ruleType != null) {
            // Each of the 31 cases returns a class literal. A RuleType constant with no case here
            // falls to default and throws, so a new rule type needs a matching case before it can
            // be read or instantiated.
            switch (ruleType) {
                case CHINESE_NAME:
                    return ChineseNameRuleBean.class;
                case ENGLISH_NAME:
                    return EnglishNameRuleBean.class;
                case MOBILE:
                    return MobileRuleBean.class;
                case EMAIL:
                    return EmailRuleBean.class;
                case ID_CARD:
                    return IDCardRuleBean.class;
                case BANK_CARD:
                    return BankcardRuleBean.class;
                case ORGANIZATION:
                    return OriganizationRuleBean.class;
                case RANDOM_NUMBERIC:
                    return RandomNumbericRuleBean.class;
                case FIXED_FOLATING:
                    return FixedFloatingNumbericRuleBean.class;
                case SHORT_TEXT:
                    return ShortTextObfuscateRuleBean.class;
                case LONG_TEXT:
                    return LongTextObfuscateRuleBean.class;
                case SET_NULL:
                    return SetNullRuleBean.class;
                case CUSTOM_TEXT:
                    return CustomTextGenerateRuleBean.class;
                case CUSTOM_NUM:
                    return CustomNumGenerateRuleBean.class;
                case COMPANY_NAME:
                    return CompanyNameRuleBean.class;
                case COMPANY_SON_NAME:
                    return CompanySonNameRuleBean.class;
                case STORE_NAME:
                    return StoreNameRuleBean.class;
                case DEPARTMENT_NAME:
                    return DepartmentNameRuleBean.class;
                case PRODUCT_NAME:
                    return ProductNameRuleBean.class;
                case PROJECT_NAME:
                    return ProjectNameRuleBean.class;
                case MATERIAL_NAME:
                    return MaterialNameRuleBean.class;
                case DEVICE_NAME:
                    return DeviceNameRuleBean.class;
                case WORK_SHOP_NAME:
                    return WorkshopNameRuleBean.class;
                // Scene rules map to SceneRuleBean, the only bean type that
                // AIChooseMaskRuleBean.toRuleBean fills with scene and field names.
                case SCENE_NAME:
                    return SceneRuleBean.class;
                case PRODUCT_CODE:
                    return ProductCodeRuleBean.class;
                case COMPANY_CODE:
                    return CompanyCodeRuleBean.class;
                case PROVINCES_CITIES_DISTRICTS:
                    return ProvincesAndCitiesAndDistrictsRuleBean.class;
                case PROVINCES_CITIES:
                    return ProvincesAndCitiesRuleBean.class;
                case PROVINCES:
                    return ProvinceRuleBean.class;
                case CITIES:
                    return CitiesRuleBean.class;
                case DISTRICTS:
                    return DistrictsRuleBean.class;
                default:
                    break;
            }
        }
        // Reached both for an unknown code and for an enum constant without a case. The message
        // carries the original int code.
        throw new UnsupportedOperationException("cannot find class by type: " + beanType);
    }

    @Override
    public String idFromValueAndType(Object o, Class<?> aClass) {
        // The declared class is ignored; the id comes only from the value's own getType().
        return idFromValue(o);
    }

    @Override
    public JsonTypeInfo.Id getMechanism() {
        // CUSTOM tells Jackson that the ids come from this resolver rather than from class names.
        return JsonTypeInfo.Id.CUSTOM;
    }
}
