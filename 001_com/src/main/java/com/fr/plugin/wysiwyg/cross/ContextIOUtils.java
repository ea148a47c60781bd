/*
 * Guards the plugin's file and resource I/O by checking paths before handing them to platform I/O
 * helpers. The full check, checkInvalidIOPath, rejects three kinds of path: those flagged by
 * BaseWebUtils or equal to "..", those ending in a forbidden extension, and those outside a
 * whitelist of destination prefixes. That whitelist gets its default folders lazily, once
 * ContextUtils reports FTP and resources ready. Uploaded multipart bodies and zip archives pass
 * file-signature checks before their contents are written, and extraction also needs its target
 * registered beforehand through registerUnzipDestination. A temp folder under WEB-INF/temp is
 * reset on demand and swept of files older than one day by a scheduled task.
 */
package com.fr.plugin.wysiwyg.cross;

import com.fr.BaseWebUtils;
import com.fr.base.core.IgnoreBytesInputStream;
import com.fr.base.core.ParseResult;
import com.fr.base.core.PostParseUtils;
import com.fr.decision.webservice.exception.general.SpecialCharProhibitException;
import com.fr.form.main.Form;
import com.fr.io.base.ResourcePaths;
import com.fr.io.context.ResourceModuleContext;
import com.fr.io.repository.FineFileEntry;
import com.fr.log.FineLoggerFactory;
import com.fr.module.ModuleContext;
import com.fr.plugin.wysiwyg.ContextUtils;
import com.fr.plugin.wysiwyg.common.DuchampFileTypeInspector;
import com.fr.plugin.wysiwyg.io.exception.ZipIOLogger;
import com.fr.plugin.wysiwyg.io.operator.fromzip.remote.ZipTplHelper;
import com.fr.plugin.wysiwyg.scheduler.SchedulerHelper;
import com.fr.stable.ArrayUtils;
import com.fr.stable.Filter;
import com.fr.stable.StableUtils;
import com.fr.stable.StringUtils;
import com.fr.stable.collections.combination.Pair;
import com.fr.third.org.apache.commons.io.FilenameUtils;
import com.fr.web.help.ResourceWriter;
import com.fr.workspace.WorkContext;
import com.fr.workspace.resource.WorkResource;
import com.fr.zip4j.core.ZipFile;
import com.fr.zip4j.exception.ZipException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.servlet.http.HttpServletRequest;

public class ContextIOUtils {

    /**
     * Prefixes that unzip and unzipFVS may extract into, stored normalized by FilenameUtils; it
     * starts empty, so every extraction is rejected until registerUnzipDestination adds an entry.
     */
    private final static Set<String> UNZIP_DESTINATION_WHITELIST = new HashSet<>();
    /**
     * Entry suffixes, without the dot and compared case-sensitively, that skip the signature check
     * during extraction; for example "a.cpt" skips it but "a.CPT" does not.
     */
    private final static Set<String> UNZIP_ENTRY_TEXT_FILE_TYPE_WHITELIST = new HashSet<>(Arrays.asList("js", "xml", "chart", "ec", "tpl", "cpt", "license"));
    /**
     * Prefixes that checked read/write paths must start with, either as given or after
     * normalization; filled by registerIODestination and by registerDefaultIODestinations.
     */
    private final static Set<String> WRITE_READ_DESTINATION_WHITELIST = new HashSet<>();

    /**
     * Set once the default destinations have been added, so later calls to
     * registerDefaultIODestinations do nothing.
     */
    private static boolean registerDefault = false;

    /**
     * Each extension includes its leading dot and is matched against the end of the path; a
     * matching path is refused by the checks, or skipped when it is an archive entry.
     */
    private final static Set<String> forbiddenExtensions = new HashSet<String>(Arrays.asList(new String[]{".class", ".java", ".jsp", ".jspx", ".iml", ".properties", ".jar", ".exe", ".php", ".py", ".sh", ".bat", ".cmd", ".com"}));

