/*
 * Code generator whose getPrefix returns 公司; everything else comes from AbstractCodeGenerator.
 */
package com.lorbenex.app.reuse.core.obfuscator.core.rule.generator.impl;

/**
 * 公司代码生成器
 **/
public class CompanyCodeGenerator extends AbstractCodeGenerator {

    public CompanyCodeGenerator(long seed) {
        super(seed);
    }

    @Override
    public String getPrefix() {
        return "公司";
    }
}
