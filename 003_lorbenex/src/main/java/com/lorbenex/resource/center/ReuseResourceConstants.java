/*
 * Holds temp-file constants: a ".tmp" suffix, a temp folder under the environment home resolved
 * once at class load, and the work-relative "assets/reuse/temp" path.
 */
package com.lorbenex.resource.center;

import com.fr.stable.ProductConstants;
import com.fr.stable.StableUtils;

/**
 * 常量
 * 
 */
public class ReuseResourceConstants {



    public static final String FILE_SUFFIX = ".tmp";

    /**
     * 绝对路径下的临时文件路径
     */
    public static final String ABSOLUTE_TEMP_PATH = StableUtils.pathJoin(ProductConstants.getEnvHome(), "reuse_temp");

    /**
     * WebContent/"assets/reuse/temp"
     */
    public static final String WORK_TEMP_PATH = StableUtils.pathJoin("assets", "reuse", "temp");



}
