/*
 * Area generator with only the city level on, so each value is two random uppercase letters
 * followed by 市.
 */
package com.lorbenex.app.reuse.core.obfuscator.core.rule.generator.impl;

public class CitiesGenerator extends AbstractAreaGenerator {

    public CitiesGenerator(long seed) {
        super(seed);
    }

    @Override
    public boolean supportProvince() {
        return false;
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
