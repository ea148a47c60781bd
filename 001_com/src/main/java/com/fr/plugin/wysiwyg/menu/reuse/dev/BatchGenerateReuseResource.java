/*
 * Builds the designer's built-in reuse resources from local folders, and can also pull every
 * resource listed by the shop. generateImage first loads a title-to-purpose map from a 用途.json
 * file at the folder root into the shared static titleMap. It then walks the folder tree, joining
 * directory names with "@" into a title key whose mapped value becomes each image's "purpose"
 * property. For each image and video file the cycle is the same: build default props, carry over
 * ID and UUID from any existing item at the same path and delete that item, create a new item
 * through a generator, attach the main content and a cover, then call done. The shop path
 * downloads each listed file into a local folder and rewrites its version properties.
 */
package com.fr.plugin.wysiwyg.menu.reuse.dev;

import com.lorbenex.resource.center.ReuseResourceInfoManager.ReuseResourceGenerator;
import com.lorbenex.resource.center.core.extension.ResourceCenterExtensions;
import com.lorbenex.resource.center.item.ReuseResourceItem;
import com.lorbenex.resource.center.item.ReuseResourceItemIO;
import com.fr.design.i18n.Toolkit;
import com.fr.general.IOUtils;
import com.fr.general.http.HttpClient;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.wysiwyg.preview.jxbrowser.jscalljava.shop.FVSShopUtils;
import com.fr.plugin.wysiwyg.reuse.ReuseResourceConstants;
import com.fr.plugin.wysiwyg.reuse.ReuseResourceInfoManager;
import com.fr.plugin.wysiwyg.reuse.ReuseResourceType;
import com.fr.plugin.wysiwyg.reuse.internal.InternalReuseResourceHelper;
import com.fr.plugin.wysiwyg.reuse.type.ImageResourceType;
import com.fr.plugin.wysiwyg.reuse.type.UnknownResourceType;
import com.fr.plugin.wysiwyg.reuse.type.VideoResourceType;
import com.fr.plugin.wysiwyg.reuse.utils.ReuseResourceUtils;
import com.fr.plugin.wysiwyg.web.controller.DuchampReuseRequestHelper;
import com.fr.plugin.wysiwyg.web.monitor.MonitorVideoHelper;
import com.fr.stable.StableUtils;
import com.fr.stable.StringUtils;
import com.fr.stable.collections.combination.Pair;
import com.fr.workspace.WorkContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 生成内置的复用资源
 */
public class BatchGenerateReuseResource {

    /**
     * Every generated item is placed in this one group, so an item's storage path depends on this
     * text as well as on its name.
     */
    private static final String GROUP_NAME = Toolkit.i18nText("FR-Plugin_Internal_Reuse_Resource_Group");

    /**
     * Filled by generateTitle4Image(String) and read by generateImage(String, File), so it must be
     * loaded before the folder walk. Keys are title paths such as "Frames@Border"; values have the
     * form "key-id".
     */
    private static Map<String, String> titleMap = new HashMap<>();

    // 从商城下载所有复用资源，并修改其版本属性
    public static void downloadAndModifyReuseFilesFromShop() {
        try {
            // An empty keyword with category "template_type-2" asks the shop's display endpoint
            // for the whole category, with no text filter.
            HashMap<String, String> map = new HashMap<>();
            map.put("searchKeyword", "");
            map.put("cid", "template_type-2");
            HttpClient httpClient = new HttpClient(FVSShopUtils.shopUrl() + "reuses/display", map);
            httpClient.asGet();

            // Any status other than 200 yields an empty string, which skips parsing and
            // downloading entirely.
            String result = httpClient.getResponseCode() == 200 ? httpClient.getResponseText() : StringUtils.EMPTY;
            if (StringUtils.isNotEmpty(result)) {
                JSONObject resultJson = new JSONObject(result);
                JSONArray items = resultJson.optJSONArray("result");
                int len = items.size();
                for (int i = 0; i < len; i++) {
                    JSONObject item = items.optJSONObject(i);
                    // Each entry's fileLoca is both the download key and the file name under the
                    // local download folder.
                    String fileLoca = item.optString("fileLoca");

                    FineLoggerFactory.getLogger().error("================= download file : {}", fileLoca);


                    downloadSingle(fileLoca);
                }
            }
        } catch (IOException e) {

        }
    }

