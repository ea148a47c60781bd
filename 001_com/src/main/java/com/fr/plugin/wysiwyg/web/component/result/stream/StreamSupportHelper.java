/*
 * Detects once, at class load, whether the streaming JSON handler class is on the classpath; the
 * result is fixed for the life of the class and gates the streaming checks.
 */
package com.fr.plugin.wysiwyg.web.component.result.stream;

public class StreamSupportHelper {

    private static boolean streamSupported;

    // 运行环境中存在StreamJsonHandler时才支持增量输出
    static {
        try {
            Class.forName("com.fr.form.fit.web.util.StreamJsonHandler");
            streamSupported = true;
        } catch (ClassNotFoundException e) {
            streamSupported = false;
        }
    }

    public static boolean isStreamSupported() {
        return streamSupported;
    }

}
