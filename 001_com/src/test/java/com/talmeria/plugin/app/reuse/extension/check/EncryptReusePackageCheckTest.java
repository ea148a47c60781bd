/*
 * Tests EncryptReusePackageCheck during import of reuse packages. accept() gives true for a
 * context whose package info marks it encrypted, and false for a plain package or a missing one.
 * check() on an encrypted package must then fail with an AggregationException that holds exactly
 * one AuthorizationPluginNotInstallException. Each test builds at most one package through pack(),
 * which keeps it so destroy() can release it.
 */
package com.talmeria.plugin.app.reuse.extension.check;

import com.lorbenex.app.reuse.bean.BizImportBean;
import com.lorbenex.app.reuse.core.base.ReusePack;
import com.lorbenex.app.reuse.core.exception.AggregationException;
import com.lorbenex.app.reuse.core.imported.BizImportContext;
import com.lorbenex.app.reuse.core.resource.ReuseInfo;
import com.talmeria.plugin.app.reuse.exception.AuthorizationPluginNotInstallException;

import org.junit.After;
import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Importing an encrypted reuse package needs the authorization plug-in, which is not installed:
 * the check refuses such packages and leaves plain ones alone.
 */
public class EncryptReusePackageCheckTest {

    /**
     * JUnit makes a new instance per test, so this stays null in a test that builds no package.
     */
    private ReusePack pack;

    @After
    public void destroy() throws Exception {
        // Null when the test made no package.
        if (pack != null) {
            pack.destroy();
        }
    }

    private ReusePack pack(boolean encrypted) throws Exception {
        pack = ReusePack.create();
        Map<String, String> props = new HashMap<>();
        // The encryption flag is stored as the text "true" or "false" under the property's XML
        // name.
        props.put(ReuseInfo.PropertyKeyV2.ENCRYPTION.getNameInXML(), String.valueOf(encrypted));
        props.put("name", "sales");
        pack.writeInfo(new ReuseInfo(props));
        return pack;
    }

    @Test
    public void anEncryptedPackageIsRefused() throws Exception {
        ReusePack encrypted = pack(true);
        // accept() takes the import context, while check() below takes the package itself.
        assertTrue(EncryptReusePackageCheck.INSTANCE.accept(new BizImportContext(encrypted, new BizImportBean())));
        try {
            EncryptReusePackageCheck.INSTANCE.check(encrypted);
            fail("an encrypted package must be refused without the authorization plug-in");
        } catch (AggregationException e) {
            // The refusal comes as exactly one sub-exception, of the not-installed type.
            assertEquals(1, e.getSubExceptions().size());
            assertTrue(e.getSubExceptions().get(0) instanceof AuthorizationPluginNotInstallException);
        }
    }

    @Test
    public void aPlainPackageIsNotChecked() throws Exception {
        assertFalse(EncryptReusePackageCheck.INSTANCE.accept(new BizImportContext(pack(false), new BizImportBean())));
    }

    @Test
    public void noPackageIsNotChecked() {
        // A context with no package is not accepted, so check() is never reached for it.
        assertFalse(EncryptReusePackageCheck.INSTANCE.accept(new BizImportContext(null, new BizImportBean())));
    }
}
