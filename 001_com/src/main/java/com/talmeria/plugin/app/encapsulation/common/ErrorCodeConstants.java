/*
 * Defines error codes as seven-digit strings in the block 1110000 to 1110009. Each plugin
 * exception returns one from errorCode(); for example AppNameDuplicatedException reports 1110000.
 */
package com.talmeria.plugin.app.encapsulation.common;

/**
 *
 *   错误码常量类
 * */
public class ErrorCodeConstants {
    /**
     * The codes are strings, so they must be compared with equals rather than ==.
     */
    public static final String APP_NAME_DUPLICATED = "1110000";
    public static final String NO_ENCAPSULATION_PRIVILEGE = "1110001";
    public static final String ADD_APP_FAILED = "1110002";
    public static final String SAVE_APP_FAILED = "1110003";
    public static final String DELETE_APP_FAILED = "1110004";
    public static final String GET_APP_DATA_FAILED = "1110005";
    public static final String GET_APP_LIST_FAILED = "1110006";
    public static final String GET_NODE_ICONS_FAILED = "1110007";
    public static final String DELETE_ATTACH_FAILED = "1110008";
    public static final String APP_NOT_EXIST = "1110009";
}
