/*
 * Registers a package named com.tencent.mm and a provider under the SDK's authority in
 * Robolectric, so WeChat SDK calls find an installed app. The provider records the arguments of
 * the latest mini program launch query for tests to inspect. Tests call install first, then read
 * launch once the code under test has asked WeChat to open a mini program.
 */
package com.briretix.student.lib;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Test stand-in for the WeChat app: a package com.tencent.mm signed with the signature that the
 * SDK checks for, and its provider, which keeps what a mini program launch asks for.
 */
public class WeChatApp extends ContentProvider {
    /**
     * Null after install until a launchWXMiniprogram query arrives. WeChatTest reads index 2 as
     * the page path with its query and index 3 as a digit that follows the OEM server.
     */
    public static String[] launch;

    public static void install() throws Exception {
        // Reads the SDK's private signature constant by reflection, so the installed package
        // carries exactly the signature the SDK compares against.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        info.signatures = new Signature[]{new Signature((String) signature.get(null))};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        // Registered under the authority the SDK queries, so those queries reach query below.
        Robolectric.setupContentProvider(WeChatApp.class, "com.tencent.mm.sdk.comm.provider");
        launch = null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Queries on other paths are ignored, and every query gives the caller a null cursor.
        if (uri.getPath().endsWith("launchWXMiniprogram")) {
            launch = selectionArgs;
        }
        return null;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
