/*
 * Picks the locale for resource text: in edit mode the locale synced from the front end wins,
 * otherwise the decision-platform locale is tried first and the request locale is the fallback.
 */
package com.fr.plugin.wysiwyg.web.utils;

import com.fr.decision.webservice.utils.WebServiceUtils;
import com.fr.plugin.wysiwyg.TemplateVisitModeUtils;
import com.fr.web.utils.WebUtils;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

public final class DuchampLocaleUtils {

    private DuchampLocaleUtils() {
    }


    /**
     * 获取locale
     * @param request 请求
     * @return locale
     */
    public static Locale getLocale(HttpServletRequest request) {
        // 设计器优先使用前端同步的语言，保证资源语言环境与设计器保持一致
        if (TemplateVisitModeUtils.isEditMode()) {
            return WebUtils.getLocale(request);
        }

        return determineLocale(request);
    }



    private static Locale determineLocale(HttpServletRequest request) {
        Locale locale = WebServiceUtils.getLocale(request);
        // When the platform lookup gives null, the request locale is used, so a preview still gets
        // a locale.
        return locale == null ? WebUtils.getLocale(request) : locale;
    }

}
