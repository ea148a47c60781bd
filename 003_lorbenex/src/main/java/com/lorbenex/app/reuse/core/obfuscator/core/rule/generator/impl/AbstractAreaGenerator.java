/*
 * Builds fake area names in province, city, district order. For each level a subclass enables, it
 * appends two random uppercase letters and then that level's suffix character. Subclasses only
 * answer the three support flags. doGenerate seeds a fresh Random from dataSeed plus the generator
 * seed, so the same pair always yields the same text. The enabled levels share one Random, so
 * turning on an earlier level changes the letters drawn for the later ones.
 */
package com.lorbenex.app.reuse.core.obfuscator.core.rule.generator.impl;

import com.lorbenex.app.reuse.core.obfuscator.core.rule.generator.GeneratorRule;

import java.util.Random;

/**
 * 省、市、区生成器
 */
public abstract class AbstractAreaGenerator extends AbstractStrGenerator {

    /**
     * 省、市、区名称的字母个数
     */
    private static final int LENGTH = 2;

    private static final String PROVINCE = "省";

    private static final String CITY = "市";

    private static final String DISTRICTS = "区";

    /**
     * 用26大写字母来模拟省、市、区
     */
    protected String[] uppercaseLetters = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    public AbstractAreaGenerator(long seed) {
        super(seed);
    }

    /**
     * 是否需要省
     *
     * @return
     */
    public abstract boolean supportProvince();

    /**
     * 是否需要市
     *
     * @return
     */
    public abstract boolean supportCity();

    /**
     * 是否需要区
     *
     * @return
     */
    public abstract boolean supportDistricts();

    /**
     * The rule argument is not read; only the two seeds decide the output.
     */
    @Override
    public String doGenerate(long dataSeed, GeneratorRule rule) {
        // 结合数据种子和生成器种子生成随机数
        Random random = new Random(dataSeed + seed);

        // With all three levels on, the result follows the nine-character pattern XX省XX市XX区.
        StringBuilder sb = new StringBuilder();
        // 生成省
        if (supportProvince()) {
            for (int i = 0; i < LENGTH; i++) {
                // nextInt(26) returns 0 to 25, so every index falls inside the letter array.
                sb.append(uppercaseLetters[random.nextInt(uppercaseLetters.length)]);
            }
            sb.append(PROVINCE);
        }
        // 生成市
        if (supportCity()) {
            for (int i = 0; i < LENGTH; i++) {
                sb.append(uppercaseLetters[random.nextInt(uppercaseLetters.length)]);
            }
            sb.append(CITY);
        }
        // 生成区
        if (supportDistricts()) {
            for (int i = 0; i < LENGTH; i++) {
                sb.append(uppercaseLetters[random.nextInt(uppercaseLetters.length)]);
            }
            sb.append(DISTRICTS);
        }
        return sb.toString();
    }
}
