/*
 * Holds the route table for the resource center as a private enum pairing each URL path with the
 * HTTP methods it accepts.
 */
package com.lorbenex.resource.center.request;

import com.fr.third.springframework.web.bind.annotation.RequestMethod;

public class ResourceRequestConstants {
    /**
     * Private to this class, so only code inside ResourceRequestConstants can read its paths and
     * methods.
     */
    private enum Mapping {
        /**
         * RELOAD is the only entry accepting two methods, GET and POST; each other entry lists
         * exactly one.
         */
        RELOAD("/reuse/reload", new RequestMethod[]{RequestMethod.GET, RequestMethod.POST}),
        /**
         * Several entries share a path and differ only in method: /reuse/group and /reuse/resource
         * each carry GET, POST, DELETE and PUT, so a path alone does not identify an operation.
         */
        LIST_GROUPS("/reuse/group", new RequestMethod[]{RequestMethod.GET}),
        CREATE_GROUP("/reuse/group", new RequestMethod[]{RequestMethod.POST}),
        DELETE_GROUP("/reuse/group", new RequestMethod[]{RequestMethod.DELETE}),
        RENAME_GROUP("/reuse/group", new RequestMethod[]{RequestMethod.PUT}),
        IMPORT_LOGIN_CHECK("/reuse/resource/import/login/check", new RequestMethod[]{RequestMethod.POST}),
        LIST_REUSE_RESOURCE("/reuse/resource", new RequestMethod[]{RequestMethod.GET}),
        CREATE_REUSE_RESOURCE("/reuse/resource", new RequestMethod[]{RequestMethod.POST}),
        DELETE_REUSE_RESOURCE("/reuse/resource", new RequestMethod[]{RequestMethod.DELETE}),
        MOVE_REUSE_RESOURCE("/reuse/resource",new RequestMethod[]{RequestMethod.PUT}),
        UPDATE_REUSE_RESOURCE("/reuse/resource/info",new RequestMethod[]{RequestMethod.PUT}),
        /**
         * Cover image update and read share one path, split by PUT and GET; the
         * /reuse/resource/something pair below is split by GET and POST.
         */
        UPDATE_COVER_IMAGE("/reuse/resource/cover/image", new RequestMethod[]{RequestMethod.PUT}),
        GET_COVER_IMAGE("/reuse/resource/cover/image",new RequestMethod[]{RequestMethod.GET}),
        DOWNLOAD_REUSE_RESOURCE("/reuse/resource/download", new RequestMethod[]{RequestMethod.POST}),
        APPLY_LOGIN_CHECK("/reuse/resource/apply/login/check",new RequestMethod[]{RequestMethod.GET}),
        APPLY_LOCAL_TEMPLATE("/reuse/resource/template/local",new RequestMethod[]{RequestMethod.POST}),
        APPLY_ONLINE_TEMPLATE("/reuse/resource/template/online",new RequestMethod[]{RequestMethod.POST}),
        GET_LOCALE("/reuse/resource/locale",new RequestMethod[]{RequestMethod.GET}),
        GET_USERNAME("/reuse/resource/username",new RequestMethod[]{RequestMethod.GET}),
        GET_REUSE_CREATE_INFO("/reuse/resource/create/info",new RequestMethod[]{RequestMethod.GET}),
        GET_REUSE_BASIC_INFO("/reuse/resource/basic/info",new RequestMethod[]{RequestMethod.GET}),
        GET_STH_FROM_SHOP("/reuse/resource/something",new RequestMethod[]{RequestMethod.GET}),
        POST_STH_TO_SHOP("/reuse/resource/something",new RequestMethod[]{RequestMethod.POST});



        private final String value;
        private final RequestMethod[] method;

        Mapping(String value, RequestMethod[] method) {
            this.value = value;
            this.method = method;
        }

        public String value() {
            return value;
        }

        /**
         * Returns the array given at construction, not a copy, so every caller of one entry sees
         * the same array instance.
         */
        public RequestMethod[] method() {
            return method;
        }
    }
}
