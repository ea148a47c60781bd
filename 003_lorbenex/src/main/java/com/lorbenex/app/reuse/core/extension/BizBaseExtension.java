package com.lorbenex.app.reuse.core.extension;

/**
 * 业务实体对象传输 T type 为 BizExtensionPoint
 * 执行顺序按注册进来的顺序
 */
public class BizBaseExtension<T extends BizExtensionPoint> extends BaseExtension<T> {
}