    // multipart 上传文件结束标志 => \r\n--
    private final static byte[] NEW_LINE_BYTES = {0x0D, 0x0A};
    private final static byte[] BOUNDARY_END = {0x2D, 0x2D};

    /**
     * Computed during class initialization from localWebInfPath, so these keep the workspace
     * location current at that moment even if the workspace later changes.
     */
    public final static String WEBINF_LOCAL_DIR_ABSOLUTE_PATH = localAbsolutePath("local");
    public final static String WEBINF_TEMP_DIR_ABSOLUTE_PATH = localAbsolutePath("temp");
    private final static String DUCHAMP_TPL_TEMP = "duchamp_tpl_temp";
    private final static String DOT = ".";

    private static String localAbsolutePath(String relativePathOfWebinf) {
        return StableUtils.pathJoin(localWebInfPath(), relativePathOfWebinf);
    }

    /**
     * Uses the resource module's work root when useLocalSeedPath holds, and otherwise falls back
     * to the WEB-INF-based path.
     */
    private static String localAbsolutePathDepResourceModule(String relativePathOfWebinf) {
        if (useLocalSeedPath(relativePathOfWebinf)) {
            return StableUtils.pathJoin(localWebInfPathDepResourceModule(), relativePathOfWebinf);
        }
        return localAbsolutePath(relativePathOfWebinf);
    }

    /**
     * True only for a local workspace with the seed file server enabled and a path that
     * ResourcePaths treats as a resource.
     */
    private static boolean useLocalSeedPath(String relativePathOfWebinf) {
        return WorkContext.getCurrent().isLocal() && ContextUtils.openSeedFileServer() && ResourcePaths.isResource(relativePathOfWebinf);
    }

    /**
     * In isolation mode the module root is not used: an error is logged with a fresh exception to
     * record the stack, and the workspace path is returned instead.
     */
    private static String localWebInfPathDepResourceModule() {
        if (ResourceIOUtils.isIsolationMode()) {
            FineLoggerFactory.getLogger().error("resource module is not ready, but use it", new RuntimeException());
            return WorkContext.getCurrent().getPath();
        }
        return ResourceModuleContext.getConfig().getWorkRoot();
    }

    /**
     * Finds WEB-INF in one of three ways. A local workspace uses its own path. An install home of
     * "." cuts this class's resource path just before webroot/WEB-INF and re-appends that segment,
     * so "/x/webroot/WEB-INF/classes/com/fr/" gives "/x/webroot/WEB-INF". Otherwise the result is
     * installHome/webapps/webroot/WEB-INF. Any throwable is logged and null is returned.
     */
    private static String localWebInfPath() {
        try {
            if (WorkContext.getCurrent().isLocal()) {
                return WorkContext.getCurrent().getPath();
            }
            if (StringUtils.equals(StableUtils.getInstallHome(), DOT)) {
                String temp = StableUtils.pathJoin("webroot", "WEB-INF");
                String classPath = ContextUtils.class.getResource("").getPath();
                return StableUtils.pathJoin(classPath.substring(0, classPath.indexOf(temp)), temp);
            }
            String temp = StableUtils.pathJoin("webapps", "webroot", "WEB-INF");
            return StableUtils.pathJoin(StableUtils.getInstallHome(), temp);
        } catch (Throwable t) {
            FineLoggerFactory.getLogger().error(t.getMessage(), t);
        }
        return null;
    }

    /**
     * Deletes the whole duchamp_tpl_temp folder and recreates it empty, then gives the scheduler a
     * cleanup task for it; the task reads the current time each time it runs, not at registration.
     */
    public static void clearDuchampTempDir() {
        File folder = new File(StableUtils.pathJoin(WEBINF_TEMP_DIR_ABSOLUTE_PATH, DUCHAMP_TPL_TEMP));
        StableUtils.deleteFile(folder);
        StableUtils.mkdirs(folder);
        SchedulerHelper.registerRunnable(() -> deleteTempFile(folder, System.currentTimeMillis()));
    }

