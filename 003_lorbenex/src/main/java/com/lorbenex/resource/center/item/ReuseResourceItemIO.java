/*
 * Reads and writes a resource item's files through one shared operator built by
 * ZipIOOperatorBuilder, guarding each access with the item's read or write lock. Loading opens the
 * item XML inside a resource path and parses it into a new item. Writing serializes the item to
 * XML bytes, stores them and then syncs the path to FTP. Delete and move change the local work
 * resource first and then mirror the change over FTP. Each Pair overload takes the item as the
 * first element and the resource path as the second, then forwards to the matching method.
 */
package com.lorbenex.resource.center.item;

import com.lorbenex.resource.center.ReuseConstants;
import com.lorbenex.resource.center.exception.LoadReuseResourceException;
import com.lorbenex.resource.center.ftp.ReuseResourceIO4FTP;
import com.lorbenex.resource.center.io.ZipIOOperatorBuilder;
import com.lorbenex.resource.center.io.operator.ZipFileOperate;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.collections.combination.Pair;
import com.fr.stable.xml.XMLTools;
import com.fr.workspace.WorkContext;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ReuseResourceItemIO {

    /**
     * Single operator shared by all calls in this class, reached only through ioOperate.
     */
    private static ZipFileOperate zipFileOperatorFromZip = ZipIOOperatorBuilder.newZipBuilder().buildFileOperateFromZip();

    private static ZipFileOperate ioOperate() {
        return zipFileOperatorFromZip;
    }

    /**
     * Exceptions from opening or closing the stream are logged and rethrown as
     * LoadReuseResourceException. Parse errors are caught inside convert instead and do not reach
     * this handler.
     */
    static ReuseResourceItem loadItemFromFile(final String reuseResourcePath){
        try{
            try(InputStream inputStream = openStreamWithoutLock(reuseResourcePath, ReuseConstants.RESOURCE_ITEM_XML_FILE_PATH)){
                return convert(inputStream);
            }
        }catch(Exception e){
            FineLoggerFactory.getLogger().error(reuseResourcePath + " read xml error");
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            throw new LoadReuseResourceException(reuseResourcePath);
        }
    }

    /**
     * Never returns null. A null stream yields an empty item, and a parse failure is logged and
     * returns the item as far as the reader filled it.
     */
    static ReuseResourceItem convert(InputStream inputStream){
        ReuseResourceItem item = new ReuseResourceItem();
        if(inputStream == null){
            FineLoggerFactory.getLogger().info("{} not exist", ReuseConstants.RESOURCE_ITEM_XML_FILE_PATH);
        }else{
            try{
                XMLTools.readInputStreamXML(item, inputStream);
            }catch(Exception e){
                FineLoggerFactory.getLogger().error(" read xml {} error", ReuseConstants.RESOURCE_ITEM_XML_FILE_PATH);
                FineLoggerFactory.getLogger().error(e.getMessage(), e);
            }
        }
        return item;
    }

    public static void writeItemInfoFile(final ReuseResourceItem item, final String reuseResourcePath){
        // If serialization fails, convert returns an empty array and the stored file is left as is.
        byte[] bytes = convert(item);
        if(bytes.length == 0){
            return;
        }
        write(item, reuseResourcePath, ReuseConstants.RESOURCE_ITEM_XML_FILE_PATH, bytes);
    }

    /**
     * Readers and writers of this item wait until both steps finish. The FTP delete runs only if
     * the local delete returns without throwing.
     */
    public static void deleteItemFile(final ReuseResourceItem item, final String reuseResourcePath){
        try{
            item.getWriteLock().lock();
            /**
             * 删除本地的即可
             */
            WorkContext.getWorkResource().delete(reuseResourcePath);
            /**
             * 同步到远程
             */
            ReuseResourceIO4FTP.syncDelete2ftp(reuseResourcePath);
        }finally{
            item.getWriteLock().unlock();
        }
    }

    /**
     * Same ordering as deleteItemFile: the FTP rename runs only after the local rename succeeds,
     * and both run under the write lock.
     */
    public static void moveItemFile(final ReuseResourceItem item, final String reuseResourcePath, final String newReuseResourcePath){
        try{
            item.getWriteLock().lock();
            /**
             * 重命名本地的即可
             */
            WorkContext.getWorkResource().rename(reuseResourcePath, newReuseResourcePath);
            /**
             * 同步到远程
             */
            ReuseResourceIO4FTP.syncRename2ftp(reuseResourcePath, newReuseResourcePath);
        }finally{
            item.getWriteLock().unlock();
        }
    }

    /**
     * Only IOException is caught here. Other exceptions thrown by XMLTools propagate to the
     * caller.
     */
    public static byte[] convert(ReuseResourceItem item){
        try(ByteArrayOutputStream outputStream = new ByteArrayOutputStream()){
            XMLTools.writeOutputStreamXML(item, outputStream);
            return outputStream.toByteArray();
        }catch(IOException e){
            FineLoggerFactory.getLogger().error(item.getID() + " write xml error");
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            return new byte[0];
        }
    }

    public static void write(Pair<ReuseResourceItem, String> pair, final String innerResourcePath, byte[] bytes){
        write(pair.getFirst(), pair.getSecond(), innerResourcePath, bytes);
    }

    public static void write(ReuseResourceItem item, final String reuseResourcePath, final String innerResourcePath, byte[] bytes){
        try{
            // Readers of this item wait until both the local write and the FTP sync finish. A
            // failing sync still leaves the local bytes written.
            item.getWriteLock().lock();
            ioOperate().write(reuseResourcePath, innerResourcePath, bytes);
            ReuseResourceIO4FTP.syncWrite2ftp(reuseResourcePath);
        }finally{
            item.getWriteLock().unlock();
        }
    }

    public static InputStream openStream(Pair<ReuseResourceItem, String> pair, final String innerResourcePath){
        return openStream(pair.getFirst(), pair.getSecond(), innerResourcePath);
    }

    /**
     * The read lock is released as soon as the stream is returned, so reading from the stream
     * happens outside the lock. The caller owns the stream and must close it.
     */
    public static InputStream openStream(ReuseResourceItem item, final String reuseResourcePath, final String innerResourcePath){
        try{
            item.getReadLock().lock();
            return openStreamWithoutLock(reuseResourcePath, innerResourcePath);
        }finally{
            item.getReadLock().unlock();
        }
    }

    /**
     * Called directly by loadItemFromFile, which has no item to lock because the item is being
     * created from this stream.
     */
    private static InputStream openStreamWithoutLock(final String reuseResourcePath, final String innerResourcePath){
        return ioOperate().openStream(reuseResourcePath, innerResourcePath);
    }

    public static boolean exist(Pair<ReuseResourceItem, String> pair, final String innerResourcePath){
        return exist(pair.getFirst(), pair.getSecond(), innerResourcePath);
    }

    /**
     * Like lastModified, readFully, list and isDirectory below, holds the item's read lock only
     * for the single call to the operator and returns its result unchanged.
     */
    public static boolean exist(ReuseResourceItem item, final String reuseResourcePath, final String innerResourcePath){
        try{
            item.getReadLock().lock();
            return ioOperate().exist(reuseResourcePath, innerResourcePath);
        }finally{
            item.getReadLock().unlock();
        }
    }

    public static long lastModified(Pair<ReuseResourceItem, String> pair, final String innerResourcePath){
        return lastModified(pair.getFirst(), pair.getSecond(), innerResourcePath);
    }

    public static long lastModified(ReuseResourceItem item, final String reuseResourcePath, final String innerResourcePath){
        try{
            item.getReadLock().lock();
            return ioOperate().lastModified(reuseResourcePath, innerResourcePath);
        }finally{
            item.getReadLock().unlock();
        }
    }

    public static byte[] readFully(Pair<ReuseResourceItem, String> pair, final String innerResourcePath){
        return readFully(pair.getFirst(), pair.getSecond(), innerResourcePath);
    }

    public static byte[] readFully(ReuseResourceItem item, String reuseResourcePath, final String innerResourcePath){
        try{
            item.getReadLock().lock();
            return ioOperate().readFully(reuseResourcePath, innerResourcePath);
        }finally{
            item.getReadLock().unlock();
        }
    }

    public static String[] list(Pair<ReuseResourceItem, String> pair){
        return list(pair.getFirst(), pair.getSecond());
    }

    public static String[] list(ReuseResourceItem item, final String reuseResourcePath){
        try{
            item.getReadLock().lock();
            return ioOperate().list(reuseResourcePath);
        }finally{
            item.getReadLock().unlock();
        }
    }

    public static boolean isDirectory(Pair<ReuseResourceItem, String> pair, final String innerResourcePath){
        return isDirectory(pair.getFirst(), pair.getSecond(), innerResourcePath);
    }

    public static boolean isDirectory(ReuseResourceItem item, String reuseResourcePath, final String innerResourcePath){
        try{
            item.getReadLock().lock();
            return ioOperate().isDirectory(reuseResourcePath, innerResourcePath);
        }finally{
            item.getReadLock().unlock();
        }
    }

}
