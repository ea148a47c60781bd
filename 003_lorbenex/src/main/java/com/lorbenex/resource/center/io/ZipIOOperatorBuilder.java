/*
 * Entry point for getting zip operators: newZipBuilder returns a new builder, whose
 * buildFileOperateFromZip hands back the shared ZipFileOperateFromZip.KEY instance.
 */
package com.lorbenex.resource.center.io;

import com.lorbenex.resource.center.io.operator.fromzip.ZipFileOperateFromZip;

/**
 * ZipIO操作构建器
 */
public class ZipIOOperatorBuilder {

    public static ZipBuilder newZipBuilder() {
        return new ZipBuilder();
    }

    public static final class ZipBuilder {

        public ZipFileOperateFromZip buildFileOperateFromZip() {
            return ZipFileOperateFromZip.KEY;
        }
    }
}
