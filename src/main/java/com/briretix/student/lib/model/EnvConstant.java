/*
 * Holds fixed strings for picking a backend environment: a set of short login markers plus, for
 * each kind of endpoint, one base URL per environment (release, debug, test, gray, USA and the
 * yangguan variants). The members of one environment share a suffix across the groups, such as
 * _TEST in OEM_SERVER_TEST, FILE_SERVER_TEST, THRIFT_SERVER_TEST and SS_PATH_TEST. There is no
 * logic here; other classes read these values and append paths or query values to them.
 */
package com.briretix.student.lib.model;

public class EnvConstant {


    /**
     * A key string, kept apart from the two-character markers below it; those markers all end in
     * "!" and differ only in their first character.
     */
    public static final String LOGIN_ENV = "login_switch_env";
    public static final String LOGIN_RELEASE = "p!";
    public static final String LOGIN_DEV = "d!";
    public static final String LOGIN_TEST = "t!";
    public static final String LOGIN_GRAY = "b!";
    public static final String LOGIN_USA = "u!";
    public static final String LOGIN_YANGGUAN = "y!";

    /**
     * Every server base ends with "/", so callers append a relative path directly, as in
     * getThrift_server() + "briretix_mall/payment.jsp".
     */
    public static final String OEM_SERVER_RELEASE = "https://www.vendor.example/";
    public static final String OEM_SERVER_DEBUG = "https://dev.vendor.example/";
    public static final String OEM_SERVER_TEST = "https://test.vendor.example/";
    public static final String OEM_SERVER_GRAY = "https://b.vendor.example/";
    public static final String OEM_SERVER_USA = "https://usa.vendor.example/";
    public static final String YANGGUAN_OEM_SERVER_RELEASE = "https://home.customer.example/";//正式服服务器
    public static final String YANGGUAN_OEM_SERVER_DEBUG = "https://devapp.customer.example/";//开发服务器

    /**
     * Only a release value exists for this base, unlike the other groups, so it has no
     * per-environment counterpart.
     */
    public static final String SINGLE_PAGE_RELEASE = "https://wwwr.vendor.example/";//正式服服务器

    /**
     * Each file base is the matching server host plus "nc/", and it keeps the trailing slash so
     * relative file paths append directly.
     */
    public static final String FILE_SERVER_RELEASE = "https://www.vendor.example/nc/";
    public static final String FILE_SERVER_DEBUG = "https://dev.vendor.example/nc/";
    public static final String FILE_SERVER_TEST = "https://test.vendor.example/nc/";
    public static final String FILE_SERVER_GRAY = "https://b.vendor.example/nc/";
    public static final String FILE_SERVER_USA = "https://usa.vendor.example/nc/";
    public static final String YANGGUAN_FILE_SERVER_RELEASE = "https://home.customer.example/nc/";//正式服文件服务器
    public static final String YANGGUAN_FILE_SERVER_DEBUG = "https://devapp.customer.example/nc/";//开发服务器文件服务器

    /**
     * Each thrift base has the same value as the OEM base of its environment, but they are kept as
     * separate constants.
     */
    public static final String THRIFT_SERVER_RELEASE = "https://www.vendor.example/";
    public static final String THRIFT_SERVER_DEBUG = "https://dev.vendor.example/";
    public static final String THRIFT_SERVER_TEST = "https://test.vendor.example/";
    public static final String THRIFT_SERVER_GRAY = "https://b.vendor.example/";
    public static final String THRIFT_SERVER_USA = "https://usa.vendor.example/";
    public static final String YANGGUAN_THRIFT_SERVER_RELEASE = "https://home.customer.example/";//正式服服务器
    public static final String YANGGUAN_THRIFT_SERVER_DEBUG = "https://devapp.customer.example/";//开发服务器

    /**
     * Each of these ends in "?token=", so the token value is appended as-is to finish the URL.
     */
    public static final String SS_PATH_RELEASE = "https://www.vendor.example/smalltool/susuan/index.html?token=";
    public static final String SS_PATH_DEBUG = "https://dev.vendor.example/smalltool/susuan/index.html?token=";
    public static final String SS_PATH_TEST = "https://test.vendor.example/smalltool/susuan/index.html?token=";
    public static final String SS_PATH_GRAY = "https://b.vendor.example/smalltool/susuan/index.html?token=";
    public static final String SS_PATH_USA = "https://usa.vendor.example/smalltool/susuan/index.html?token=";
    public static final String YANGGUAN_SS_PATH_RELEASE = "https://home.customer.example/smalltool/susuan/index.html?token=";//正式服服务器
    public static final String YANGGUAN_SS_PATH_DEBUG = "https://devapp.customer.example/smalltool/susuan/index.html?token=";//开发服务器

    /**
     * Storage hosts have only a default and a USA variant, with no dev, test or gray entries.
     */
    public static final String OSS_PATH = "https://files.vendor.example/";
    public static final String OSS_PATH_USA = "https://usa-files.vendor.example/";


}
