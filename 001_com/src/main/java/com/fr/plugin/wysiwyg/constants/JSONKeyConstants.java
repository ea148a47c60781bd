/*
 * JSON key names for precompute payloads, grouped in a nested class so callers write
 * JSONKeyConstants.PRECOMPUTE.PAYLOAD.
 */
package com.fr.plugin.wysiwyg.constants;

public class JSONKeyConstants {

    public static class PRECOMPUTE {

        public static final String COMPUTES = "computes";

        public static final String PAYLOAD = "payload";

        public static final String STORY_INDEX = "storyIndex";

        public static final String PARAMS = "params";

        /**
         * The field name and the key differ: the JSON key is "paramsNotFound".
         */
        public static final String NOT_FOUND_PARAMS = "paramsNotFound";

        public static final String DEP_REPORTS = "depReports";

        public static final String DEP_COMPUTES = "depComputes";
    }
}
