/*
 * Abstracts reading a file from a servlet request, giving back a ParseResult paired with the
 * file's InputStream.
 */
package com.lorbenex.resource.center.request;

import com.fr.base.core.ParseResult;
import com.fr.stable.collections.combination.Pair;

import java.io.InputStream;

import javax.servlet.http.HttpServletRequest;

public interface ResourceRequestHelper {
    /**
     * 从HttpServletRequest中读取文件
     * @param req 请求
     * @return 解析结果和文件输入流
     */
    Pair<ParseResult, InputStream> getFileFromReq(HttpServletRequest req) throws Exception;
}
