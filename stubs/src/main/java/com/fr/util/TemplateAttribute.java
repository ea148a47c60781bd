/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.util;

import com.fr.io.utils.ResourceIOUtils;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The values of one kind found in a template file (read from the work folder's reportlets): the text of the
 * kind's elements and the values of attributes with the kind's tag names.
 */
public class TemplateAttribute {

    private final String bookPath;
    private final TemplateAttributeType type;

    public TemplateAttribute(String bookPath, TemplateAttributeType type) {
        this.bookPath = bookPath;
        this.type = type;
    }

    public Set<String> getAttributeValueSet() {
        Set<String> result = new LinkedHashSet<>();
        // The book path is relative to reportlets.
        String path = com.fr.stable.StableUtils.pathJoin("reportlets", bookPath);
        if (!ResourceIOUtils.exist(path)) {
            return result;
        }
        byte[] bytes = ResourceIOUtils.readBytes(path);
        if (bytes == null) {
            return result;
        }
        String xml = new String(bytes, StandardCharsets.UTF_8);
        List<String> tagNames = Arrays.asList(type.getTagNames());
        for (String tagName : tagNames) {
            Matcher element = Pattern.compile("<" + Pattern.quote(tagName) + "(?:\\s[^>]*)?>\\s*(?:<!\\[CDATA\\[)?([^<\\]]+)").matcher(xml);
            while (element.find()) {
                result.add(element.group(1).trim());
            }
            Matcher attribute = Pattern.compile("\\s" + Pattern.quote(tagName) + "=\"([^\"]+)\"").matcher(xml);
            while (attribute.find()) {
                result.add(attribute.group(1).trim());
            }
        }
        result.remove("");
        return result;
    }
}
