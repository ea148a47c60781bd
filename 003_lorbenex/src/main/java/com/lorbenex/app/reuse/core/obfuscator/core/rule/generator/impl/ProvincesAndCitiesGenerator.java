/*
 * Area generator with the province and city levels on, so each value follows the pattern XX省XX市.
 */
package com.lorbenex.app.reuse.core.obfuscator.core.rule.generator.impl;

public class ProvincesAndCitiesGenerator extends AbstractAreaGenerator {

    public ProvincesAndCitiesGenerator(long seed) {
        super(seed);
    }

    @Override
    public boolean supportProvince() {
        return true;
    }

    @Override
    public boolean supportCity() {
        return true;
    }

    @Override
    public boolean supportDistricts() {
        return false;
    }
}
