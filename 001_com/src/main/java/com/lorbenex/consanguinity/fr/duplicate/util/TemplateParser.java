/*
 * Gathers the sub-template paths that a template refers to, either just its direct references or,
 * when asked, every template reachable through them. Both public entry points start a fresh result
 * set and a fresh visited set and hand them to getSubTemplatePath, which reads the SUBTEMPLATE
 * attribute values through extractAttribute. Each path that does not exist under "reportlets" is
 * passed through dealWithBookPath before it is added. The visited set keeps a template from being
 * read twice, which also stops reference cycles.
 */
package com.lorbenex.consanguinity.fr.duplicate.util;

import com.fr.io.utils.ResourceIOUtils;
import com.fr.stable.StableUtils;
import com.fr.util.TemplateAttribute;
import com.fr.util.TemplateAttributeType;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class TemplateParser {

    public static Set<String> extractSubTemplatePath(String bookPath) {
        return getSubTemplatePath(bookPath, new HashSet<>(), new HashSet<>(), false);
    }

    public static Set<String> extractSubTemplatePathRecursively(String bookPath) {
        return getSubTemplatePath(bookPath, new HashSet<>(), new HashSet<>(), true);
    }

    private static Set<String> getSubTemplatePath(String bookPath, Set<String> subTemplatePathSet, Set<String> historyTemplatePath, boolean recursively) {
        // Only a recursive call can reach this, because top-level calls start with an empty
        // visited set; the fresh empty set it returns is discarded by the caller.
        if (historyTemplatePath.contains(bookPath)) {
            return new HashSet<>();
        }
        Iterator<String> it = extractAttribute(bookPath, TemplateAttributeType.SUBTEMPLATE).iterator();
        // The path is marked visited before any recursion, so a cycle such as A -> B -> A ends
        // when A comes up again.
        historyTemplatePath.add(bookPath);
        while (it.hasNext()) {
            String subTemplatePath = it.next();
            if (!isBookPathExist(subTemplatePath)) {
                // Example: "a/b.cpt&x=1&y=2" is tried as "a/b.cpt&x=1" and then as "a/b.cpt". The
                // adjusted path is added even if it still does not exist.
                subTemplatePath = dealWithBookPath(subTemplatePath);
            }
            subTemplatePathSet.add(subTemplatePath);

            if (recursively) {
                // The recursive call shares both sets and adds its results to them; its return
                // value is not used.
                getSubTemplatePath(subTemplatePath, subTemplatePathSet, historyTemplatePath, true);
            }
        }
        return subTemplatePathSet;
    }

    public static Set<String> extractAttribute(String bookPath, TemplateAttributeType type) {
        if (bookPath == null) {
            return new HashSet<>();
        }
        TemplateAttribute attr = new TemplateAttribute(bookPath, type);
        return attr.getAttributeValueSet();
    }

    /**
     * 逐个去除bookPath后面的&参数，直到路径存在或不再含有&
     *
     * @param bookPath 工作簿路径
     *
     * @return 处理后的路径
     */
    public static String dealWithBookPath(String bookPath) {
        int strLastIndex = bookPath.lastIndexOf("&");
        // Only an "&" after the first character is cut, so "&x" is returned as it is; a path with
        // no "&" ends the recursion.
        if (strLastIndex > 0) {
            bookPath = bookPath.substring(0, strLastIndex);
            return isBookPathExist(bookPath) ? bookPath : dealWithBookPath(bookPath);
        }
        return bookPath;
    }

    private static boolean isBookPathExist(String bookPath) {
        return ResourceIOUtils.exist(StableUtils.pathJoin(new String[] {"reportlets", bookPath }));
    }
}