    /**
     * Walks the tree depth-first and deletes only regular files last modified more than one day
     * before now, so a file 25 hours old goes and one 23 hours old stays; directories themselves
     * are never deleted.
     */
    private static void deleteTempFile(File file, long now) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File temp : files) {
                    deleteTempFile(temp, now);
                }
            }
        } else {
            if (now - file.lastModified() > TimeUnit.DAYS.toMillis(1)) {
                FineLoggerFactory.getLogger().info(String.format("delete temp file :%s because it alive beyond one day", file.getPath()));
                StableUtils.deleteFile(file);
            }
        }
    }

    /**
     * The name is placed under temp/duchamp_tpl_temp, and the full path still goes through the
     * extension and destination checks.
     */
    public static File createTempFile(String fileName) {
        return createFile(StableUtils.pathJoin(WEBINF_TEMP_DIR_ABSOLUTE_PATH, DUCHAMP_TPL_TEMP, fileName));
    }

    public static File createFileWithRelativePath(String relativePathOfWebinf) {
        return createFile(localAbsolutePathDepResourceModule(relativePathOfWebinf));
    }

    /**
     * Only builds a File object after the path passes checkInvalidIOPath; nothing is created on
     * disk here.
     */
    public static File createFile(String path) {
        checkInvalidIOPath(path);
        return new File(path);
    }

    /**
     * Only the child name is checked, and without the destination whitelist, so the parent is
     * accepted as given.
     */
    public static File createFile(File parent, String child) {
        checkInvalidIOPathIgnoreDestination(child);
        return new File(parent, child);
    }

    public static ZipFile createZipFile(String path) throws ZipException {
        checkInvalidIOPath( path);
        return new ZipFile(path);
    }

    /**
     * Unlike the String overload, this passes the File on without any path check.
     */
    public static ZipFile createZipFile(File file) throws ZipException {
        return new ZipFile(file);
    }

    /**
     * Checks the template path before letting the platform FormIO parse it.
     */
    public static class FormIO {
        public static Form readForm(String tplPath) throws Exception {
            checkInvalidIOPath(tplPath);
            return com.fr.form.main.FormIO.readForm(tplPath);
        }
    }

    /**
     * Only the strict-path check runs here; extensions and the destination whitelist are not
     * checked.
     */
    @Deprecated
    public static InputStream readResourceByWeb(String path) {
        checkStrictPath(path);
        return ResourceWriter.create().readResourceByWeb(path);
    }

    @Deprecated
    public static class IOUtils {
        @Deprecated
        public static InputStream readResource(String path) {
            checkStrictPath(path);
            return com.fr.general.IOUtils.readResource(path);
        }
    }

    /**
     * Dynamic proxy over the workspace resource: each String argument goes through
     * checkInvalidIOPath, then the same method is invoked on WorkContext.getWorkResource(). Any
     * throwable, including a failed check, is logged and the call returns null instead of
     * throwing, so callers such as writeEntry never see the failure.
     */
    public static WorkResource WorkResource = (WorkResource) Proxy.newProxyInstance(WorkResource.class.getClassLoader(), new Class[]{WorkResource.class}, (proxy, method, args) -> {
        try {
            for (Object arg : args) {
                if (arg instanceof String) {
                    checkInvalidIOPath((String) arg);
                }
            }
            return method.invoke(WorkContext.getWorkResource(), args);
        } catch (Throwable throwable) {
            FineLoggerFactory.getLogger().error(throwable.getMessage(), throwable);
        }
        return null;
    });

    /**
     * Thin wrappers over com.fr.io.utils.ResourceIOUtils: every String path argument passes
     * checkInvalidIOPath first, so a rejected path throws before the platform call.
     * isIsolationMode and close are passed through with no check.
     */
    public static class ResourceIOUtils {

        public static String getRealPath(String path) {
            checkInvalidIOPath( path);
            return com.fr.io.utils.ResourceIOUtils.getRealPath(path);
        }

        public static boolean renameTo(String oldFile, String newFile) {
            checkInvalidIOPath(oldFile);
            checkInvalidIOPath(newFile);
            return com.fr.io.utils.ResourceIOUtils.renameTo(oldFile, newFile);
        }

        public static void copy(String src, String dir) throws IOException {
            checkInvalidIOPath(src);
            checkInvalidIOPath(dir);
            com.fr.io.utils.ResourceIOUtils.copy(src, dir);
        }

        public static boolean createFile(String path) {
            checkInvalidIOPath( path);
            return com.fr.io.utils.ResourceIOUtils.createFile(path);
        }

        public static boolean createDirectory(String dir) {
            checkInvalidIOPath(dir);
            return com.fr.io.utils.ResourceIOUtils.createDirectory(dir);
        }

        public static boolean isDirectory(String path) {
            checkInvalidIOPath( path);
            return com.fr.io.utils.ResourceIOUtils.isDirectory(path);
        }
        
        public static String getName(String path) {
            checkInvalidIOPath( path);
            return com.fr.io.utils.ResourceIOUtils.getName(path);
        }
        
        public static boolean exist(String path) {
            checkInvalidIOPath( path);
            return com.fr.io.utils.ResourceIOUtils.exist(path);
        }

        public static String[] list(String dir) {
            checkInvalidIOPath( dir);
            return com.fr.io.utils.ResourceIOUtils.list(dir);
        }

        public static String[] list(String dir, Filter<String> filter) {
            checkInvalidIOPath( dir);
            return com.fr.io.utils.ResourceIOUtils.list(dir, filter);
        }

        public static FineFileEntry getEntry(String path) {
            checkInvalidIOPath( path);
            return com.fr.io.utils.ResourceIOUtils.getEntry(path);
        }

        public static FineFileEntry[] listEntry(String dir) {
            checkInvalidIOPath( dir);
            return com.fr.io.utils.ResourceIOUtils.listEntry(dir);
        }

        public static boolean isDirectoryExist(String dir) {
            checkInvalidIOPath(dir);
            return com.fr.io.utils.ResourceIOUtils.isDirectoryExist(dir);
        }

        public static URL toURL(String path) {
            checkInvalidIOPath(path);
            return com.fr.io.utils.ResourceIOUtils.toURL(path);
        }

        public static InputStream read(String path) {
            checkInvalidIOPath(path);
            return com.fr.io.utils.ResourceIOUtils.read(path);
        }

        public static void read(String path, OutputStream outputStream) {
            checkInvalidIOPath(path);
            com.fr.io.utils.ResourceIOUtils.read(path, outputStream);
        }
        
        public static byte[] readBytes(String path) {
            checkInvalidIOPath(path);
            return com.fr.io.utils.ResourceIOUtils.readBytes(path);
        }

        public static void write(String path, InputStream inputStream) {
            checkInvalidIOPath(path);
            com.fr.io.utils.ResourceIOUtils.write(path, inputStream);
        }

        public static boolean tryWrite(String path, InputStream data) {
            checkInvalidIOPath( path);
            return com.fr.io.utils.ResourceIOUtils.tryWrite(path, data);
        }

        public static void write(String path, String data) {
            checkInvalidIOPath(path);
            com.fr.io.utils.ResourceIOUtils.write(path, data);
        }

        public static boolean tryWrite(String path, String data) {
            checkInvalidIOPath( path);
            return com.fr.io.utils.ResourceIOUtils.tryWrite(path, data);
        }

        public static void write(String path, byte[] data) {
            checkInvalidIOPath(path);
            com.fr.io.utils.ResourceIOUtils.write(path, data);
        }

        public static boolean tryWrite(String path, byte[] data) {
            checkInvalidIOPath( path);
            return com.fr.io.utils.ResourceIOUtils.tryWrite(path, data);
        }

        public static boolean delete(String path) {
            checkInvalidIOPath( path);
            return com.fr.io.utils.ResourceIOUtils.delete(path);
        }

        public static String getParent(String path) {
            checkInvalidIOPath(path);
            return com.fr.io.utils.ResourceIOUtils.getParent(path);
        }

        public static long lastModified(String path) {
            checkInvalidIOPath(path);
            return com.fr.io.utils.ResourceIOUtils.lastModified(path);
        }

        public static long getLength(String path) {
            checkInvalidIOPath(path);
            return com.fr.io.utils.ResourceIOUtils.getLength(path);
        }

        public static long getLengthRecursive(String path) {
            checkInvalidIOPath(path);
            return com.fr.io.utils.ResourceIOUtils.getLengthRecursive(path);
        }
        
        /**
         * Only the destination path is checked; the local source folder is not.
         */
        public static void copyFolder2ResourceRepository(File src, String path) throws IOException {
            checkInvalidIOPath(path);
            com.fr.io.utils.ResourceIOUtils.copyFolder2ResourceRepository(src, path);
        }
        
        public static boolean isIsolationMode() {
            return com.fr.io.utils.ResourceIOUtils.isIsolationMode();
        }

        public static void close(InputStream in) {
            com.fr.io.utils.ResourceIOUtils.close(in);
        }
    }

    /**
     * Parses the multipart header from the request stream, then wraps the rest of the stream in
     * IgnoreBytesInputStream with the closing marker bytes. The extension comes from the uploaded
     * file name, or from the sub-MIME type when the name has none. The stream is returned, paired
     * with the parse result, only after its signature is checked against that extension.
     */
    public static Pair<ParseResult, InputStream> getFileFromReq(HttpServletRequest req) throws Exception {
        InputStream inputStream = req.getInputStream();
        ParseResult parseResult = PostParseUtils.parse(inputStream, req.getCharacterEncoding());
        // CRLF, the boundary text and "--" are concatenated; for example boundary "abc" yields the
        // bytes of "\r\nabc--".
        byte[] boundaryBytes = ArrayUtils.addAll(NEW_LINE_BYTES, ArrayUtils.addAll(parseResult.getBoundary().getBytes(), BOUNDARY_END));
        InputStream stream = new IgnoreBytesInputStream(inputStream, boundaryBytes);
        String ext = parseResult.getFileExtension();
        if (StringUtils.isEmpty(ext)) {
            ext = parseResult.getSubMime();
        }
        return new Pair<>(parseResult, DuchampFileTypeInspector.checkFileSignatureSuffix(stream, ext));
    }

    /**
     * Extracts an archive stream into destination, which must match an unzip whitelist prefix.
     * Each file entry is read fully into memory before it is written, and directory entries
     * produce no write.
     */
    public static void unzip(InputStream inputStream, String destination) throws IOException {
        checkUnzipDestination(destination);
        // The archive itself must carry a zip signature before any entry is read.
        ZipInputStream zis = new ZipInputStream(DuchampFileTypeInspector.checkFileSignatureSuffix(inputStream, "zip"));
        ZipEntry entry; // 循环读出zipInputStream对象所有的压缩实体对象
        while ((entry = zis.getNextEntry()) != null) {
            if (!entry.isDirectory()) {
                //将当前文件的字节读入到字节输出流中
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len;
                byte[] headers = null;
                while ((len = zis.read(buffer)) > 0) {
                    baos.write(buffer, 0, len);
                    // Only the first non-empty read sets headers. If that chunk is shorter than
                    // ten bytes the remaining positions stay zero from the fresh buffer, and an
                    // empty entry leaves headers null.
                    if (headers == null){
                        // 取首块的前10个字节用于文件签名校验
                        headers = Arrays.copyOf(buffer, 10);
                    }
                }
                // The entry name is joined under destination and written through the WorkResource
                // proxy, so the combined path is checked there and any failure is logged rather
                // than thrown.
                writeEntry( destination, entry.getName(), baos.toByteArray(), headers);
                zis.closeEntry();
            }
            // 关闭当前压缩实体
            zis.closeEntry();

        }
        zis.close();
    }

    /**
     * Extracts an archive already on disk through ZipTplHelper's cache, which is built first and
     * removed in the finally block even if listing fails. Each file is written inside its own try,
     * so one failing entry is logged and the rest still extract.
     */
    public static void unzipFVS(String zipFilePath, String destination) {
        checkUnzipDestination(destination);
        ZipTplHelper.createCacheZipFile(zipFilePath);
        try {
            List<String> files = ZipTplHelper.localListOnlyFile(zipFilePath);
            for (String file : files) {
                try(InputStream fileInputStream = ZipTplHelper.localOpenStream(zipFilePath, file)) {
                    writeEntry4FVS(destination, file, fileInputStream);
                } catch (Exception e) {
                    ZipIOLogger.error("write2cache error, zipFilePath is {}, destination is {}", zipFilePath, destination);
                }
            }
        } finally {
            ZipTplHelper.removeCacheZipFile(zipFilePath);
        }
    }

    /**
     * Skips entries with forbidden extensions silently instead of failing the whole archive; other
     * entries outside the text whitelist must pass a signature check on their header bytes before
     * being written.
     */
    private static void writeEntry( String destination, String entryPath, byte[] data, byte[] headers) {
        if (forbiddenFile(entryPath)) {
            return;
        }
        // The suffix is everything after the last dot, so "img/logo.png" gives "png"; a name with
        // no dot yields the whole name, because lastIndexOf returns -1 and the substring starts at
        // 0.
        String suffix = entryPath.substring(entryPath.lastIndexOf(".") + 1);
        if (!UNZIP_ENTRY_TEXT_FILE_TYPE_WHITELIST.contains(suffix)) {
            DuchampFileTypeInspector.checkFileSignatureSuffix(headers, suffix);
        }
        WorkResource.write(StableUtils.pathJoin(destination, entryPath), data);
    }

    /**
     * 写入fvs压缩包中的实体，文本类文件和空的时间戳文件不做文件签名校验
     */
    private static void writeEntry4FVS( String destination, String entryPath, InputStream inputStream) throws IOException{
        if (forbiddenFile(entryPath)) {
            return;
        }
        String suffix = entryPath.substring(entryPath.lastIndexOf(".") + 1);
        // Text suffixes and empty files under timestamp_folder are written as they are, and other
        // entries are written through a signature-checked stream. The || short-circuits, so the
        // timestamp test reads from the stream only for non-text suffixes.
        ResourceIOUtils.write(StableUtils.pathJoin(destination, entryPath), (UNZIP_ENTRY_TEXT_FILE_TYPE_WHITELIST.contains(suffix) || fvsTimestampFile(entryPath, inputStream)) ? inputStream : DuchampFileTypeInspector.checkFileSignatureSuffix(inputStream, suffix));
    }

    /**
     * True when the entry lies under timestamp_folder and the stream returns end of data on its
     * first read.
     */
    private static boolean fvsTimestampFile(String entryPath, InputStream inputStream) throws IOException {
        return entryPath.startsWith("timestamp_folder") && inputStream.read() == -1;
    }

    /**
     * Does nothing before FTP and resources are ready or after it has run once. Each of the six
     * folders is registered in three forms: as a relative name, as an absolute path under WEB-INF,
     * and as the resource-module path. This lets a caller pass any of these forms and still match.
     */
    private static void registerDefaultIODestinations() {
        if (!registerDefault && !ContextUtils.ftpAndResourceNotReady()) {
            List<String> folderNames = Arrays.asList("assets", "local", "reportlets", "assist","schedule", "temp");
            for (String folderName : folderNames) {
                registerIODestination(folderName);
                registerIODestination(localAbsolutePath(folderName));
                registerIODestination(localAbsolutePathDepResourceModule(folderName));
                registerDefault = true;
            }
        }
    }

    /**
     * Stores the normalized form, so "reportlets/./a" and "reportlets/a" register the same prefix.
     */
    public static void registerIODestination(String folderName) {
        WRITE_READ_DESTINATION_WHITELIST.add(FilenameUtils.normalize(folderName));
    }

    /**
     * Full path check, in this order: strict characters, forbidden extensions, then the
     * destination whitelist. A failure throws SpecialCharProhibitException or RuntimeException.
     */
    private static void checkInvalidIOPath(String path) {
        checkInvalidIOPathIgnoreDestination(path);
        checkIODestination(path);
    }

    /**
     * The same checks without the destination whitelist, for callers whose base location is not
     * one of the whitelisted roots.
     */
    public static void checkInvalidIOPathIgnoreDestination(String path) {
        checkStrictPath(path);
        checkForbiddenFile(path);
    }

    private static void checkForbiddenFile(String path) {
        if (forbiddenFile(path)) {
            throw new RuntimeException("forbidden file, invalid path is: " + path);
        }
    }

    public static void registerUnzipDestination(String folderName) {
        UNZIP_DESTINATION_WHITELIST.add(FilenameUtils.normalize(folderName));
    }

    /**
     * No destination check is made during designer startup or before FTP and resources are ready.
     * Otherwise the defaults are registered on first use, and the path, raw or normalized, must
     * start with a whitelisted prefix; for example "reportlets/a/b.cpt" passes through the
     * "reportlets" prefix.
     */
    private static void checkIODestination(String path) {
        if (ModuleContext.isDesignerStartup()) {
            return;
        }
        if (ContextUtils.ftpAndResourceNotReady()) {
            return;
        }
        registerDefaultIODestinations();
        if (WRITE_READ_DESTINATION_WHITELIST.stream().noneMatch(s -> path.startsWith(s) || FilenameUtils.normalize(path).startsWith(s))) {
            throw new RuntimeException("only support write to several folders, invalid path is: " + path);
        }
    }

    /**
     * Same prefix test as checkIODestination, but against the unzip whitelist and with no startup
     * or readiness bypass.
     */
    private static void checkUnzipDestination(String path) {
        if (UNZIP_DESTINATION_WHITELIST.stream().noneMatch(s -> path.startsWith(s) || FilenameUtils.normalize(path).startsWith(s))) {
            throw new RuntimeException("only support unzip to several folders, invalid path is: " + path);
        }
    }
    
    /**
     * Paths that StringUtils.isEmpty accepts pass unchecked. Otherwise a path flagged by
     * BaseWebUtils.isStrictInvalidResourcePath, or exactly "..", is logged and rejected with
     * SpecialCharProhibitException.
     */
    private static void checkStrictPath(String path) {
        if (StringUtils.isEmpty(path)) {
            return;
        }
        if (!BaseWebUtils.isStrictInvalidResourcePath(path) && !StringUtils.equals(path, "..")) {
            return;
        }
        FineLoggerFactory.getLogger().error("com.fr.plugin.wysiwyg.ContextUtils.checkInvalidPath invalid path: {}", new Object[]{path});
        throw new SpecialCharProhibitException();
    }

    /**
     * 通过文件的后缀名判断是否为禁止的文件，主要包含jsp文件、脚本文件和可执行文件
     */
    private static boolean forbiddenFile(String path) {
        // A path with no dot is never forbidden. Otherwise the ending is compared both as given
        // and lower-cased, so "run.SH" matches ".sh", and any name ending in ".com" matches as
        // well.
        if(path.lastIndexOf('.') != -1) {
            for (String e : forbiddenExtensions) {
                if (path.endsWith(e) ||  path.toLowerCase().endsWith(e)) {
                    return true;
                }
            }
        }

        return false;
    }
}
