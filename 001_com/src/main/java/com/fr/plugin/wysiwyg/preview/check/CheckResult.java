package com.fr.plugin.wysiwyg.preview.check;

/**
 * Outcome of the jar check; only HAVE means the preview may proceed.
 */
public enum CheckResult {
    HAVE, // 检查到有jar包
    CANCEL, // 取消
    UPDATE // 点击更新 有update包返回
}