    // 单个下载
    private static void downloadSingle(String fileLoca) throws IOException {
        // All downloads land flat in this fixed folder, which is created if it is missing.
        String path = "/Users/dev/Desktop/fromshop";
        StableUtils.mkdirs(new File(path));
        String itemPath = StableUtils.pathJoin(new String[]{path, fileLoca});

        // fileLoca is URL-encoded as UTF-8 so names with spaces or non-ASCII characters still form
        // a valid query value.
        String itemUrl = "替换成上面注释的url" + URLEncoder.encode(fileLoca, "UTF-8");
        HttpClient itemhttp = new HttpClient(itemUrl);
        itemhttp.asGet();


        // Only a 200 response writes the file and updates its properties; any other status skips
        // this entry without an error.
        if (itemhttp.getResponseCode() == 200) {
            File file = new File(itemPath);
            try (InputStream inputStream = itemhttp.getResponseStream()) {
                StableUtils.makesureFileExist(file);
                FileOutputStream writer = new FileOutputStream(itemPath);
                byte[] data = new byte[1024];
                int bytesRead;
                // Copies in 1024-byte chunks until read returns 0 or -1 at the end of the stream.
                while ((bytesRead = inputStream.read(data)) > 0) {
                    writer.write(data, 0, bytesRead);

                    data = new byte[1024];
                }
                writer.flush();
                writer.close();
            }

            // The factory for the unknown type can open any resource by path. The two version
            // properties are then overwritten and the info is written back into the same file.
            ReuseResourceItem item = ResourceCenterExtensions.ITEM_FACTORIES.get(UnknownResourceType.INSTANCE).load(itemPath);
            item.updateProperty("envVersion", "001.003.001010000");
            item.updateProperty("version", "1.0");

            ReuseResourceItemIO.writeItemInfoFile(item, itemPath);
        }
    }

    //通过文件夹生成所有视频
    public static void generateVideo(String sourcePath) throws Exception {
        // Only the direct children of this folder are processed; there is no recursion into
        // subfolders here.
        File file = new File(sourcePath);
        if (!file.exists()) {
            FineLoggerFactory.getLogger().error("!!!!!!!=========file not exist : {}", sourcePath);
            return;
        }
        // The group is created at the root (empty parent path) before any item is added to it.
        ReuseResourceInfoManager.createGroup(ReuseResourceType.VIDEO, new String[0], GROUP_NAME);
        File[] childs = file.listFiles();
        if (childs == null) {
            return;
        }
        for (File child : childs) {
            generateVideo(child);
        }
    }

    //单个生成
    // 名字保证唯一
    private static void generateVideo(File child) throws Exception {
        String fileName = child.getName();
        if (resourceFile(fileName)) {
            FineLoggerFactory.getLogger().error("=========start generate : {}", fileName);
            // Splits on the last dot, so "intro.mp4" gives name "intro" and ext "mp4", and
            // "a.b.webm" gives "a.b" and "webm".
            String name = fileName.substring(0, fileName.lastIndexOf("."));
            String ext = fileName.substring(fileName.lastIndexOf(".") + 1);
            Map<String, String> props = initProps();
            props.put("name", name);

            // The path is derived only from type, name and group, so two files with the same base
            // name map to the same item.
            String path = ReuseResourceUtils.reuseResourceFilePath(ReuseResourceType.VIDEO, name, new String[]{GROUP_NAME});
            // When an item already exists, its ID and UUID are copied into the new props so the
            // replacement keeps its identity. The old item is deleted before the new one is
            // created.
            if (WorkContext.getWorkResource().exist(path)) {
                FineLoggerFactory.getLogger().error("=========update : {}", fileName);
                ReuseResourceItem oldItem = ResourceCenterExtensions.ITEM_FACTORIES.get(VideoResourceType.INSTANCE).load(path);
                props.put(ReuseResourceItem.PropertyKey.ID.getNameInXML(), oldItem.get(ReuseResourceItem.PropertyKey.ID));
                props.put(ReuseResourceItem.PropertyKey.UUID.getNameInXML(), oldItem.get(ReuseResourceItem.PropertyKey.UUID));
                ReuseResourceInfoManager.deleteItem(ReuseResourceType.VIDEO, new String[]{GROUP_NAME}, new String[]{oldItem.get(ReuseResourceItem.PropertyKey.ID)});
            }
            // The generator collects the main file and the cover; done() finishes the item and
            // must come after everything has been added.
            ReuseResourceGenerator generator = ReuseResourceInfoManager.createItem(ReuseResourceType.VIDEO, new String[]{GROUP_NAME}, props);

            FileInputStream fileInputStream = new FileInputStream(child);
            generator.addContentMainFile(ext, fileInputStream);
            // The comparison is case-sensitive, so "WEBM" takes the else branch. Only webm files
            // get a cover frame and duration from MonitorVideoHelper; other extensions get a cover
            // chosen by extension.
            if (ext.equals("webm")) {
                MonitorVideoHelper helper = MonitorVideoHelper.getBridge();
                Pair<byte[], Double> pair = helper.generateVideoCoverImage(child.getPath());
                generator.addFile(ReuseResourceConstants.COVER_IMAGE_PATH, pair.getFirst()).updateDuration(pair.getSecond());
            } else {
                DuchampReuseRequestHelper.addVideoCoverImage(generator, ext);
            }
            generator.done();
            FineLoggerFactory.getLogger().error("=========end generate : {}", fileName);
        }
    }


