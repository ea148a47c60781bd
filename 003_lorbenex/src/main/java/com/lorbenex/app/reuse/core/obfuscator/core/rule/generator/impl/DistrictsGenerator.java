/*
 * Area generator with only the district level on, so each value is two random uppercase letters
 * followed by 区.
 */
package com.lorbenex.app.reuse.core.obfuscator.core.rule.generator.impl;

public class DistrictsGenerator extends AbstractAreaGenerator {

    public DistrictsGenerator(long seed) {
        super(seed);
    }

    @Override
    public boolean supportProvince() {
        return false;
    }

    @Override
    public boolean supportCity() {
        return false;
    }

    @Override
    public boolean supportDistricts() {
        return true;
    }
}
