/*
 * Static values shared by the SDK: version, network and data-event labels, and one mutable field,
 * the server base URL set during init.
 */
package com.gartavia.utils;

public class JuHeConstants {
    public static final String JUHE_SDK_VERSION = "3.2.0";

    public static final String JUHE_NETWORK_NONE = "NONE";
    public static final String JUHE_NETWORK_WIFI = "WIFI";
    public static final String JUHE_NETWORK_2G = "2G";
    public static final String JUHE_NETWORK_3G = "3G";
    public static final String JUHE_NETWORK_4G = "4G";

    public static final String JUHE_DATA_CREATE_ROLE = "createRole";
    public static final String JUHE_DATA_ROLE_LOGIN = "roleLogin";
    public static final String JUHE_DATA_ROLE_LEVELUP = "roleLevelUp";

    /**
     * The aggregation server base that requests append paths to: set during init to the server
     * URL of juhe_config.xml, or to its backup when the primary does not answer.
     */
    public static String SJJH_SERVER_URL = "";
}