    //通过文件夹生成所有图片
    static void generateImage(String sourcePath) throws FileNotFoundException, UnsupportedEncodingException {
        // Loads titleMap first, because the recursive walk below reads it for every image's
        // purpose.
        generateTitle4Image(sourcePath);

        File file = new File(sourcePath);
        if (!file.exists()) {
            FineLoggerFactory.getLogger().error("!!!!!!!=========file not exist : {}", sourcePath);
            return;
        }
        ReuseResourceInfoManager.createGroup(ReuseResourceType.IMAGE, new String[0], GROUP_NAME);
        // An empty starting title makes top-level directory names the keys themselves, without a
        // leading "@".
        generateImage(StringUtils.EMPTY, file);
    }

    /**
     * Depth-first walk in which parentTitle is the "@"-joined chain of directory names below the
     * source root. For example, files under Frames/Border are looked up as "Frames@Border". Files
     * directly in the root carry the empty title.
     */
    private static void generateImage(String parentTitle, File parentFile) throws FileNotFoundException, UnsupportedEncodingException {
        File[] files = parentFile.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String fileName = file.getName();
            if (file.isDirectory()) {
                generateImage(titleKey(parentTitle, fileName), file);
                continue;
            }
            if (resourceFile(fileName)) {
                FineLoggerFactory.getLogger().error("=========start generate : {} {}", parentTitle, fileName);
                String ext = fileName.substring(fileName.lastIndexOf(".") + 1);
                String name = fileName.substring(0, fileName.lastIndexOf("."));

                // When the title has no entry, purpose is null; this is logged, but the image is
                // still generated.
                String purpose = titleMap.get(parentTitle);
                Map<String, String> props = initProps();
                props.put("purpose", purpose);
                if (StringUtils.isEmpty(purpose)) {
                    FineLoggerFactory.getLogger().error("!!!!!!!=========purpose is null : {} {}", parentTitle, fileName);
                }
                // "2" marks extensions that ReuseResourceUtils.dynamicImage accepts, and "1" marks
                // every other image.
                props.put("condition", ReuseResourceUtils.dynamicImage(ext) ? "2" : "1");
                props.put("styleTheme", "null");
                // An optional sidecar file with the image's base name adds the slice and padding
                // properties.
                addPropsFromJSONFile(name, parentFile, props);

                props.put("name", name);

                String path = ReuseResourceUtils.reuseResourceFilePath(ReuseResourceType.IMAGE, name, new String[]{GROUP_NAME});
                if (WorkContext.getWorkResource().exist(path)) {
                    FineLoggerFactory.getLogger().error("=========update : {} {}", parentTitle, fileName);
                    ReuseResourceItem oldItem = ResourceCenterExtensions.ITEM_FACTORIES.get(ImageResourceType.INSTANCE).load(path);
                    props.put(ReuseResourceItem.PropertyKey.ID.getNameInXML(), oldItem.get(ReuseResourceItem.PropertyKey.ID));
                    props.put(ReuseResourceItem.PropertyKey.UUID.getNameInXML(), oldItem.get(ReuseResourceItem.PropertyKey.UUID));
                    ReuseResourceInfoManager.deleteItem(ReuseResourceType.IMAGE, new String[]{GROUP_NAME}, new String[]{oldItem.get(ReuseResourceItem.PropertyKey.ID)});
                }

                ReuseResourceGenerator generator = ReuseResourceInfoManager.createItem(ReuseResourceType.IMAGE, new String[]{GROUP_NAME}, props);


                FileInputStream fileInputStream = new FileInputStream(file);
                generator.addContentMainFile(ext, fileInputStream);

                // An IOException while adding the cover is only printed, so done() still runs for
                // this item.
                try {
                    DuchampReuseRequestHelper.addImageCoverImage(generator, ext);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                generator.done();
                FineLoggerFactory.getLogger().error("=========end generate : {} {}", parentTitle, fileName);


                FineLoggerFactory.getLogger().error("=========start update reuse resource in jar : {} {}", parentTitle, fileName);
                String reuseID = generator.getID();
                if (InternalReuseResourceHelper.reuseIDInJAR(reuseID)) {
                    String path4InJar = StableUtils.pathJoin(new String[]{ReuseResourceConstants.getReuseFolderPath(), "fvs-reuse-resource-jar", ReuseResourceType.IMAGE.folderName(), reuseID, ReuseResourceUtils.reuseResourceFileName(name, ReuseResourceType.IMAGE)});
                    WorkContext.getWorkResource().write(path4InJar, WorkContext.getWorkResource().readFully(path));
                }
                FineLoggerFactory.getLogger().error("=========end update reuse resource in jar : {} {}", parentTitle, fileName);
            }
        }
    }

