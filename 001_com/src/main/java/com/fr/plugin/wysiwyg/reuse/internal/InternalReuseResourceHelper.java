/*
 * Fills the local reuse resource store with built-in images and videos packaged as a zip, from
 * either a cloud download or a zip bundled in the jar. Both paths go through downloadAndGenerate,
 * which writes the stream to a temporary zip and then creates one item per matching entry under a
 * localized group. The static progress and cancel fields are shared: the download path reports
 * progress through setProgressValue, which also throws once cancel() has been called and so aborts
 * the work. The jar path copies only the IDs not yet present, runs on its own thread, and reports
 * no progress. Built-in Chinese names are translated to the current locale when a matching i18n
 * key exists.
 */
package com.fr.plugin.wysiwyg.reuse.internal;

import com.lorbenex.resource.center.SameIDSolution;
import com.lorbenex.resource.center.item.ReuseResourceItem;
import com.fr.concurrent.FineExecutors;
import com.fr.decision.base.util.UUIDUtil;
import com.fr.file.FileCommonUtils;
import com.fr.general.CloudCenter;
import com.fr.general.GeneralContext;
import com.fr.general.http.HttpClient;
import com.fr.locale.InterProviderFactory;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.wysiwyg.cross.ContextIOUtils;
import com.fr.plugin.wysiwyg.cross.CrossDesignerHelper;
import com.fr.plugin.wysiwyg.env.EnvManager;
import com.fr.plugin.wysiwyg.reuse.ReuseResourceInfoManager;
import com.fr.plugin.wysiwyg.reuse.ReuseResourceType;
import com.fr.plugin.wysiwyg.reuse.utils.ReuseResourceUtils;
import com.fr.retry.Function;
import com.fr.stable.ArrayUtils;
import com.fr.stable.CommonUtils;
import com.fr.stable.StableUtils;
import com.fr.stable.StringUtils;
import com.fr.stable.collections.combination.Pair;
import com.fr.zip4j.core.ZipFile;
import com.fr.zip4j.exception.ZipException;
import com.fr.zip4j.model.FileHeader;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.ExecutionException;
import java.util.function.Consumer;

import org.jetbrains.annotations.Nullable;

/**
 * zip解析工具
 */
public class InternalReuseResourceHelper {

    /**
     * Shared by all callers and meant to be read while an update is running. It runs from 0 to 1
     * across the download and generation phases.
     */
    private static double progressValue = 0;

    /* 总进度为 下载进度 * 0.7 + 逐条解析进度 * 0.3  */
    public static double getProgressValue() {
        return progressValue;
    }

    /**
     * Stays true until reset(). Until then, every progress report throws, so reset() must run
     * before a new update.
     */
    private static boolean cancel = false;

    public static void cancel() {
        cancel = true;
    }

    public static boolean isCancel() {
        return cancel;
    }

    private static void setProgressValue(double progressValue) {
        // Throwing here, from inside the progress callbacks, is what stops the download loop or
        // the per-entry loop.
        if (cancel) {
            throw new RuntimeException("cancel update internal reuse resource");
        }

        InternalReuseResourceHelper.progressValue = progressValue;
    }

    public static void reset() {
        progressValue = 0;
        cancel = false;
    }


    /**
     * 更新内置重用资源
     *
     * @param props 属性
     * @throws Exception 异常
     */
    public static void updateInternalReuseResource(Map<String, String> props) throws Exception {
        // Clears any earlier cancel. Without it, a previous cancel() would abort this update at
        // its first progress report.
        reset();
        InternalReuseResourceHelper.updateInternalReuseResource(
                downloadProcess -> setProgressValue(downloadProcess * 0.7),
                generateProcess ->  setProgressValue(0.7 + generateProcess * 0.3),
                props
        );
    }

    /**
     * 更新内置重用资源
     *
     * @param downloadProcess 下载进度
     * @param generateProcess 生成进度
     * @param props 属性
     * @throws Exception Exception
     */
    public static void updateInternalReuseResource(Consumer<Double> downloadProcess,
                                                   Consumer<Double> generateProcess,
                                                   Map<String, String> props)
            throws Exception{

        HttpClient httpClient = new HttpClient(EnvManager.getValueCheckOpenDebug(CloudCenter.getInstance().acquireUrlByKind("fvs.internal.reuse.resource")));
        httpClient.asGet();

        // Any status other than 200 throws before anything is written.
        if (httpClient.getResponseCode() == HttpURLConnection.HTTP_OK){
            // The fraction below divides cumulative bytes by the declared content length.
            double size = httpClient.getContentLength();

            downloadAndGenerate(httpClient.getResponseStream(), i->{
                downloadProcess.accept((i)/size);
            }, generateProcess, null, props);
        } else {
            throw new RuntimeException(String.format("download fvs reuse error, response code: %s", httpClient.getResponseCode()));
        }

    }

