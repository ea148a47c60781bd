/*
 * Collects the property key names and fixed values used to describe templates, grouped into nested
 * classes for pack information, filter tags, reuse-center fields and a typed entity field key.
 * Several keys are taken from ReuseInfo.PropertyKeyV2 so that they match the keys stored in a
 * ReuseInfo map.
 */
package com.lorbenex.app.reuse.core.resource;

import com.lorbenex.app.reuse.core.entity.BizEntity;

/**
 * 模板基本信息定义
 */
public class ReuseTemplateConstants {

    public static class TemplatePackInfos {
        /**
         * Resolves to "id", the UUID entry. This differs from ReuseCenterInfos.REUSE_ID, which
         * resolves to "reuseID".
         */
        public static final String ID = ReuseInfo.PropertyKeyV2.UUID.getNameInXML();
        public static final String NAME = ReuseInfo.PropertyKeyV2.NAME.getNameInXML();
        public static final String COVER = "cover";
        public static final String DEMO_URL = "demoUrl";
        /**
         * 使用教程url
         */
        public static final String HELP_URL = "helpUrl";
        /**
         * 描述
         */
        public static final String SUMMARY = "summary";
        /**
         * 介绍
         */
        public static final String GUIDE_INFO = "guideInfo";

        public static final String VERSION = ReuseInfo.PropertyKeyV2.VERSION.getNameInXML();
        public static final String VENDOR = "vendor";
        /**
         * 模板适用设计器版本
         */
        public static final String DESIGNER_VERSION = "designerVersion";
        /**
         * 环境版本
         */
        public static final String ENV_VERSION = ReuseInfo.PropertyKeyV2.ENV_VERSION.getNameInXML();
        public static final String INVOLVE_PLUGINS = "involvePlugins";
        /**
         * 模板价格， 用以展示
         */
        public static final String PRICE_EXPECT = "priceExpect";
    }

    public static class TemplateTagInfos {
        /**
         * 模板大单元类型
         */
        public static final String TEMPLATE_TYPE = "templateType";
        /**
         * The values 1, 2 and 3 are integer codes for the templateType tag.
         */
        public static final int TEMPLATE_TYPE_CPT = 1;
        public static final int TEMPLATE_TYPE_FVS = 2;
        public static final int TEMPLATE_TYPE_FRM = 3;
        /**
         * 风格
         */
        public static final String STYLE_THEME = "styleTheme";
        /**
         * 端
         */
        public static final String DISPLAY_DEVICE = "displayDevice";
        /**
         * The only display device value defined here.
         */
        public static final String DISPLAY_DEVICE_PC = "pc";
        /**
         * 应用场景
         */
        public static final String PURPOSE = "purpose";
        /**
         * 行业
         */
        public static final String INDUSTRY = "industry";


        /**
         * 模板生成来源标签
         * 1为模板
         * 2为应用
         */
        public static final String GENERATE_PATH = "generatePath";
        /**
         * These generatePath values are strings "1" and "2", whereas the templateType codes are
         * ints.
         */
        public static final String GENERATE_PATH_TEMPLATE = "1";
        public static final String GENERATE_PATH_APP = "2";
    }

    public static class ReuseCenterInfos {
        /**
         * Resolves to "reuseID", the PropertyKeyV2.ID entry.
         */
        public static final String REUSE_ID = ReuseInfo.PropertyKeyV2.ID.getNameInXML();
        public static final String CREATOR = ReuseInfo.PropertyKeyV2.CREATOR.getNameInXML();
        public static final String CREATE_TIME = ReuseInfo.PropertyKeyV2.CREATE_TIME.getNameInXML();

    }

    public static class ReuseFieldKeyConstants {

        /**
         * A typed key named "isLinkTemplate" that carries a Boolean value.
         */
        public static final BizEntity.BizFieldKey<Boolean> LINK_TEMPLATE_KEY = new BizEntity.BizFieldKey<>("isLinkTemplate");
    }
}