    private static void addPropsFromJSONFile(String name, File parentFile, Map<String, String> props) throws FileNotFoundException, UnsupportedEncodingException {
        // Resolves the sidecar next to the image, so "frame.png" reads "frame.json". Its slice and
        // padding arrays are stored as JSON text.
        File file = new File(parentFile, name + ".json");
        if (!file.exists()) {
            return;
        }
        FileInputStream fileInputStream = new FileInputStream(file);
        JSONObject jsonObject = new JSONObject(IOUtils.inputStream2String(fileInputStream));
        JSONArray slice = jsonObject.optJSONArray("slice");
        JSONArray padding = jsonObject.optJSONArray("padding");
        props.put("slice", slice.toString());
        props.put("padding", padding.toString());
    }

    private static void generateTitle4Image(String sourcePath) throws FileNotFoundException, UnsupportedEncodingException {
        // Reads 用途.json at the source root into the shared static map.
        generateTitle4Image(StableUtils.pathJoin(new String[]{sourcePath, "用途.json"}), titleMap);
    }

    // 生成标题路径到复用资源id的映射
    public static void generateTitle4Image(String sourcePath,
                                           Map<String, String> map) throws FileNotFoundException, UnsupportedEncodingException {

        // Takes any map, so DEVOperateHelper can pass an ordered map and write it out. A missing
        // file logs and returns, leaving the map unchanged.
        File file = new File(sourcePath);
        if (!file.exists()) {
            FineLoggerFactory.getLogger().error("!!!!!!!=========file not exist : {}", sourcePath);
            return;
        }
        FileInputStream fileInputStream = new FileInputStream(file);
        JSONObject jsonObject = new JSONObject(IOUtils.inputStream2String(fileInputStream));
        JSONArray items = jsonObject.optJSONArray("items");
        int len = items.size();

        for (int i = 0; i < len; i++) {
            JSONObject item = items.optJSONObject(i);
            String title = item.optString("title");
            String key = item.optString("key");
            // Keeps the text after the first "@": "shop@style" becomes "style". Without an "@",
            // indexOf returns -1, so substring(0) keeps the whole key.
            key = key.substring(key.indexOf("@") + 1);
            generateTitleMap(title, key, item, map);
        }
    }

    /**
     * Maps one level of sub-items. With title "Frames", key "style" and a sub-item named "Border"
     * with id "12", the entry is "Frames@Border" → "style-12".
     */
    private static void generateTitleMap(String parentTitle, String parentKey, JSONObject parentItem, Map<String, String> map) {
        JSONArray subItems = parentItem.optJSONArray("items");
        int sublen = subItems.size();
        for (int subi = 0; subi < sublen; subi++) {
            JSONObject item = subItems.optJSONObject(subi);
            String name = item.optString("name");
            String id = item.optString("id");
            map.put(titleKey(parentTitle, name), titleID(parentKey, id));
        }
    }

    private static boolean resourceFile(String fileName) {
        // Excludes metadata files by suffix only; directories and files of any other extension
        // pass.
        return !fileName.endsWith(".json") && !fileName.endsWith(".txt") && !fileName.endsWith(".DS_Store") && !fileName.endsWith(".WeDrive");
    }

    private static String titleKey(String parentTitle, String name) {
        // An empty parent title returns the name alone, so top-level keys never start with "@".
        if (StringUtils.isEmpty(parentTitle)) {
            return name;
        }
        return parentTitle + "@" + name;
    }

    private static String titleID(String parentKey, String id) {
        return parentKey + "-" + id;
    }

    /**
     * Returns a new map for each item, so properties never leak between items. "summary" holds the
     * literal text "null".
     */
    private static Map<String, String> initProps() {
        Map<String, String> props = new HashMap<>();
        props.put("summary", "null");
        props.put("creator", "未知用户");
        props.put("vendor", "未知用户");
        props.put("designerVersion", "11.0.10");
        props.put("version", "2.0");
        props.put("involvePlugins", "com.fr.plugin.wysiwyg.v11");
        return props;
    }
}
