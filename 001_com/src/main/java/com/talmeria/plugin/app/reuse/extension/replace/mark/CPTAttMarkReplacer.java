/*
 * Gives a copied template new identity marks by rewriting its XML text held in the ReplaceContext.
 * replace first swaps fork ids, but only when a ForkIdMappingBean is present, using a one-entry
 * map from origin id to fork id. It then gives every TemplateIdAttMark a new random UUID and
 * stores the text back. Both steps use regexReplace, which changes only each match's first capture
 * group.
 */
package com.talmeria.plugin.app.reuse.extension.replace.mark;

import com.lorbenex.app.reuse.fr.bean.ForkIdMappingBean;
import com.lorbenex.app.reuse.fr.biz.replace.ReplaceContext;
import com.lorbenex.app.reuse.fr.biz.replace.Replacer;
import com.lorbenex.app.reuse.fr.utils.ForkIdUtils;
import com.fr.stable.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CPTAttMarkReplacer implements Replacer {

    public static final CPTAttMarkReplacer INSTANCE = new CPTAttMarkReplacer();

    /**
     * Block inserted by replaceForkId when the content has no fork id mark yet; %s receives the
     * fork id.
     */
    private static final String ADD_FORK_ID_MARK = "<ForkIdAttrMark class=\"com.fr.base.iofile.attr.ForkIdAttrMark\">\n" +
            "<ForkIdAttrMark forkId=\"%s\"/>\n" +
            "</ForkIdAttrMark>";

    @Override
    public void replace(ReplaceContext replaceContext) {
        String content = replaceContext.getContent();
        ForkIdMappingBean mappingBean = replaceContext.getField(ForkIdMappingBean.KEY);
        if (mappingBean != null) {
            Map<String, String> forkIdMap = new HashMap<>();
            forkIdMap.put(mappingBean.getOriginId(), mappingBean.getForkId());
            content = replaceForkId(content, forkIdMap, replaceContext);
        }
        content = replaceTemplateId(content);
        replaceContext.setContent(content);
    }

    private String replaceTemplateId(String content) {
        // The lazy .*? stops at the first TemplateId attribute after the tag, and each match gets
        // its own new UUID whatever the old value was.
        Pattern templateIdPattern = Pattern.compile("<TemplateIdAttMark.*?TemplateId=\"(.*?)\"");
        return regexReplace(content, templateIdPattern, current -> UUID.randomUUID().toString());
    }

    private String replaceForkId(String content, Map<String, String> forkIdMaps, ReplaceContext replaceContext) {
        Pattern forkIdPattern = Pattern.compile("<ForkIdAttrMark.*?forkId=\"(.*?)\"");
        String defaultForkId = ForkIdUtils.getForkId(replaceContext.getIoFile());
        if (forkIdPattern.matcher(content).find()) {
            // Each forkId found is looked up in the map and falls back to the file's current fork
            // id; an empty result keeps the old value. Example: with map {a->b} and default d, a
            // becomes b and x becomes d.
            return regexReplace(content, forkIdPattern, current -> {
                String target = forkIdMaps.getOrDefault(current, defaultForkId);
                return StringUtils.isNotEmpty(target) ? target : current;
            });
        } else {
            // A mark is added only if the file supports it and has a fork id; String.replace
            // inserts after every closing TemplateIdAttMark tag and does nothing if there is none.
            if (ForkIdUtils.supportForkIdAttr(replaceContext.getIoFile()) && StringUtils.isNotEmpty(defaultForkId)) {
                String targetForkId = forkIdMaps.getOrDefault(defaultForkId, defaultForkId);
                // No fork id mark present yet: insert one right after the template id mark
                content = content.replace("</TemplateIdAttMark>", "</TemplateIdAttMark>\n" + String.format(ADD_FORK_ID_MARK, targetForkId));
            }
        }
        return content;
    }

    /**
     * Text between matches is copied from the char array, and last moves past each replaced value.
     * Example: in forkId="a" group 1 starts at 8, so the result is forkId=" + f("a") + ".
     */
    private String regexReplace(String content, Pattern pattern, Function<String, String> function) {
        Matcher matcher = pattern.matcher(content);
        StringBuffer sb = new StringBuffer();
        char[] charArray = content.toCharArray();
        int last = 0;
        while (matcher.find()) {
            int start = matcher.start(1);
            String current = matcher.group(1);
            String fixValue = function.apply(current);
            sb.append(charArray, last, start - last);
            sb.append(fixValue);
            last = start + current.length();
        }
        sb.append(charArray, last, charArray.length - last);
        return sb.toString();
    }
}
