package com.lorbenex.app.reuse.core.obfuscator.core.common;

import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.jetbrains.annotations.Nullable;

public class RuleConstant {

    /**
     * Each field copies getIndex() of a RuleType, so the value is set at class initialization and
     * is not a compile-time constant; these fields therefore cannot serve as case labels in a
     * switch.
     */
    public static class RuleTypeIndex {

        public final static int CHINESE_NAME = RuleType.CHINESE_NAME.getIndex();

        public final static int ENGLISH_NAME = RuleType.ENGLISH_NAME.getIndex();

        public final static int MOBILE = RuleType.MOBILE.getIndex();

        public final static int EMAIL = RuleType.EMAIL.getIndex();

        public final static int ID_CARD = RuleType.ID_CARD.getIndex();

        public final static int BANK_CARD = RuleType.BANK_CARD.getIndex();

        public final static int ORGANIZATION = RuleType.ORGANIZATION.getIndex();

        public final static int RANDOM_NUMBERIC = RuleType.RANDOM_NUMBERIC.getIndex();

        public final static int FIXED_FOLATING = RuleType.FIXED_FOLATING.getIndex();

        public final static int SHORT_TEXT = RuleType.SHORT_TEXT.getIndex();

        public final static int SET_NULL = RuleType.SET_NULL.getIndex();

        public final static int CUSTOM_TEXT = RuleType.CUSTOM_TEXT.getIndex();

        public final static int CUSTOM_NUM = RuleType.CUSTOM_NUM.getIndex();

        public final static int LONG_TEXT = RuleType.LONG_TEXT.getIndex();

        public final static int COMPANY_NAME = RuleType.COMPANY_NAME.getIndex();

        public final static int COMPANY_SON_NAME = RuleType.COMPANY_SON_NAME.getIndex();

        public final static int STORE_NAME = RuleType.STORE_NAME.getIndex();

        public final static int DEPARTMENT_NAME = RuleType.DEPARTMENT_NAME.getIndex();

        public final static int PRODUCT_NAME = RuleType.PRODUCT_NAME.getIndex();

        public final static int PROJECT_NAME = RuleType.PROJECT_NAME.getIndex();

        public final static int MATERIAL_NAME = RuleType.MATERIAL_NAME.getIndex();

        public final static int DEVICE_NAME = RuleType.DEVICE_NAME.getIndex();

        public final static int WORK_SHOP_NAME = RuleType.WORK_SHOP_NAME.getIndex();

        public final static int SCENE_NAME = RuleType.SCENE_NAME.getIndex();

        public final static int PRODUCT_CODE_NAME = RuleType.PRODUCT_NAME.getIndex();

        public final static int COMPANY_CODE_NAME = RuleType.COMPANY_CODE.getIndex();

        public final static int PROVINCES_CITIES_DISTRICTS_NAME = RuleType.PROVINCES_CITIES_DISTRICTS.getIndex();

        public final static int PROVINCES_CITIES_NAME = RuleType.PROVINCES_CITIES.getIndex();

        public final static int PROVINCES_NAME = RuleType.PROVINCES.getIndex();

        public final static int CITIES_NAME = RuleType.CITIES.getIndex();

        public final static int DISTRICTS = RuleType.DISTRICTS.getIndex();


    }


    /**
     * Each type carries a fixed number starting at 1; getRuleType looks up these numbers, not the
     * ordinals, so reordering the constants changes nothing there, but renumbering one changes
     * which type an index resolves to.
     */
    public enum RuleType {
        CHINESE_NAME(1),
        ENGLISH_NAME(2),
        MOBILE(3),
        EMAIL(4),
        ID_CARD(5),
        BANK_CARD(6),
        ORGANIZATION(7),
        RANDOM_NUMBERIC(8),
        FIXED_FOLATING(9),
        SHORT_TEXT(10),
        SET_NULL(11),
        CUSTOM_TEXT(12),
        CUSTOM_NUM(13),
        LONG_TEXT(14),

        COMPANY_NAME(15),
        COMPANY_SON_NAME(16),
        STORE_NAME(17),
        DEPARTMENT_NAME(18),
        PRODUCT_NAME(19),
        PROJECT_NAME(20),
        MATERIAL_NAME(21),
        DEVICE_NAME(22),
        WORK_SHOP_NAME(23),
        SCENE_NAME(24),
        PRODUCT_CODE(25),
        COMPANY_CODE(26),

        PROVINCES_CITIES_DISTRICTS(27),// 省份，城市，区县
        PROVINCES_CITIES(28),// 省份，城市
        PROVINCES(29),// 省份
        CITIES(30),// 城市
        DISTRICTS(31),// 区县
        DATE(32),
        TIME(33)

        ;


        private final int index;

        /**
         * Built once all constants exist, since enum static fields initialize after the constants;
         * Collectors.toMap throws on a repeated key, so giving two types the same number fails
         * class initialization.
         */
        private final static Map<Integer, RuleType> INDEX_MAP = Arrays.stream(RuleType.values())
                .collect(Collectors.toMap(RuleType::getIndex, Function.identity()));

        RuleType(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        /**
         * Returns null for any number with no type, e.g. 0 or 34, so callers must check the result
         * before using it.
         */
        @Nullable
        public static RuleType getRuleType(int index) {
            return INDEX_MAP.get(index);
        }
    }

    /**
     * 业务单词后缀
     * <br />
     * 如果[公司，部门]等业务单词无法按照{@link com.lorbenex.app.reuse.core.obfuscator.core.library.DefaultWordLibrary}规则找到对应的词库，
     * 则走默认的词库{@link com.lorbenex.app.reuse.core.obfuscator.core.library.DefaultWordLibrary#INSTANCE}
     */
    public final static String COMPANY_SUFFIX = "公司";

    /**
     * Matched by exact equality in DefaultWordLibrary.match, so "子公司" selects its own library
     * rather than the company one even though it ends with "公司".
     */
    public final static String COMPANY_SON_SUFFIX = "子公司";

    public final static String DEPARTMENT_SUFFIX = "部门";

    public final static String DEVICE_SUFFIX = "设备";

    public final static String MATERIAL_SUFFIX = "原料";

    public final static String PRODUCT_SUFFIX = "产品";

    public final static String PROJECT_SUFFIX = "项目";

    public final static String STORE_SUFFIX = "门店";

    public final static String WORK_SHOP_SUFFIX = "车间";

    /**
     * Scene names used as keys by EmbedSceneRuleLibrary; a name must equal one of these exactly
     * for its built-in rule file to be found.
     */
    public final static String TOBACCO = "烟草(内置)";

    public final static String SUPPLY_CHAIN = "供应链(内置)";

    public final static String CONSUMPTION_INDUSTRY = "大消费行业(内置)";


    public final static String DEFAULT_PUBLIC_SCENE_SHARE_CONFIG = "DEFAULT_PUBLIC_SCENE_SHARE_CONFIG";
}
