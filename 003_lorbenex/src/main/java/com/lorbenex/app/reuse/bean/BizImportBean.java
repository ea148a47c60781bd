/*
 * Holds an import request: the raw bytes of a reuse package and the options for importing it. The
 * options start as a default ReuseImportOptions, and the include rule leaves them out of the JSON
 * output when they are null.
 */
package com.lorbenex.app.reuse.bean;

import com.fr.third.fasterxml.jackson.annotation.JsonInclude;

/**
 * 导入请求：复用包的字节与导入选项
 */
public class BizImportBean extends BaseReuseBean {
    private static final long serialVersionUID = 2436107829941367395L;
    /**
     * 复用包内容
     */
    private byte[] bytes;
    /**
     * 导入选项
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private ReuseImportOptions importOptions = new ReuseImportOptions();

    public BizImportBean() {
    }

    /**
     * The options argument is stored as given, so passing null replaces the default instance.
     */
    public BizImportBean(byte[] bytes, ReuseImportOptions importOptions) {
        this.bytes = bytes;
        this.importOptions = importOptions;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public ReuseImportOptions getImportOptions() {
        return importOptions;
    }

    public void setImportOptions(ReuseImportOptions importOptions) {
        this.importOptions = importOptions;
    }
}
