/*
 * Tests the resource center bridge's shop calls against a ShopStandIn server that serves packages
 * from a shelf folder. Setup runs once: it switches the workspace to a temp folder, starts
 * AppShareWebPrepare, exports the sales app with SalesPackage into shelf/sales.mfvs, and only then
 * starts the shop. Each test calls the bridge with two JsFunction proxies and waits on one
 * CompletableFuture that either callback completes, so the outcome arrives as plain text or as
 * text prefixed with "rejected: ".
 */
package com.fr.plugin.app.reuse.center;

import com.fr.host.ShopStandIn;
import com.fr.json.JSONObject;
import com.fr.plugin.app.reuse.AppShareWebPrepare;
import com.fr.plugin.app.reuse.SalesPackage;
import com.fr.plugin.app.reuse.center.service.ResourceCenterJSCallJavaBridgeService;
import com.fr.workspace.WorkContext;
import com.teamdev.jxbrowser.js.JsFunction;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Applying an app from the shop: the resource center page asks the bridge to apply a shop
 * package; it is downloaded from the shop (the stand-in on 127.0.0.1) and imported into
 * reportlets.
 */
public class ShopApplyTest {

    private static File work;
    private static ShopStandIn shop;

    @BeforeClass
    public static void start() throws Exception {
        System.setProperty("fvs.db.url", "jdbc:h2:mem:app_shop;DB_CLOSE_DELAY=-1");
        work = Files.createTempDirectory("app-shop").toFile();
        System.setProperty("fvs.env.home", Files.createTempDirectory("app-env").toString());
        // The workspace is switched before the export because SalesPackage.export writes the
        // template and reads the package back through WorkContext.
        WorkContext.switchTo(new WorkContext.LocalWorkspace(work.getAbsolutePath()));
        AppShareWebPrepare.getInstance().start();
        File shelf = new File(work, "shelf");
        shelf.mkdirs();
        Files.write(new File(shelf, "sales.mfvs").toPath(), SalesPackage.export("shop-sales", "shop"));
        shop = new ShopStandIn(shelf, 0);
        shop.start();
    }

    @AfterClass
    public static void stop() {
        shop.stop();
        AppShareWebPrepare.getInstance().stop();
    }

    /**
     * Builds a JsFunction without a browser: a dynamic proxy that returns null for every method
     * and, for invoke, treats the second argument as the array of call values and completes the
     * future with the first one. With resolve false the text gets the "rejected: " prefix, so a
     * reject with the value 404 yields "rejected: 404".
     */
    private static JsFunction callback(CompletableFuture<String> result, boolean resolve) {
        return (JsFunction) Proxy.newProxyInstance(ShopApplyTest.class.getClassLoader(), new Class<?>[]{JsFunction.class},
                (p, m, a) -> {
                    if ("invoke".equals(m.getName())) {
                        Object[] values = (Object[]) a[1];
                        result.complete((resolve ? "" : "rejected: ") + values[0]);
                    }
                    return null;
                });
    }

    private static String apply(String file) throws Exception {
        CompletableFuture<String> result = new CompletableFuture<>();
        ResourceCenterJSCallJavaBridgeService.getInstance().applyReuseFromShop(
                "{\"url\":\"download/" + file + "\",\"httpMethod\":\"GET\",\"resourceType\":\"mfvs\",\"fileName\":\"" + file + "\",\"params\":{}}",
                callback(result, true), callback(result, false));
        // The wait is capped at sixty seconds. If neither callback runs, get throws a
        // TimeoutException and the test fails instead of hanging.
        return result.get(60, TimeUnit.SECONDS);
    }

    @Test
    public void aShopAppIsDownloadedAndApplied() throws Exception {
        JSONObject answer = new JSONObject(apply("sales.mfvs"));
        assertTrue(answer.toString(), answer.getBoolean("applySuccess"));
        assertEquals("reportlets/sales/orders.cpt", answer.getString("templatePath"));
        assertTrue(new File(work, "reportlets/sales/orders.cpt").isFile());
    }

    @Test
    public void aPackageTheShopDoesNotHaveIsRejected() throws Exception {
        assertTrue(apply("none.mfvs").startsWith("rejected: "));
    }

    @Test
    public void aRequestToAShopThatCannotBeReachedIsRejected() throws Exception {
        String site = System.getProperty("fine.reuse.appserver");
        // nothing listens on port 1
        System.setProperty("fine.reuse.appserver", "http://127.0.0.1:1/shop");
        try {
            CompletableFuture<String> result = new CompletableFuture<>();
            ResourceCenterJSCallJavaBridgeService.getInstance().getSthFromShop("items", "{}", callback(result, true), callback(result, false));
            assertTrue(result.get(60, TimeUnit.SECONDS).startsWith("rejected: "));
        } finally {
            System.setProperty("fine.reuse.appserver", site);
        }
    }
}
