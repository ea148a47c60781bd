/*
 * Reads debug settings from a JSON file named env.json in an environment home directory. The file
 * is parsed on the first isDebug or getValue call, and the result is cached in jsonObject for
 * later calls. A failed read yields an empty object, so isDebug then returns false.
 */
package com.lorbenex.resource.center.base.env;

import com.fr.general.IOUtils;
import com.fr.json.JSONObject;
import com.fr.stable.ProductConstants;
import com.fr.stable.StableUtils;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Optional;

import org.jetbrains.annotations.Nullable;

public class DebugEnvProps implements DebugEnvironment {

    private final String envHome;
    private JSONObject jsonObject;

    /**
     * Uses the product's environment home as the directory that holds env.json.
     */
    public DebugEnvProps() {
        this.envHome = ProductConstants.getEnvHome();
    }


    public DebugEnvProps(String envHome) {
        this.envHome = envHome;
    }

    @Override
    public boolean isDebug() {
        if (jsonObject == null) {
            jsonObject = readJO();
        }
        // A missing "debug" key reads as false.
        return Optional.of(jsonObject).map(jo -> jo.optBoolean("debug")).orElse(false);
    }

    @Nullable
    @Override
    public String getValue(String key) {
        if (jsonObject == null) {
            jsonObject = readJO();
        }
        return Optional.of(jsonObject).map(jo -> jo.optString(key)).orElse(null);
    }

    private JSONObject readJO() {
        try {
            File file = new File(StableUtils.pathJoin(envHome, "env.json"));
            InputStream inputStream = Files.newInputStream(file.toPath());
            return new JSONObject(IOUtils.inputStream2String(inputStream));
        } catch (Throwable ignore) {
            return new JSONObject();
        }
    }
}
