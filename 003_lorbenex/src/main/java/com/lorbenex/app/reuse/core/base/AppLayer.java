/*
 * Application layer whose info file is AppLayer.json and holds a free-form string-keyed map rather
 * than a typed bean. writeInfo encodes the map as UTF-8 JSON, and getAppData reads it back.
 */
package com.lorbenex.app.reuse.core.base;

import com.lorbenex.app.reuse.bean.AppLayerBean;
import com.lorbenex.app.reuse.core.base.directory.Directory;
import com.fr.general.IOUtils;
import com.fr.json.revise.EmbedJson;
import com.fr.stable.StringUtils;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class AppLayer extends BaseLayer<AppLayerBean> {

    public AppLayer(Directory directory) {
        super(directory);
    }

    public void writeInfo(Map<String, Object> appData) throws Exception {
        String encode = EmbedJson.encode(appData);
        this.getDirectory().write(infoName(), encode.getBytes(StandardCharsets.UTF_8));
    }

    @Nullable
    public Map<String, Object> getAppData() {
        // Returns null, without logging, when the file is absent, empty, or fails to read or
        // decode, so callers cannot tell these cases apart.
        try {
            InputStream in = this.getDirectory().read(infoName());
            if (in == null) {
                return null;
            }
            String bytes = IOUtils.inputStream2String(in);
            if (!StringUtils.isNotEmpty(bytes)) {
                return null;
            }
            return (Map<String, Object>) EmbedJson.decodeValue(bytes, Map.class);
        } catch (Exception e) {
            return null;
        }
    }
}
