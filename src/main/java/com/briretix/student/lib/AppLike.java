/*
 * Chooses the server addresses once per process start from a stored environment tag, and keeps the
 * signed-in user's token for building request URLs. onCreate stores the instance in a static field
 * and reads the tag from default shared preferences, using release when none is stored. It then
 * passes the matching address set to setEnv, which writes everything into BriretixProp's static
 * settings. getAppLike returns null before onCreate, and BriretixProp holds the chosen addresses
 * only after onCreate has run.
 */
package com.briretix.student.lib;

import android.app.Application;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.briretix.student.lib.model.EnvConstant;
import com.briretix.util.BriretixProp;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The application: picks the server environment at start and holds the signed-in user's token.
 */
public class AppLike extends Application {
    /**
     * Set in onCreate; null until the framework has created the application.
     */
    private static AppLike appLike;
    /**
     * Held in memory only; null until setToken is called.
     */
    private String token;

    public static AppLike getAppLike() {
        return appLike;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * The token URL-encoded (UTF-8), or "" when nobody is signed in.
     */
    public String getEncodeToken() {
        // Null and "" both give "", so URLs built with it carry an empty parameter such as
        // "token=". For "t 1" the result is "t+1".
        if (TextUtils.isEmpty(token)) {
            return "";
        }
        try {
            return URLEncoder.encode(token, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appLike = this;
        // Any tag not matched below, LOGIN_RELEASE included, falls to the default branch and gets
        // the release addresses.
        String env = PreferenceManager.getDefaultSharedPreferences(this).getString(EnvConstant.LOGIN_ENV, EnvConstant.LOGIN_RELEASE);
        switch (env) {
            case EnvConstant.LOGIN_DEV:
                setEnv(env, EnvConstant.THRIFT_SERVER_DEBUG, EnvConstant.OEM_SERVER_DEBUG, EnvConstant.FILE_SERVER_DEBUG, EnvConstant.SS_PATH_DEBUG, EnvConstant.OSS_PATH);
                break;
            case EnvConstant.LOGIN_TEST:
                setEnv(env, EnvConstant.THRIFT_SERVER_TEST, EnvConstant.OEM_SERVER_TEST, EnvConstant.FILE_SERVER_TEST, EnvConstant.SS_PATH_TEST, EnvConstant.OSS_PATH);
                break;
            case EnvConstant.LOGIN_GRAY:
                setEnv(env, EnvConstant.THRIFT_SERVER_GRAY, EnvConstant.OEM_SERVER_GRAY, EnvConstant.FILE_SERVER_GRAY, EnvConstant.SS_PATH_GRAY, EnvConstant.OSS_PATH);
                break;
            case EnvConstant.LOGIN_USA:
                setEnv(env, EnvConstant.THRIFT_SERVER_USA, EnvConstant.OEM_SERVER_USA, EnvConstant.FILE_SERVER_USA, EnvConstant.SS_PATH_USA, EnvConstant.OSS_PATH_USA);
                break;
            case EnvConstant.LOGIN_YANGGUAN:
                setEnv(env, EnvConstant.YANGGUAN_THRIFT_SERVER_RELEASE, EnvConstant.YANGGUAN_OEM_SERVER_RELEASE, EnvConstant.YANGGUAN_FILE_SERVER_RELEASE, EnvConstant.YANGGUAN_SS_PATH_RELEASE, EnvConstant.OSS_PATH);
                break;
            default:
                setEnv(env, EnvConstant.THRIFT_SERVER_RELEASE, EnvConstant.OEM_SERVER_RELEASE, EnvConstant.FILE_SERVER_RELEASE, EnvConstant.SS_PATH_RELEASE, EnvConstant.OSS_PATH);
                break;
        }
    }

    /**
     * Only the yangguan tag changes the OEM name, and every environment uses the release
     * single-page path.
     */
    private void setEnv(String env, String thriftServer, String oemServer, String fileServer, String ssPath, String ossPath) {
        BriretixProp.setServer_env(env);
        BriretixProp.setOem(EnvConstant.LOGIN_YANGGUAN.equals(env) ? "yangguan" : "briretix");
        BriretixProp.setThrift_server(thriftServer);
        BriretixProp.setOem_server(oemServer);
        BriretixProp.setFile_server(fileServer);
        BriretixProp.setSs_path(ssPath);
        BriretixProp.setOssPath(ossPath);
        BriretixProp.setSinglePagePath(EnvConstant.SINGLE_PAGE_RELEASE);
    }
}
