/*
 * Area generator with all three levels on, so each value follows XX省XX市XX区, with the letters drawn
 * in that order.
 */
package com.lorbenex.app.reuse.core.obfuscator.core.rule.generator.impl;

public class ProvincesAndCitiesAndDistrictsGenerator extends AbstractAreaGenerator {

    public ProvincesAndCitiesAndDistrictsGenerator(long seed) {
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
        return true;
    }
}
