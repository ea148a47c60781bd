package com.lorbenex.app.reuse.encryption;

import com.lorbenex.app.reuse.encryption.context.AppEncryptContext;
import com.lorbenex.app.reuse.encryption.resource.ReuseResourceType;

/**
 * 资源的加解密
 */
public interface ResourceEncryption extends Encryption {

    /**
     * Resource type this implementation handles.
     */
    ReuseResourceType type();

    /**
     * 加密文件的实现
     *
     * @param appEncryptContext 加密上下文
     * @return 加密后文件路径
     * @throws Exception 加密过程中的异常
     */
    String encryptFile(AppEncryptContext appEncryptContext) throws Exception;

    /**
     * 解密文件
     *
     * @param appEncryptContext 加密上下文
     * @return 解密文件路径
     * @throws Exception 解密过程中的异常
     */
    String decryptFile(AppEncryptContext appEncryptContext) throws Exception;
}
