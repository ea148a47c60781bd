package com.lorbenex.resource.center.version;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 环境版本号，形如 "1.12.3"：以点分隔的若干段，按段逐个比较，数字段按数值比较，其余按文本比较；
 * 缺少的段当作 0，所以 "1.2" 与 "1.2.0" 相同。空版本号当作 "0"。
 */
public class EnvVersion implements Comparable<EnvVersion> {

    private final List<String> segments;

    private final String text;

    public EnvVersion(String version) {
        this.text = version == null ? "" : version.trim();
        List<String> parts = new ArrayList<>();
        if (!text.isEmpty()) {
            Collections.addAll(parts, text.split("\\."));
        }
        this.segments = parts;
    }

    public static EnvVersion parse(String version) {
        return new EnvVersion(version);
    }

    /**
     * 比较两个版本号：v1 较低时为 -1，相同时为 0，较高时为 1
     */
    public static int compare(String v1, String v2) {
        return Integer.signum(parse(v1).compareTo(parse(v2)));
    }

    /**
     * 主版本号（第一段），没有时为 0
     */
    public int getMajor() {
        return segmentNumber(0);
    }

    /**
     * 次版本号（第二段），没有时为 0
     */
    public int getMinor() {
        return segmentNumber(1);
    }

    private int segmentNumber(int index) {
        if (index >= segments.size()) {
            return 0;
        }
        try {
            return Integer.parseInt(segments.get(index).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public int compareTo(EnvVersion other) {
        int size = Math.max(segments.size(), other.segments.size());
        for (int i = 0; i < size; i++) {
            String a = i < segments.size() ? segments.get(i).trim() : "0";
            String b = i < other.segments.size() ? other.segments.get(i).trim() : "0";
            int result = compareSegment(a, b);
            if (result != 0) {
                return Integer.signum(result);
            }
        }
        return 0;
    }

    private static int compareSegment(String a, String b) {
        boolean numberA = isNumber(a);
        boolean numberB = isNumber(b);
        if (numberA && numberB) {
            return Long.compare(Long.parseLong(a), Long.parseLong(b));
        }
        if (numberA != numberB) {
            // A numeric segment ranks above a text one ("1.0" > "1.0-beta").
            return numberA ? 1 : -1;
        }
        return a.compareTo(b);
    }

    private static boolean isNumber(String s) {
        if (s.isEmpty() || s.length() > 18) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isDigit(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof EnvVersion && compareTo((EnvVersion) o) == 0;
    }

    @Override
    public int hashCode() {
        // Trailing zero segments do not change the version, so they are left out of the hash.
        int end = segments.size();
        while (end > 0 && compareSegment(segments.get(end - 1).trim(), "0") == 0) {
            end--;
        }
        int hash = 1;
        for (int i = 0; i < end; i++) {
            String s = segments.get(i).trim();
            hash = 31 * hash + (isNumber(s) ? Long.valueOf(Long.parseLong(s)).hashCode() : s.hashCode());
        }
        return hash;
    }

    @Override
    public String toString() {
        return text;
    }
}
