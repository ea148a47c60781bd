/*
 * Holds shared static file operators used across the plugin: an edit operator wrapped by
 * LogEnhanceUtils.operationLogEnhance, plus one FVSFileOperateWrapper4PreviewRead and one
 * FVSFileOperateWrapper4OnceRead instance that callers use directly.
 */
package com.fr.plugin.wysiwyg.io;

import com.fr.plugin.wysiwyg.io.exception.enhance.LogEnhanceUtils;
import com.fr.plugin.wysiwyg.io.fvs.edit.FVSFileOperateWrapper4Edit;
import com.fr.plugin.wysiwyg.io.fvs.read.FVSFileOperateWrapper4OnceRead;
import com.fr.plugin.wysiwyg.io.fvs.read.FVSFileOperateWrapper4PreviewRead;

public class DuchampIO {

    public static FVSFileOperateWrapper4Edit EDIT_CACHE = LogEnhanceUtils.operationLogEnhance(new FVSFileOperateWrapper4Edit());

    public static FVSFileOperateWrapper4PreviewRead PREVIEW_ZIP = new FVSFileOperateWrapper4PreviewRead();

    public static FVSFileOperateWrapper4OnceRead NORMAL_ZIP = new FVSFileOperateWrapper4OnceRead();
}
