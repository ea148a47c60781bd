package com.fr.plugin.wysiwyg.web.controller.exception;

/**
 * Work run by handleRequestDealException, which may throw any Exception.
 */
@FunctionalInterface
public interface HandleRequest {
    /**
     * 业务处理接口
     *
     * @throws Exception 处理异常
     */
    void handle() throws Exception;
}
