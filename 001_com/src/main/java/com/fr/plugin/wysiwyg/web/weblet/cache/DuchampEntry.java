/*
 * Caches the template loaded for one book path, and on each getDuchampTemplate call picks one of
 * three modes. It either reads fresh from realIOPath4Preview, defers to SmartTemplateCacheManager
 * keyed by bookPath and its last-modified time, or uses a local weak reference checked against
 * that time. Each load this class triggers goes through readDuchampTemplate. smartCacheFlag
 * records that the smart cache served a request, so a switch to always-reload clears that cache
 * once.
 */
package com.fr.plugin.wysiwyg.web.weblet.cache;

import com.fr.exception.TemplateFileNotFoundException;
import com.fr.file.CacheManager;
import com.fr.io.TemplateWorkBookIO;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.wysiwyg.DuchampTemplate;
import com.fr.plugin.wysiwyg.web.weblet.Duchamplet;
import com.fr.template.cache.SmartTemplateCacheConfig;
import com.fr.template.cache.SmartTemplateCacheManager;
import com.fr.trace.TraceMethod;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public class DuchampEntry {

    private final String bookPath;
    private final String realIOPath4Preview;
    private long lastModifiedTime;
    /**
     * compareAndSet lets only one caller clear the smart cache after a switch to always-reload,
     * and it resets the flag at the same time.
     */
    private final AtomicBoolean smartCacheFlag = new AtomicBoolean(false);
    /**
     * Weak, so the template can be garbage-collected; invalidCache treats a cleared reference as a
     * miss and reloads.
     */
    private transient WeakReference<DuchampTemplate> reference;

    public DuchampEntry(String bookPath, String realIOPath4Preview){
        this.bookPath = bookPath;
        this.realIOPath4Preview = realIOPath4Preview;
    }

    public String getRealIOPath4Preview(){
        return realIOPath4Preview;
    }

    @TraceMethod
    public DuchampTemplate getDuchampTemplate(){
        if (CacheManager.getProviderInstance().isAlwaysReloadTpl()){
            // 检查缓存开关是否修改，若修改需要清理缓存
            if (smartCacheFlag.compareAndSet(true, false)) {
                SmartTemplateCacheManager.getInstance().clear();
            }
            return readDuchampTemplate(realIOPath4Preview);
        } else {
            if (SmartTemplateCacheConfig.getInstance().isEnable()) {
                smartCacheFlag.set(true);
                return getOrReadTemplate();
            } else {
                return getOrReadTemplateLegacy();
            }
        }
    }

    private DuchampTemplate getOrReadTemplate(){
        // The smart cache gets the path, the file's current modification time, checkComponentCache
        // to run on a cached template, and a loader that reads the preview path.
        return (DuchampTemplate) SmartTemplateCacheManager.getInstance().getOrComputeCache(bookPath,
                TemplateWorkBookIO.getLastModifiedTime(bookPath),
                this::checkComponentCache,
                () ->  readDuchampTemplate(realIOPath4Preview));
    }

    private DuchampTemplate getOrReadTemplateLegacy() {
        // The lock keeps the time check, the reload and the update of reference and
        // lastModifiedTime together when several callers arrive at once.
        synchronized (this){
            long modifiedTime = TemplateWorkBookIO.getLastModifiedTime(bookPath);
            if (invalidCache(modifiedTime)){
                DuchampTemplate tpl = readDuchampTemplate(realIOPath4Preview);
                // A null template is returned without being cached, so the next call reads again.
                if (tpl != null){
                    reference = new WeakReference<>(tpl);
                    lastModifiedTime = modifiedTime;
                }
                return tpl;
            }
            return reference.get();
        }
    }

    private boolean invalidCache(long modifiedTime) {
        DuchampTemplate duchampTemplate;
        // lastModifiedTime starts at 0, so the first call, with a file time of say 1700, differs
        // and reloads.
        if (modifiedTime != lastModifiedTime || reference == null || (duchampTemplate = reference.get()) == null) {
            return true;
        }
        return checkComponentCache(duchampTemplate);
    }

    /**
     * Always reports the cached template as still valid, after calling the template's own
     * checkComponentCache.
     */
    private boolean checkComponentCache(DuchampTemplate duchampTemplate) {
        duchampTemplate.checkComponentCache();
        return false;
    }

    private DuchampTemplate readDuchampTemplate(String realIOPath4Preview) {
        try {
            return Duchamplet.readDuchampTemplate(realIOPath4Preview);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            // 把报错统一转换为模板找不到
            throw new TemplateFileNotFoundException(e.getMessage());
        }
    }

}
