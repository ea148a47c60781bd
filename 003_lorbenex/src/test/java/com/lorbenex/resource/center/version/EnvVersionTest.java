/*
 * Checks that EnvVersion compares dot-separated segments as numbers and treats missing segments as
 * zero. It also checks that null sorts below any version, that a suffixed version sorts below the
 * plain one, and that parse reads the minor segment.
 */
package com.lorbenex.resource.center.version;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class EnvVersionTest {

    @Test
    public void comparesSegmentByNumber() {
        assertEquals(-1, EnvVersion.compare("1.9", "1.10"));
        assertEquals(0, EnvVersion.compare("1.2", "1.2.0"));
        assertEquals(1, EnvVersion.compare("2.0", "1.99.99"));
        assertEquals(-1, EnvVersion.compare(null, "0.1"));
        assertEquals(1, EnvVersion.compare("1.0", "1.0-beta"));
        assertEquals(10, EnvVersion.parse("3.10.2").getMinor());
    }
}
