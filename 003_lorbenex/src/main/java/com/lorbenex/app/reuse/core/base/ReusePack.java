/*
 * Represents one reuse package laid out as a directory tree: typed layers under content (biz,
 * data, and others keyed by their LayerCreator) and package metadata under resource as info.xml
 * and cover.png. A pack is either created empty in a fresh temporary file system folder or loaded
 * from an existing zip. Every layer and the resource directory is a lazily made, cached
 * subdirectory of that root. pack zips the root folder without compression into bytes, and destroy
 * removes the root.
 */
package com.lorbenex.app.reuse.core.base;

import com.lorbenex.app.reuse.ReuseConstants;
import com.lorbenex.app.reuse.core.base.directory.Directory;
import com.lorbenex.app.reuse.core.base.directory.FileSystemDirectory;
import com.lorbenex.app.reuse.core.base.directory.ZipDirectory;
import com.lorbenex.app.reuse.core.resource.ReuseCover;
import com.lorbenex.app.reuse.core.resource.ReuseInfo;
import com.lorbenex.app.reuse.utils.ReuseCommonUtils;
import com.lorbenex.app.reuse.utils.ReuseFileUtils;
import com.fr.base.Base64;
import com.fr.general.IOUtils;
import com.fr.io.repository.base.fs.FileSystemRepository;
import com.fr.third.org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.CompressionMethod;

/**
 * 打包
 */
public class ReusePack {

    private Directory innerDirectory;

    private BizLayer bizLayer;


    /**
     * 各层map
     */
    private Map<String, BaseLayer<?>> layerMap = new HashMap<>();

    /**
     * 数据层
     */
    private DataLayer dataLayer;
    private Directory resourceDirectory;

    private ReuseInfo reuseInfo;

    /**
     * Private, so instances come only from load or create, which each set innerDirectory before
     * any other method uses it.
     */
    private ReusePack() {

    }

    public static ReusePack load(String absolutePath) throws Exception {
        ReusePack reusePack = new ReusePack();
        reusePack.innerDirectory = new ZipDirectory(absolutePath);
        return reusePack;
    }

    /**
     * Each call gets a new uuid-named folder under the reuse temporary directory, so separate
     * packs do not share files.
     */
    public static ReusePack create() {
        ReusePack reusePack = new ReusePack();
        String path = ReuseFileUtils.pathJoin(ReuseConstants.REUSE_TMP_DIRECTORY, ReuseCommonUtils.getUUID());
        reusePack.innerDirectory = new FileSystemDirectory(path);
        return reusePack;
    }

    public String getPath() {
        return innerDirectory.getPath();
    }

    public BizLayer getBizLayer() {
        if (bizLayer == null) {
            Directory fileSystemDirectory = this.getDirectory("content", "biz");
            bizLayer = new BizLayer(fileSystemDirectory);
        }
        return bizLayer;
    }

    /**
     * Layers are cached by creator key, so two creators with the same key both get the layer made
     * first, cast to whatever type the second one asks for.
     */
    public <T extends BaseLayer> T getLayer(LayerCreator<T> layerCreator) {
        String layerKey = layerCreator.key();
        BaseLayer<?> layer = layerMap.get(layerKey);
        if (layer == null) {
            Directory directory = this.getDirectory("content", layerKey);
            layer = layerCreator.create().apply(directory);
            layerMap.put(layerKey, layer);
        }
        return (T) layer;
    }

    public DataLayer getDataLayer() {
        if (dataLayer == null) {
            Directory fileSystemDirectory = this.getDirectory("content", "data");
            dataLayer = new DataLayer(fileSystemDirectory);
        }
        return dataLayer;
    }

    public void writeInfo(ReuseInfo reuseInfo) throws Exception {
        this.getResourceDirectory().write("info.xml", reuseInfo.toBytes());
    }

    public void writeCover(ReuseCover reuseCover) throws Exception {
        this.getResourceDirectory().write("cover.png", reuseCover.toBytes());
    }

    /**
     * The first successful read is cached, and later calls skip the file.
     */
    public ReuseInfo readInfo() throws Exception {
        if (reuseInfo == null) {
            InputStream in = this.getResourceDirectory().read("info.xml");
            reuseInfo = ReuseInfo.convert(in);
        }
        return reuseInfo;
    }

    /**
     * Any read or encode failure is ignored and the cover is built from the initial empty string;
     * the stream is closed whenever it was opened.
     */
    public ReuseCover readCover() {
        InputStream inputStream = null;
        String coverData = "";
        try {
            inputStream = this.getResourceDirectory().read("cover.png");
            coverData = Base64.encode(IOUtils.inputStream2Bytes(inputStream));
        } catch (Exception ignore) {
        }finally {
            if (inputStream != null) {
                IOUtils.close(inputStream);
            }
        }
        return new ReuseCover(coverData);
    }

    /**
     * 转换为低代码交换包
     */
    public byte[] pack() throws Exception {
        // 生成临时压缩包文件
        String uuid = ReuseCommonUtils.getUUID();
        // The zip is written to a uuid-named .tmp file under the reuse temporary directory, and
        // its parent folders are made first.
        String tmpRelativeZipPath = ReuseFileUtils.pathJoin(ReuseConstants.REUSE_TMP_DIRECTORY, uuid) + ".tmp";
        String absoluteZipPath = ReuseFileUtils.absolutePath(tmpRelativeZipPath);
        FileUtils.forceMkdirParent(new File(absoluteZipPath));
        ZipFile zipFile = new ZipFile(absoluteZipPath);
        // STORE keeps entries uncompressed, and leaving out the root folder makes content and
        // resource top-level entries in the archive.
        ZipParameters para = new ZipParameters();
        // 不压缩
        para.setCompressionMethod(CompressionMethod.STORE);
        // 根目录不需要打包进去
        para.setIncludeRootFolder(false);

        // 打包
        File tmpFolder = new File(ReuseFileUtils.absolutePath(innerDirectory.getPath()));

        zipFile.addFolder(tmpFolder, para);

        byte[] bytes;
        // The stream is closed before the delete below, and the whole archive is read into memory.
        try (InputStream zipIn = Files.newInputStream(Paths.get(absoluteZipPath))) {
            bytes = com.fr.third.org.apache.commons.io.IOUtils.toByteArray(zipIn);
        }
        // 删除临时压缩包文件
        FileSystemRepository.getSingleton().delete(absoluteZipPath);
        return bytes;
    }

    /**
     * Removes the whole root, including every layer written through this pack.
     */
    public void destroy() throws Exception {
        innerDirectory.rm();
    }

    private Directory getDirectory(String... allPath) {
        return innerDirectory.subDirectory(allPath);
    }

    private Directory getResourceDirectory() {
        if (resourceDirectory == null) {
            resourceDirectory = getDirectory("resource");
        }
        return resourceDirectory;
    }

}
