/*
 * Holds the path of the source file to encrypt and the target path for the result. Both are fixed
 * at construction and neither is checked for null.
 */
package com.lorbenex.app.reuse.encryption.context;

/**
 * 加密上下文：待加密的源文件路径与加密结果的目标路径
 */
public class AppEncryptContext {

    private final String sourceFilePath;

    private final String targetPath;

    public AppEncryptContext(String sourceFilePath, String targetPath) {
        this.sourceFilePath = sourceFilePath;
        this.targetPath = targetPath;
    }

    public String getSourceFilePath() {
        return sourceFilePath;
    }

    public String getTargetPath() {
        return targetPath;
    }
}
