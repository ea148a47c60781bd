/*
 * Provides the environment values the reuse resource center asks for. Most identity values are
 * empty strings. The locale, vendor label and environment version come from the platform context,
 * localization and FVSVersionManager. compatible() turns the plugin's own version-compatibility
 * result into the resource center's CompatibleType. Debug values are looked up in an env.json file
 * under the environment home, and the requested key is returned when there is no match.
 */
package com.fr.plugin.wysiwyg.reuse.env;

import com.lorbenex.resource.center.base.env.ReuseEnvManager;
import com.lorbenex.resource.center.base.version.CompatibleType;
import com.fr.general.GeneralContext;
import com.fr.general.IOUtils;
import com.fr.json.JSONObject;
import com.fr.locale.InterProviderFactory;
import com.fr.plugin.wysiwyg.version.FVSVersionManager;
import com.fr.stable.ProductConstants;
import com.fr.stable.StableUtils;
import com.fr.stable.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

public class FVSResourceEnvManager implements ReuseEnvManager {


    @Override
    public String getDebugValue(String key) {
        // Consults env.json even though isDebug() reports false.
        return debugStringValue(key);
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    public String getValue(String key) {
        return StringUtils.EMPTY;
    }

    public String getUsername() {
        return StringUtils.EMPTY;
    }

    public String getUserId() {
        return StringUtils.EMPTY;
    }

    public Locale getLocale() {
        return GeneralContext.getLocale();
    }

    public String getCreator() {
        return StringUtils.EMPTY;
    }

    public String getVendor() {
        return InterProviderFactory.getProvider().getLocText("FR-Plugin_Workspace_User_UNKNOWN");
    }

    public String getEnvVersion() {
        return FVSVersionManager.getInstance().getDefaultVersion();
    }

    /**
     * An empty version is treated as the default version, so a resource with no recorded version
     * is compared as if it were SAME_VERSION-eligible. Any plugin result other than the three
     * listed cases maps to INCOMPATIBLE.
     */
    public CompatibleType compatible(String envVersion) {
        if(StringUtils.isEmpty(envVersion)) {
            envVersion = FVSVersionManager.getInstance().getDefaultVersion();
        }
        com.fr.plugin.wysiwyg.version.CompatibleType type = FVSVersionManager.getInstance().parseCompatibleType(envVersion);
        switch (type) {
            case SAME_VERSION:
                return CompatibleType.SAME_VERSION;
            case DATA_COMPATIBLE:
                return CompatibleType.MINOR_VERSION_COMPATIBLE;
            case RISK_COMPATIBLE:
                return CompatibleType.MINOR_VERSION_RISK;
            default:
                return CompatibleType.INCOMPATIBLE;
        }
    }


    /**
     * 环境变量处理 .如果没有则直接返回原本的值
     *
     * @param key 默认值
     * @return 值
     */
    private static String debugStringValue(String key) {
        try {
            JSONObject jsonObject = jsonObject();
            // An exact key match wins. A missing key yields the key itself as the default.
            AtomicReference<String> result = new AtomicReference<>(jsonObject.optString(key, key));
            // Runs only when no exact entry changed the key. It then substitutes any entry whose
            // name occurs inside the key: with {"host":"local"}, the key "host/api" becomes
            // "local/api".
            if (StringUtils.equals(result.get(), key)) {
                jsonObject.forEach(entry -> {
                    if (key.contains(entry.getKey())) {
                        // Each substitution starts from the original key, so when several entries
                        // match, only the last one visited is kept.
                        result.set(key.replace(entry.getKey(), entry.getValue().toString()));
                    }
                });
            }

            return result.get();
        } catch (Throwable ignore) {
            // ignore
        }
        // Reached when env.json cannot be read or parsed, including when jsonObject() returns
        // null. The key passes through unchanged.
        return key;
    }

    /**
     * 获取环境变量
     *
     * @return JsonObject
     */
    private static JSONObject jsonObject() {
        try {
            // The file path is fixed as env.json directly under the environment home directory.
            File file = new File(StableUtils.pathJoin(ProductConstants.getEnvHome(), "env.json"));
            InputStream inputStream = new FileInputStream(file);
            return new JSONObject(IOUtils.inputStream2String(inputStream));
        } catch (Throwable ignore) {
            // ignore
        }
        return null;
    }

}
