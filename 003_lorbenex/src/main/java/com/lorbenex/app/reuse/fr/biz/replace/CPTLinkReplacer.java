/*
 * Rewrites link targets inside a CPT template's XML text so that they point at their reused paths.
 * replace runs four regex passes over the context's content, one each for Path, ReportletName and
 * PopupTarget CDATA values and for ExportJS templatePath attributes. Each pass feeds the next, and
 * the final text is stored back. regexReplace copies the text around each captured value unchanged
 * and swaps a value only when the mapping has a reuse path for it.
 */
package com.lorbenex.app.reuse.fr.biz.replace;

import com.lorbenex.app.reuse.fr.biz.ReportletMappings;
import com.lorbenex.app.reuse.utils.ReuseFileUtils;
import com.fr.stable.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CPTLinkReplacer implements LinkReplacer {

    @Override
    public void replace(ReplaceContext replaceContext) {
        String content = replaceContext.getContent();
        ReportletMappings reportletMapping = replaceContext.getReportletMapping();

        // Only a newline may separate the opening tag and its CDATA; the lazy group stops at the
        // first "]]", so the capture is exactly the CDATA text.
        Pattern linkWorkPattern = Pattern.compile("<Path.*?>\n<!\\[CDATA\\[(.*?)]]");
        content = regexReplace(content, linkWorkPattern, reportletMapping);

        Pattern reportletPattern = Pattern.compile("<ReportletName.*?>\n<!\\[CDATA\\[(.*?)]]");
        content = regexReplace(content, reportletPattern, reportletMapping);

        Pattern singleJavaScript = Pattern.compile("<ExportJS.*?templatePath=\"(.*?)\"");
        content = regexReplace(content, singleJavaScript, reportletMapping);

        Pattern mobileJavaScript = Pattern.compile("<PopupTarget.*?>\n<!\\[CDATA\\[(.*?)]]");
        content = regexReplace(content, mobileJavaScript, reportletMapping);

        replaceContext.setContent(content);
    }


    public String regexReplace(String content, Pattern pattern, ReportletMappings reportletMapping) {
        Matcher matcher = pattern.matcher(content);
        StringBuffer sb = new StringBuffer();
        char[] charArray = content.toCharArray();
        int last = 0;
        while (matcher.find()) {
            final int start = matcher.start(1);
            final String group = matcher.group(1);
            // The value is joined under "reportlets" and stripped of its query so that it matches
            // the mapping keys.
            final String current = ReuseFileUtils.pathJoin("reportlets", group);
            final String pathWithoutParam = ReuseFileUtils.removeQueryParam(current);
            final String reusePath = reportletMapping.getReusePath(pathWithoutParam);
            final String fixValue;
            if (StringUtils.isNotEmpty(reusePath)) { // 变化了
                // On a hit, only the query-free part is swapped, so any query survives; dropping
                // the first 10 characters ("reportlets") makes the value relative again.
                fixValue = current.replace(pathWithoutParam, reusePath).substring("reportlets".length());
            } else {
                fixValue = group;
            }
            sb.append(charArray, last, start - last);
            sb.append(fixValue);
            // Indices refer to the original content, so the length of a replacement never shifts
            // later matches.
            last = start + group.length();
        }
        // The tail after the last match is copied, so text with no matches comes back unchanged.
        sb.append(charArray, last, charArray.length - last);
        return sb.toString();
    }
}
