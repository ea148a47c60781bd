/*
 * Fixed word libraries, each read from its own classpath text file, one word per line, into an
 * array when the enum is initialized. match maps a business suffix to one of them and falls back
 * to the general library INSTANCE for anything else.
 */
package com.lorbenex.app.reuse.core.obfuscator.core.library;

import com.lorbenex.app.reuse.core.obfuscator.core.common.RuleConstant;
import com.fr.stable.StringUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public enum DefaultWordLibrary implements WordLibrary {
    INSTANCE("word/common_raw_words_simple.txt"), // 通用
    STORE("word/common_store_simple.txt"),
    COMPANY("word/common_company_simple.txt"),
    COMPANY_SON("word/common_company_son_simple.txt"),
    DEPARTMENT("word/common_department_simple.txt"),
    DEVICE("word/common_device_simple.txt"),
    MATERIAL("word/common_materials_simple.txt"),
    PRODUCT("word/common_products_simple.txt"),
    PROJECT("word/common_projects_simple.txt"),
    WORK_SHOP("word/common_workshops_simple.txt")




    ;

    /**
     * 资源文件位置
     */
    private String filePath;
    /**
     * 内存中进行缓存
     */
    private String[] wordsArray;

    /**
     * Loading happens in the constructor, so all ten files are read together on first use of the
     * enum; if one fails, the enum's class initialization fails and none of its constants can be
     * used.
     */
    DefaultWordLibrary(String filePath) {
        this.filePath = filePath;
        cacheFromLib();
    }

    private void cacheFromLib() {
        try {
            try (
                    InputStream inputStream = DefaultWordLibrary.class.getClassLoader().getResourceAsStream(filePath)
            ) {
                // Only checked when assertions are enabled; otherwise a missing file fails when
                // the reader is built, and the catch wraps either failure in a RuntimeException.
                assert inputStream != null;
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
                List<String> words = new ArrayList<>();
                String line;
                while ((line = reader.readLine()) != null) {
                    words.add(line);
                }
                this.wordsArray = words.toArray(new String[0]);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public int size() {
        return wordsArray.length;
    }

    @Override
    public String read(int index) {
        // Negative indexes wrap by absolute value, e.g. with 5 words index -7 reads position 2; an
        // empty file makes this modulo throw ArithmeticException.
        return wordsArray[Math.abs(index) % wordsArray.length];
    }

    /**
     * Exact whole-string comparison: match("车间") returns WORK_SHOP, while "生产车间" or any unknown
     * suffix returns INSTANCE.
     */
    public static DefaultWordLibrary match(String suffix) {
        if (StringUtils.equals(suffix, RuleConstant.COMPANY_SUFFIX)) {
            return COMPANY;
        } else if (StringUtils.equals(suffix, RuleConstant.COMPANY_SON_SUFFIX)) {
            return COMPANY_SON;
        } else if (StringUtils.equals(suffix, RuleConstant.DEPARTMENT_SUFFIX)) {
            return DEPARTMENT;
        } else if (StringUtils.equals(suffix, RuleConstant.DEVICE_SUFFIX)) {
            return DEVICE;
        } else if (StringUtils.equals(suffix, RuleConstant.MATERIAL_SUFFIX)) {
            return MATERIAL;
        } else if (StringUtils.equals(suffix, RuleConstant.PRODUCT_SUFFIX)) {
            return PRODUCT;
        } else if (StringUtils.equals(suffix, RuleConstant.PROJECT_SUFFIX)) {
            return PROJECT;
        } else if (StringUtils.equals(suffix, RuleConstant.STORE_SUFFIX)) {
            return STORE;
        } else if (StringUtils.equals(suffix, RuleConstant.WORK_SHOP_SUFFIX)) {
            return WORK_SHOP;
        } else {
            return INSTANCE;
        }
    }
}
