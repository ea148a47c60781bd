/*
 * Checks that ResourceApplierImpl.applyReuseFromShop sets existApplyWarning in its JSON result
 * only when an import result in the reuse service's summary reports failure. Each call installs a
 * dynamic proxy as the reuse service. The proxy's apply returns a prepared summary marked
 * successful. The call then writes a small package file and builds a download request for it.
 * setUp saves the installed service and sets the shared test environment; tearDown restores that
 * service and clears the environment.
 */
package com.lorbenex.resource.center.core.apply;

import com.lorbenex.app.reuse.bean.BizImportResultSummaryBean;
import com.lorbenex.app.reuse.bean.ReuseImportResultBean;
import com.lorbenex.app.reuse.bean.ReuseInfoBean;
import com.lorbenex.app.reuse.bean.ReuseOptions;
import com.lorbenex.app.reuse.core.service.ReuseService;
import com.lorbenex.app.reuse.service.ReuseServiceRPC;
import com.lorbenex.resource.center.bridge.shop.download.DownloadProgress;
import com.lorbenex.resource.center.core.IResourceCenter;
import com.lorbenex.resource.center.core.extension.ResourceCenterExtensions;
import com.lorbenex.resource.center.request.ResourceCenterServiceTest;
import com.fr.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The front end's result of applying a downloaded package, built from the reuse service's summary.
 */
public class ResourceApplierImplTest {

    /**
     * The reuse service installed before each test, put back in tearDown so later tests get it
     * instead of this test's proxy.
     */
    private ReuseService previous;

    @Before
    public void setUp() {
        previous = ReuseServiceRPC.getInstance().get();
        ResourceCenterExtensions.REUSE_ENV.set(new ResourceCenterServiceTest.TestEnv());
    }

    @After
    public void tearDown() {
        ReuseServiceRPC.getInstance().set(previous);
        ResourceCenterExtensions.REUSE_ENV.set(null);
    }

    @Test
    public void warningOnlyWhenAnImportResultFailed() throws Exception {
        JSONObject succeeded = apply(new ReuseImportResultBean(true, "data", "data", ""));
        assertFalse(succeeded.toString(), succeeded.getBoolean("existApplyWarning"));

        JSONObject failed = apply(new ReuseImportResultBean(false, "data", "data", "write failed"));
        assertTrue(failed.toString(), failed.getBoolean("existApplyWarning"));
    }

    private static JSONObject apply(ReuseImportResultBean importResult) throws Exception {
        BizImportResultSummaryBean summary = new BizImportResultSummaryBean();
        summary.setSuccess(true);
        List<ReuseImportResultBean> results = new ArrayList<ReuseImportResultBean>();
        results.add(importResult);
        summary.setImportResults(results);
        summary.setInfoBean(new ReuseInfoBean());
        // Every method but apply returns null from the proxy, so a call to a method with a
        // primitive return type would throw NullPointerException.
        ReuseServiceRPC.getInstance().set((ReuseService) Proxy.newProxyInstance(ReuseService.class.getClassLoader(),
                new Class[]{ReuseService.class}, (p, m, a) -> "apply".equals(m.getName()) ? summary : null));

        File pack = Files.createTempFile("sales", ".mfvs").toFile();
        // deleteOnExit removes the temp file when the JVM exits, since nothing in the test deletes
        // it.
        pack.deleteOnExit();
        Files.write(pack.toPath(), new byte[]{1, 2, 3});
        IResourceCenter.DownloadReuseRequest request = new IResourceCenter.DownloadReuseRequest(null, "download/sales.mfvs",
                "", "mfvs", "sales", new String[0], true, false, "", "", "sales.mfvs", new ReuseOptions(), null, null);
        return new ResourceApplierImpl().applyReuseFromShop(request, DownloadProgress.EMPTY, pack);
    }
}
