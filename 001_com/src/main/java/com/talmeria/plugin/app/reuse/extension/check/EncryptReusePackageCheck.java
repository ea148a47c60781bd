/*
 * Blocks import of an encrypted reuse package when the authorization plugin class cannot be
 * loaded. accept reads the package's ENCRYPTION info property. check tries to load the bridge
 * class and throws an AggregationException that holds the failure.
 */
package com.talmeria.plugin.app.reuse.extension.check;

import com.lorbenex.app.reuse.core.base.ReusePack;
import com.lorbenex.app.reuse.core.check.importer.ReuseInfoCheck;
import com.lorbenex.app.reuse.core.exception.AggregationException;
import com.lorbenex.app.reuse.core.exception.ReuseRuntimeException;
import com.lorbenex.app.reuse.core.imported.BizImportContext;
import com.lorbenex.app.reuse.core.log.AppReuseLogger;
import com.lorbenex.app.reuse.core.resource.ReuseInfo;
import com.fr.invoke.ClassFactory;
import com.talmeria.plugin.app.reuse.exception.AuthorizationPluginNotInstallException;

/**
 * 加密资源包检查（无授权插件不允许导入）
 *
 */
public class EncryptReusePackageCheck extends ReuseInfoCheck {
    public static final EncryptReusePackageCheck INSTANCE = new EncryptReusePackageCheck();

    @Override
    public boolean accept(BizImportContext importContext) {
        // False when the context has no reuse pack; otherwise true only when the package is marked
        // encrypted.
        return importContext.getReusePack() != null && isEncryptReusePackage(importContext.getReusePack());
    }

    private boolean isEncryptReusePackage(ReusePack reusePack) {
        try {
            String isEncryption = reusePack.readInfo().get(ReuseInfo.PropertyKeyV2.ENCRYPTION);
            // Boolean.parseBoolean gives true only for "true", in any letter case; a missing
            // property (null) or any other text counts as unencrypted.
            return Boolean.parseBoolean(isEncryption);
        }catch (Exception e){
            AppReuseLogger.getLogger().error("get reuse info failed.");
            // If the info cannot be read, the package is treated as unencrypted and the failure is
            // only logged.
            return false;
        }
    }

    @Override
    public void check(ReusePack reusePack) throws ReuseRuntimeException {
        AggregationException exception = new AggregationException();
        checkAuthorizationPlugin(exception);
        // Nothing is thrown when no sub-exception was collected, so a loadable class lets the
        // import through.
        if (!exception.getSubExceptions().isEmpty()){
            throw exception;
        }
    }

    private void checkAuthorizationPlugin(AggregationException exception){
        try {
            // Any Throwable from loading the class, not just ClassNotFoundException, is recorded
            // as AuthorizationPluginNotInstallException.
            ClassFactory.getInstance().classForName("com.fr.plugin.app.authorization.bridge.AppAuthorizationBridge");
        }catch (Throwable ignore){
            exception.addSubException(new AuthorizationPluginNotInstallException());
        }
    }
}
