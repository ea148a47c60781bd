package com.fr.plugin.wysiwyg.reuse.extension;

import com.fr.plugin.wysiwyg.reuse.ReuseResourceType;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * 按重用资源类型注册计算环境版本的函数
 */
public class FunctionsHolder {

    /**
     * Holds at most one function per resource type. Each function reads a resource stream and
     * returns its environment version string.
     */
    private final Map<ReuseResourceType, Function<InputStream, String>> computeEnvVersionFunctions = new HashMap<>();

    /**
     * Single shared instance, so functions registered anywhere are visible to every caller.
     */
    public static final FunctionsHolder INSTANCE = new FunctionsHolder();

    public void registerEnvVersionFunctions(ReuseResourceType reuseResourceType, Function<InputStream, String> function) {
        // Registering again for the same type replaces the earlier function.
        computeEnvVersionFunctions.put(reuseResourceType, function);
    }

    public Function<InputStream, String> getEnvVersionFunctions(ReuseResourceType reuseResourceType) {
        // Returns null when no function has been registered for the type.
        return computeEnvVersionFunctions.get(reuseResourceType);
    }

    public Map<ReuseResourceType, Function<InputStream, String>> getComputeEnvVersionFunctions() {
        // Returns the live map, not a copy, so changes made through it affect later lookups.
        return computeEnvVersionFunctions;
    }
}
