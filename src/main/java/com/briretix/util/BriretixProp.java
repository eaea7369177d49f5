/*
 * Holds process-wide settings as static fields behind static getters and setters. No field is
 * initialized here, so each getter returns null until its setter has run, and a later setter call
 * overwrites the value for every reader in the process. The fields are package-private, so classes
 * in com.briretix.util can read or write them without going through the accessors. getNPlayUrl is
 * the only getter that builds a value instead of returning a field.
 */
package com.briretix.util;

public class BriretixProp {
    static String app_ver;
    static String server_env;
    static String oem;
    static String thrift_server;
    static String ss_path;
    static String file_server;
    static String oem_server;
    static String cover_path;
    static String ossPath;
    static String singlePagePath;
    /**
     * Raw Class type, so nothing checks at compile time which class is stored here.
     */
    static Class launchClass;

    public static String getApp_ver() {
        return app_ver;
    }

    public static void setApp_ver(String app_ver) {
        BriretixProp.app_ver = app_ver;
    }

    public static String getServer_env() {
        return server_env;
    }

    public static void setServer_env(String server_env) {
        BriretixProp.server_env = server_env;
    }


    public static String getOem() {
        return oem;
    }

    public static void setOem(String oem) {
        BriretixProp.oem = oem;
    }

    public static String getThrift_server() {
        return thrift_server;
    }

    public static void setThrift_server(String thrift_server) {
        BriretixProp.thrift_server = thrift_server;
    }

    public static String getSs_path() {
        return ss_path;
    }

    public static void setSs_path(String ss_path) {
        BriretixProp.ss_path = ss_path;
    }

    public static String getFile_server() {
        return file_server;
    }

    public static void setFile_server(String file_server) {
        BriretixProp.file_server = file_server;
    }

    public static String getOem_server() {
        return oem_server;
    }

    public static void setOem_server(String oem_server) {
        BriretixProp.oem_server = oem_server;
    }

    /**
     * Appends the fixed suffix with no separator, so thrift_server needs a trailing slash: "a/"
     * gives "a/static/yxt/". If thrift_server is null, string concatenation yields
     * "nullstatic/yxt/".
     */
    public static String getNPlayUrl() {
        return thrift_server + "static/yxt/";
    }

    public static Class getLaunchClass() {
        return launchClass;
    }

    public static void setLaunchClass(Class launchClass) {
        BriretixProp.launchClass = launchClass;
    }

    public static String getCover_path() {
        return cover_path;
    }

    public static void setCover_path(String cover_path) {
        BriretixProp.cover_path = cover_path;
    }

    public static String getOssPath() {
        return ossPath;
    }

    public static void setOssPath(String ossPath) {
        BriretixProp.ossPath = ossPath;
    }


    public static String getSinglePagePath() {
        return singlePagePath;
    }

    public static void setSinglePagePath(String singlePagePath) {
        BriretixProp.singlePagePath = singlePagePath;
    }
}
