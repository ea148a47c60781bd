/*
 * Area generator with only the province level on, so each value is two random uppercase letters
 * followed by 省.
 */
package com.lorbenex.app.reuse.core.obfuscator.core.rule.generator.impl;

public class ProvinceGenerator extends AbstractAreaGenerator {

    public ProvinceGenerator(long seed) {
        super(seed);
    }

    @Override
    public boolean supportProvince() {
        return true;
    }

    @Override
    public boolean supportCity() {
        return false;
    }

    @Override
    public boolean supportDistricts() {
        return false;
    }
}
