/*
 * Unpacks an uploaded reuse package into its own temporary work folder and keeps that folder
 * together with the loaded ReusePack. create writes the bytes as reuse.zip inside a UUID-named
 * folder under assets/reuse/import_temp_dir and loads the pack from that zip. clean later deletes
 * the whole folder, the zip included.
 */
package com.lorbenex.app.reuse.core.base;

import com.lorbenex.app.reuse.utils.ReuseCommonUtils;
import com.lorbenex.app.reuse.utils.ReuseFileUtils;
import com.fr.io.repository.base.fs.FileSystemRepository;
import com.fr.stable.StableUtils;
import com.fr.third.org.apache.commons.io.FileUtils;

import java.io.File;

import net.lingala.zip4j.exception.ZipException;

import org.jetbrains.annotations.NotNull;

public class ReusePackHolder {

    private final File root;

    private final ReusePack pack;

    public ReusePackHolder(File root, ReusePack pack) {
        this.root = root;
        this.pack = pack;
    }

    /**
     * Each call draws a new UUID, so separate calls write to different folders. The folder is
     * forced into existence before the zip is written, so the repository write has a parent to put
     * the file in.
     */
    public static ReusePackHolder create(byte[] bytes) throws Exception {
        String unZipDirWorkPath = getTempWorkPath();
        File unZipDir = new File(ReuseFileUtils.absolutePath(unZipDirWorkPath));
        String localRelatePath = StableUtils.pathJoin(unZipDirWorkPath, "reuse.zip");
        String localZipPath = ReuseFileUtils.absolutePath(localRelatePath);
        //创建目录
        FileUtils.forceMkdir(unZipDir);
        //写入文件
        write(bytes, localZipPath, unZipDir);
        // 读取复用功能包
        ReusePack reusePack = ReusePack.load(localZipPath);
        return new ReusePackHolder(unZipDir, reusePack);
    }

    /**
     * Removes root recursively, which includes the reuse.zip the pack was loaded from.
     */
    public void clean() {
        ReuseFileUtils.deleteDirectory(root);
    }

    public ReusePack getPack() {
        return pack;
    }

    private static void write(byte[] bytes, String localZipPath, File unZipDir) throws ZipException {
        FileSystemRepository.getSingleton().write(localZipPath, bytes);
    }

    @NotNull
    private static String getTempWorkPath() {
        String uuid = ReuseCommonUtils.getUUID();
        return ReuseFileUtils.pathJoin("assets", "reuse", "import_temp_dir", uuid);
    }
}
