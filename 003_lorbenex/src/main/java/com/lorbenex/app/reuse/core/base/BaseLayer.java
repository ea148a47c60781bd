/*
 * Base for every layer of a reuse package: it wraps a Directory, forwards each Directory operation
 * to it, and stores one JSON info object of type T in that directory. writeInfo caches the object
 * and writes it. getInfo returns the cached object, or lazily decodes the file into the class
 * found from the subclass's generic superclass. Each layer can also open an attachments
 * subdirectory of its own.
 */
package com.lorbenex.app.reuse.core.base;

import com.lorbenex.app.reuse.core.base.directory.Directory;
import com.lorbenex.app.reuse.core.log.AppReuseLogger;
import com.fr.general.IOUtils;
import com.fr.json.revise.EmbedJson;
import com.fr.stable.StringUtils;

import java.io.InputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

import org.jetbrains.annotations.Nullable;

public abstract class BaseLayer<T> implements Directory {

    private final Directory directory;
    /**
     * Created on first request and reused, so all attachment work for this layer shares one
     * instance.
     */
    private AttachmentLayer attachmentLayer;
    private T info;
    private Class<T> infoClass;

    public BaseLayer(Directory directory) {
        this.directory = directory;
    }

    public Directory getDirectory() {
        return directory;
    }

    public AttachmentLayer getAttachmentLayer() {
        if (attachmentLayer == null) {
            attachmentLayer = new AttachmentLayer(directory.subDirectory("attachments"));
        }
        return attachmentLayer;
    }

    public void writeInfo(T info) throws Exception {
        // Caching first means a later getInfo returns this object without re-reading the file.
        this.info = info;
        String encode = EmbedJson.encode(info);
        directory.write(infoName(), encode.getBytes(StandardCharsets.UTF_8));
    }

    @Nullable
    public T getInfo() {
        // A missing or empty file leaves info null, so the read is retried on the next call; read
        // or decode errors are logged and also yield null.
        if (info == null) {
            try {
                InputStream in = directory.read(infoName());
                if (in == null) {
                    return null;
                }
                String bytes = IOUtils.inputStream2String(in);
                if (StringUtils.isNotEmpty(bytes)) {
                    info = (T) EmbedJson.decodeValue(bytes, infoClass());
                }
            } catch (Exception e) {
                AppReuseLogger.getLogger().error(e.getMessage(), e);
            }
        }
        return info;
    }

    protected String infoName() {
        // Defaults to the runtime class's simple name, e.g. DataLayer.json; subclasses override
        // this to use a fixed name.
        return this.getClass().getSimpleName() + ".json";
    }

    protected Class<T> infoClass() {
        Type genericSuperclass;
        // The result is cached after the first successful lookup. It is found only when the
        // runtime class's direct superclass is written with exactly one concrete class argument,
        // as AppLayer's BaseLayer<AppLayerBean> is; a further subclass of such a layer gets null.
        if (infoClass == null) {
            genericSuperclass = this.getClass().getGenericSuperclass();
            if (genericSuperclass instanceof ParameterizedType) {
                Type[] actualTypeArguments = ((ParameterizedType) genericSuperclass).getActualTypeArguments();
                if (actualTypeArguments != null && actualTypeArguments.length == 1) {
                    Type actualTypeArgument = actualTypeArguments[0];
                    if (actualTypeArgument instanceof Class) {
                        infoClass = (Class<T>) actualTypeArgument;
                    }
                }
            }
        }
        return infoClass;
    }

    @Override
    public String getPath() {
        return directory.getPath();
    }

    @Override
    public void write(String path, byte[] data) throws Exception {
        directory.write(path, data);
    }

    @Override
    public InputStream read(String path) throws Exception {
        return directory.read(path);
    }

    @Override
    public void rm() throws Exception {
        directory.rm();
    }

    @Override
    public void mkDir() throws Exception {
        directory.mkDir();
    }

    @Override
    public void mkDir(String path) throws Exception {
        directory.mkDir(path);
    }

    @Override
    public boolean exist(String path) throws Exception {
        return directory.exist(path);
    }

    @Override
    public Directory subDirectory(String... path) {
        return directory.subDirectory(path);
    }
}
