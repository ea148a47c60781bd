/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Reads the head of a multipart/form-data upload with one file part: the boundary line and the
 * part's headers, up to the blank line. The stream is left at the first byte of the file.
 */
public class PostParseUtils {

    private static final int MAX_LINE = 8192;

    public static ParseResult parse(InputStream in, String charset) throws IOException {
        Charset cs = charset == null ? StandardCharsets.UTF_8 : Charset.forName(charset);
        String first = readLine(in, cs);
        while (first != null && first.isEmpty()) {
            first = readLine(in, cs);
        }
        if (first == null || !first.startsWith("--")) {
            throw new IOException("not a multipart upload");
        }
        // the delimiter as it stands in the body, "--" and the boundary; the file part ends at CR LF, the delimiter, "--"
        String boundary = first;
        String fileName = null;
        String contentType = null;
        String line;
        while ((line = readLine(in, cs)) != null && !line.isEmpty()) {
            String lower = line.toLowerCase(Locale.ROOT);
            if (lower.startsWith("content-disposition:")) {
                fileName = attribute(line, "filename");
            } else if (lower.startsWith("content-type:")) {
                contentType = line.substring("content-type:".length()).trim();
            }
        }
        if (line == null) {
            throw new IOException("upload ends before the file");
        }
        if (fileName != null) {
            fileName = fileName.replace('\\', '/');
            fileName = fileName.substring(fileName.lastIndexOf('/') + 1);
        }
        return new ParseResult(fileName, contentType, boundary);
    }

    private static String attribute(String header, String name) {
        String lower = header.toLowerCase(Locale.ROOT);
        int at = lower.indexOf(name + "=");
        if (at < 0) {
            return null;
        }
        String rest = header.substring(at + name.length() + 1).trim();
        if (rest.startsWith("\"")) {
            int end = rest.indexOf('"', 1);
            return end < 0 ? rest.substring(1) : rest.substring(1, end);
        }
        int semi = rest.indexOf(';');
        return semi < 0 ? rest : rest.substring(0, semi).trim();
    }

    /** A line without its CR LF; null at the end of the stream. */
    private static String readLine(InputStream in, Charset cs) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int b;
        boolean any = false;
        while ((b = in.read()) >= 0) {
            any = true;
            if (b == '\n') {
                break;
            }
            if (out.size() >= MAX_LINE) {
                throw new IOException("header line too long");
            }
            out.write(b);
        }
        if (!any) {
            return null;
        }
        byte[] bytes = out.toByteArray();
        int len = bytes.length > 0 && bytes[bytes.length - 1] == '\r' ? bytes.length - 1 : bytes.length;
        return new String(bytes, 0, len, cs);
    }
}
