/*
 * Template for resource encryption: encryptFile runs beforeEncryptFile, then the subclass's
 * doEncryptFile, then afterEncryptFile. It returns the target path that the context holds once all
 * three have run. Both hooks do nothing by default, and an exception in any step skips the later
 * ones. String encryption comes from BaseEncryption.
 */
package com.lorbenex.app.reuse.encryption.impl;

import com.lorbenex.app.reuse.encryption.ResourceEncryption;
import com.lorbenex.app.reuse.encryption.context.AppEncryptContext;

/**
 * 抽象的加密实现
 * 真正加密逻辑doEncryptFile由子类实现
 */
public abstract class AbstractResourceEncryption extends BaseEncryption implements ResourceEncryption {

    @Override
    public String encryptFile(AppEncryptContext appEncryptContext) throws Exception {
        beforeEncryptFile(appEncryptContext);
        doEncryptFile(appEncryptContext);
        afterEncryptFile(appEncryptContext);
        return appEncryptContext.getTargetPath();
    }


    protected void beforeEncryptFile(AppEncryptContext appEncryptContext) throws Exception {

    }

    protected void afterEncryptFile(AppEncryptContext appEncryptContext) throws Exception {

    }

    protected abstract void doEncryptFile(AppEncryptContext context) throws Exception;

}