    /**
     *
     * @param inputStream 内置重用资源的输入流
     * @param consumer 下载中的动作
     * @param generateProcess 生成中的动作
     * @param filter 过滤器
     * @param props 属性
     * @throws Exception 异常
     */
    private static void downloadAndGenerate(InputStream inputStream, @Nullable Consumer<Integer> consumer,
                                            @Nullable Consumer<Double> generateProcess, @Nullable Function<String, Boolean> filter,
                                            Map<String, String> props)
            throws Exception{
        // The temporary zip has a random UUID name, so concurrent runs do not collide. The finally
        // block deletes it whether or not generation succeeds.
        File file = ContextIOUtils.createTempFile(UUIDUtil.generate() + ".zip");

        FileOutputStream writer = null;
        try {
            StableUtils.makesureFileExist(file);
            String abstractFilePath = FileCommonUtils.getAbsolutePath(file);
            writer = new FileOutputStream(abstractFilePath);

            byte[] buf = new byte[1024];
            int len;
            int i = 0;
            while ((len = inputStream.read(buf)) > 0) {
                writer.write(buf, 0, len);
                buf = new byte[1024];
                i += len;
                if (consumer != null) {
                    // Receives the cumulative byte count, not the size of this chunk.
                    consumer.accept(i);
                }
            }
            writer.flush();
            // The writer is closed before the zip is opened so that all bytes are on disk. The
            // later closeQuietly calls run again only to cover the failure paths.
            writer.close();
            inputStream.close();

            // A null filter accepts every image and video entry. A null generateProcess reports
            // nothing.
            writeReuseFile(file, filter, generateProcess, props);
        } finally {
            closeQuietly(writer);
            closeQuietly(inputStream);
            CommonUtils.deleteFile(file);
        }

    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                FineLoggerFactory.getLogger().error(e.getMessage(), e);
            }
        }
    }

    /**
     *  将重用资源写入本地
     * @param file 重用资源的.zip文件
     * @param filter 过滤器
     * @param generateProcess 按照重用资源逐条写入本地的任务进度
     * @throws ZipException
     * @throws IOException
     */
    private static void writeReuseFile(File file, @Nullable Function<String, Boolean> filter,
                                       Consumer<Double> generateProcess, Map<String, String> props)
            throws ZipException, IOException, InterruptedException, ExecutionException {
        // A missing file is silently skipped, and no groups are created.
        if(file != null && file.exists()) {

            String fvsGroup = InterProviderFactory.getProvider().getLocText("FR-Plugin_Internal_Reuse_Resource_Group");
            // Creates the same localized group at the root of both IMAGE and VIDEO so that entries
            // of either type have a place to go.
            ReuseResourceInfoManager.createGroup(ReuseResourceType.IMAGE, new String[0], fvsGroup);
            ReuseResourceInfoManager.createGroup(ReuseResourceType.VIDEO, new String[0], fvsGroup);

            ZipFile zipFile = ContextIOUtils.createZipFile(file);
            zipFile.setFileNameCharset(StandardCharsets.UTF_8.name());
            List<FileHeader> fileHeaderList = zipFile.getFileHeaders();
            int len = fileHeaderList.size();
            for (int i = 0; i < len; i++) {
                if (generateProcess != null) {
                    // Progress is reported before each entry, so with 4 entries it reads 0, 0.25,
                    // 0.5 and 0.75. 1.0 is never reported here.
                    generateProcess.accept((i + 0D)/len);
                }
                FileHeader fileHeader = fileHeaderList.get(i);

                writeSingleReuseFile(fileHeader, filter, fvsGroup, zipFile, props);
            }
        }
    }

    /**
     *  将重用资源逐条写入本地
     *
     * @param fileHeader zip文件的镜像
     * @param filter 过滤器
     * @param fvsGroup 组名
     * @param zipFile 重用资源.zip文件
     * @throws ZipException
     * @throws IOException
     */
    private static void writeSingleReuseFile(FileHeader fileHeader,
                                             @Nullable Function<String, Boolean> filter,
                                             String fvsGroup,
                                             ZipFile zipFile,
                                             Map<String, String> props)
            throws ZipException, IOException {
        // 过滤macOS存档文件
        String fileName = fileHeader.getFileName();
        // Entries from macOS archive metadata folders are skipped.
        if (fileName.contains("__MACOSX")) {
            return;
        }

        ReuseResourceType reuseResourceType = null;
        // The type is chosen by file suffix alone. Entries matching neither suffix, such as
        // directories, are skipped.
        if (fileName.endsWith(ReuseResourceType.IMAGE.fileSuffix())){
            reuseResourceType = ReuseResourceType.IMAGE;
        } else if (fileName.endsWith(ReuseResourceType.VIDEO.fileSuffix())){
            reuseResourceType = ReuseResourceType.VIDEO;
        }

        if (reuseResourceType == null){
            return;
        }

        // A filter returning true means skip this entry.
        if (filter != null && filter.apply(fileName)) {
            return;
        }

        // 创建重用资源item
        FineLoggerFactory.getLogger().info("[fvs reuse] start create {}", fileName);

        // The item name is derived from the last path segment only, ignoring the folders that hold
        // it in the zip.
        String reuseName = ReuseResourceUtils.reuseNameFromFileName(fileName.substring(fileName.lastIndexOf("/")+ 1));
        reuseName = dealLocaleName(reuseName);
        // The entry stream is closed by try-with-resources once createItem returns.
        // SameIDSolution.CANCEL is passed as the policy for an ID that already exists.
        try (InputStream inputStream = zipFile.getInputStream(fileHeader);){
            ReuseResourceInfoManager.createItem(reuseResourceType,
                    new String[]{fvsGroup},
                    reuseName,
                    props,
                    inputStream,
                    false,
                    SameIDSolution.CANCEL);
        }
        FineLoggerFactory.getLogger().info("[fvs reuse] end create {}", fileName);

    }


    /**
     * 内置的重用资源id
     */
    private static final String[] reuseIDsInJAR = {"6fc28aa1-fc8f-4996-9c1a-749f48604e3d", "317bd1ca-9f94-448d-b4ca-d57eb331eb14", "eaf50410-897c-4670-9e67-5218ee2baf37", "20e6365b-3a64-4221-9a39-139a4a1744d0",
            "5ef14ee3-4dc6-4c84-9440-46d340bf2e45", "5ea63803-084e-4cea-a4e5-f8ec8bf82f2e", "d6f16d8b-d370-4eca-989d-b1f9b88c20a3", "cc77367a-9148-41e4-8911-6f0046497719",
            "43007b3b-e09b-4a1e-b7c3-fdbb557fa355", "9a204e67-239c-465c-bdce-108fd3c61db1", "cb2dfb0d-36a8-494c-b8e7-40196bc17184", "44dc6078-626d-48e7-b498-5cac1bd4700f", "655d876e-0f17-47df-a97e-3031f04d1cd4", "d0754692-932e-4c12-8a66-936a0c9250b9",
            "0d6d5461-3d61-43a0-863c-7ce3630d4bb0", "ec1144b1-d54b-43a1-a424-b78ba5fca6d4", "0cba87ff-9f10-45d3-ae43-9fc8b1c8f951", "d11da066-a474-47a9-8134-4c8537d3a194",
            "84b4a16b-fbfd-458f-bd88-2ba5c0140254", "0580109d-17a6-42f3-ba1d-c55cb6652d52", "dc90c900-ef02-4d16-90f1-ff8c7ccfeb8b", "bc896f0b-6709-4a36-b8dc-58c651610569",
            "83343777-0457-483f-bc9d-4fc40b28a7b7", "eb494045-9be3-4f6e-b726-ec3f4c02ea68", "fa86b042-2129-4c92-a238-22c6dc141eee", "54f2e786-337a-486a-84e3-8af1de6f0872",
            "6dd81426-71e7-43c1-ac17-ab84e056b38d", "8ead467d-fdb5-42a1-b11b-47d62b2b7fe3"};


    /**
     * 根据id判断是否为内置的重用资源。(jar)
     * @param id 重用资源id
     * @return 是否
     */
    public static boolean reuseIDInJAR(String id){
        // Tells whether an ID belongs to the fixed list of resources bundled in the jar.
        return ArrayUtils.contains(reuseIDsInJAR, id);
    }

    /**
     * 从jar包复制缺少的内置重用资源
     */
    public static void copyInternalReuseResourceFromJar(Map<String, String> props) {
        // Runs on a separate named thread, so the caller returns at once. Failures are only
        // logged.
        FineExecutors.newThread(() -> {
            final List<String> needCopyIDs = new ArrayList<>();
            for (String id : reuseIDsInJAR) {
                if (!ReuseResourceInfoManager.alreadyHas(id)){
                    needCopyIDs.add(id);
                }
            }

            // Skips reading the bundled zip when every bundled ID is already present.
            if(needCopyIDs.size() == 0) {
                return;
            }

            try {
                try (InputStream inputStream = ContextIOUtils.IOUtils.readResource("/com/fr/plugin/wysiwyg/designer/reuse/reuse.zip")){
                    // No progress callbacks are passed, so setProgressValue is never called and
                    // the cancel flag does not affect this copy.
                    downloadAndGenerate(inputStream, null, null, fileName ->{
                        String[] splits = fileName.split("/");
                        // Entries with no folder in their path are skipped.
                        if (splits.length <= 1) {
                            return true;
                        }
                        // The parent folder of each file is taken as its resource ID: in
                        // "a/<id>/x.png", splits[length - 2] is <id>. Only IDs still missing are
                        // kept.
                        return !needCopyIDs.contains(splits[splits.length - 2]);
                    }, props);
                }

            } catch (Exception e) {
                FineLoggerFactory.getLogger().error(e.getMessage(), e);
            }
        }, "InternalReuseResourceHelper.copyInternalReuseResourceFromJar").start();
    }


    /**
     * Builds a fresh map with the workspace user as creator and the current epoch milliseconds as
     * create time.
     */
    public static Map<String, String> propsWithCreator(){
        Map<String, String> props = new HashMap<>();
        props.put(ReuseResourceItem.PropertyKey.CREATOR.getNameInXML(), CrossDesignerHelper.getCrossDesignerOperate().workspaceUserName());
        props.put(ReuseResourceItem.PropertyKey.CREATE_TIME.getNameInXML(), String.valueOf(System.currentTimeMillis()));
        return props;
    }

    /**
     * Reverse lookup from Chinese display text to i18n key. It is built once on first use outside
     * the China locale and then reused.
     */
    private static Map<String, String> chinaNameI18nKeyMap = null;
    private static String dealLocaleName(String name) {
        if (StringUtils.isBlank(name)) {
            return name;
        }
        // Under Locale.CHINA the name is returned as stored.
        if (GeneralContext.getLocale() != Locale.CHINA) {
            if (chinaNameI18nKeyMap == null) {
                chinaNameI18nKeyMap = new HashMap<>();
                try {
                    ResourceBundle resourceBundle = ResourceBundle.getBundle("com.fr.plugin.wysiwyg.i18n.reuse", Locale.CHINA, InternalReuseResourceHelper.class.getClassLoader());
                    // If the bundle cannot be loaded, the map stays empty and names pass through
                    // untranslated.
                    resourceBundle.keySet().forEach(key -> chinaNameI18nKeyMap.put(resourceBundle.getString(key), key));
                } catch (Throwable ignore) {
                }
            }

            // Trailing digits are split off so that a numbered name such as "X12" can match the
            // base text "X" and keep its "12".
            Pair<String, String>  pair = splitName(name);
            String chinaName = pair.getFirst();
            String number = pair.getSecond();

            if (chinaNameI18nKeyMap.containsKey(chinaName)) {
                String i18nKey = chinaNameI18nKeyMap.get(chinaName);

                String i18nValue = InterProviderFactory.getProvider().getLocText(i18nKey);
                // When the provider returns nothing, or echoes the key back, the original name is
                // kept.
                if (StringUtils.isNotEmpty(i18nValue) && !StringUtils.equals(i18nKey, i18nValue)) {
                    return i18nValue + number;
                }
            }
        }
        return name;
    }

    private static Pair<String, String> splitName(String name) {
        String prefix = name;

        // Strips trailing digits one at a time: "Name12" leaves prefix "Name". An all-digit name
        // leaves an empty prefix.
        while (prefix.length() > 0 && prefix.substring(prefix.length() - 1).matches("\\d")) {
            prefix = prefix.substring(0, prefix.length() - 1);
        }

        // The second part is the name with the prefix removed: ("Name", "12"). For "123",
        // replacing the empty prefix leaves "123" as the number part.
        return new Pair<>(prefix, name.replace(prefix, ""));
    }
}
