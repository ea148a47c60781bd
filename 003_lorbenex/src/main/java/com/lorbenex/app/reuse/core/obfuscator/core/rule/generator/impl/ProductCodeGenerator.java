/*
 * Code generator whose getPrefix returns 产品; everything else comes from AbstractCodeGenerator.
 */
package com.lorbenex.app.reuse.core.obfuscator.core.rule.generator.impl;

public class ProductCodeGenerator extends AbstractCodeGenerator {

    public ProductCodeGenerator(long seed) {
        super(seed);
    }

    @Override
    public String getPrefix() {
        return "产品";
    }
}
