/*
 * File-name and path helpers: splitting off extensions and base names, joining against the system
 * temp directory, generating unique names per instance, rejecting paths that touch restricted
 * directories, stripping a prefix and finding the parent on slash-separated paths, and peeking at
 * a stream's first bytes for a content check. splitDirectoryNames, removeReportletsPrefix and
 * getParentPath turn backslashes into forward slashes before working on a path.
 */
package com.lorbenex.app.reuse.utils;

import com.lorbenex.app.reuse.core.log.AppReuseLogger;
import com.lorbenex.app.reuse.secure.FileSecurityChecker;
import com.fr.BaseWebUtils;
import com.fr.decision.webservice.exception.general.SpecialCharProhibitException;
import com.fr.general.CommonIOUtils;
import com.fr.stable.CommonUtils;
import com.fr.stable.StableUtils;
import com.fr.stable.StringUtils;
import com.fr.third.javax.annotation.Nonnull;
import com.fr.third.org.apache.commons.io.FileUtils;
import com.fr.third.org.apache.commons.io.FilenameUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

public class ReuseFileUtils {

    @Nonnull
    public static String getSuffix(String fileName) {
        return FilenameUtils.getExtension(fileName);
    }

    public static String getBaseName(String fileName) {
        return FilenameUtils.getBaseName(fileName);
    }

    public static String getName(String fileName) {
        return FilenameUtils.getName(fileName);
    }


    public static String removeQueryParam(String url) {
        if (StringUtils.isEmpty(url)) {
            return StringUtils.EMPTY;
        }
        // Everything from the first '&' on is cut, so "a/b.cpt?x=1&y=2" becomes "a/b.cpt?x=1"; a
        // lone '?' is kept.
        final int i = url.indexOf('&');
        if (i != -1) {
            return url.substring(0, i);
        }
        return url;
    }

    public static String pathJoin(final String... args) {
        return CommonUtils.pathJoin(args);
    }

    public static String absolutePath(String path) {
        // Relative paths are resolved against the JVM temp directory that absoluteDir returns.
        return StableUtils.pathJoin(absoluteDir(), path);
    }

    public static void deleteDirectory(File file) {
        try {
            // Deletion errors are logged and not rethrown, so callers cannot tell whether the
            // delete succeeded.
            CommonIOUtils.deleteFile(file);
        } catch (Exception e) {
            AppReuseLogger.getLogger().error(e.getMessage(), e);
        }
    }


    public static FileNameGenerator uniqueFileNameGenerator() {
        return new FileNameGenerator();
    }


    private static String absoluteDir() {
        return FileUtils.getTempDirectoryPath();
    }


    public static class FileNameGenerator {

        /**
         * Names handed out so far, shared by gen and genDir. A new generator starts empty, so
         * names are unique only within one instance.
         */
        private final Set<String> fileName = new HashSet<>();

        public String gen(String filename) {
            String basename = ReuseFileUtils.getBaseName(filename);
            if (this.fileName.add(basename)) {
                return basename + "." + ReuseFileUtils.getSuffix(filename);
            }
            // On a clash, another '1' is appended until the name is unused, so three requests for
            // report.xlsx give report.xlsx, report1.xlsx and report11.xlsx. Only base names are
            // compared, so a.txt and a.csv also clash.
            while (true) {
                String newName = basename + "1";
                if (this.fileName.add(newName)) {
                    return newName + "." + ReuseFileUtils.getSuffix(filename);
                }
                basename = newName;
            }
        }

        public String genDir(String dir) {
            // Unlike gen, this always appends at least one '1', even on a first request: "out"
            // gives "out1", and a second request gives "out11".
            while (true) {
                String newDir = dir + "1";
                if (this.fileName.add(newDir)) {
                    return newDir;
                }
                dir = newDir;
            }
        }
    }

    /**
     * 对于path 进行验证, 不允许访问 classes、lib、plugins 目录及 .. 等非法路径
     *
     * @param path the path to validate
     */
    public static void checkInvalidPath(String path) {
        if (isInvalidPath(path)) {
            throw new SpecialCharProhibitException();
        }
    }

    public static boolean isInvalidPath(String path) {
        // A path segment exactly equal to classes, lib or plugins is rejected, so "a/lib/b" fails
        // while "mylib/b" passes; a path that is exactly ".." is rejected as well.
        Set<String> directoryNames = Arrays.stream(splitDirectoryNames(path)).collect(Collectors.toSet());
        return BaseWebUtils.isStrictInvalidResourcePath(path)
                || directoryNames.contains("classes")
                || directoryNames.contains("lib")
                || directoryNames.contains("plugins")
                || StringUtils.equals(path, "..");
    }


    public static String[] splitDirectoryNames(String path) {
        if (StringUtils.isEmpty(path)) {
            return new String[0];
        }
        // Backslashes become slashes, and leading and trailing slashes are removed, so "\a\b/"
        // splits into ["a","b"], while "/" leaves an empty string that splits into [""].
        path = path.replace('\\', '/');
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        while (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        return path.split("/");
    }

    public static boolean isValidFile(BufferedInputStream bufferedInputStream, String fileName) throws IOException {
        // Marks the stream's start so that reset can rewind after up to 10 header bytes are read;
        // the caller can then read the whole stream from the beginning.
        bufferedInputStream.mark(10);
        byte[] header = new byte[10];
        bufferedInputStream.read(header, 0, header.length);
        boolean b = FileSecurityChecker.check(header, fileName);
        bufferedInputStream.reset();
        return b;
    }

    /**
     * 将path前缀 reportlets 移除
     *
     * @param path 路径
     */
    public static String removeReportletsPrefix(String path) {
        // An empty path, or exactly "reportlets", gives the empty string. "reportlets\a\b.cpt"
        // becomes "a/b.cpt", and paths without the prefix only have their slashes normalised.
        if (StringUtils.isEmpty(path) || "reportlets".equals(path)) {
            return StringUtils.EMPTY;
        }
        String p = "reportlets/";
        path = path.replace('\\', '/');
        if (path.startsWith(p)) {
            path = path.substring(p.length());
        }
        return path;
    }


    /**
     * 获取文件的父路径
     *
     * @return empty when invalid or root dir
     */
    public static Optional<String> getParentPath(String path) {
        if (StringUtils.isEmpty(path)) {
            return Optional.empty();
        }
        path = path.replace('\\', '/');
        while (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        int pos = path.lastIndexOf('/');
        // pos > 0 excludes both a path with no slash and one whose only slash comes first:
        // "a/b/c/" gives "a/b", while "a" and "/a" give empty.
        if (pos > 0) {
            return Optional.of(path.substring(0, pos));
        }
        return Optional.empty();
    }
}
