/*
 * Checks that start-up picks server settings from the stored tag. It uses the application
 * Robolectric builds from the manifest and calls onCreate again after each tag change.
 */
package com.briretix.student.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.preference.PreferenceManager;

import com.briretix.student.lib.model.EnvConstant;
import com.briretix.util.BriretixProp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppLikeTest {

    @Test
    public void bootsFromManifestAndStoredTagPicksEnvironment() {
        // Robolectric has already run onCreate with empty preferences, so the release defaults
        // hold here.
        AppLike app = (AppLike) RuntimeEnvironment.getApplication();
        assertSame(app, AppLike.getAppLike());
        assertEquals(EnvConstant.LOGIN_RELEASE, BriretixProp.getServer_env());
        assertEquals(EnvConstant.THRIFT_SERVER_RELEASE, BriretixProp.getThrift_server());
        assertEquals(EnvConstant.OSS_PATH, BriretixProp.getOssPath());
        assertEquals("briretix", BriretixProp.getOem());

        // commit writes synchronously, so the repeated onCreate below reads the new tag.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(EnvConstant.LOGIN_ENV, EnvConstant.LOGIN_YANGGUAN).commit();
        app.onCreate();
        assertEquals(EnvConstant.YANGGUAN_THRIFT_SERVER_RELEASE, BriretixProp.getThrift_server());
        assertEquals(EnvConstant.YANGGUAN_OEM_SERVER_RELEASE, BriretixProp.getOem_server());
        assertEquals(EnvConstant.YANGGUAN_FILE_SERVER_RELEASE, BriretixProp.getFile_server());
        assertEquals(EnvConstant.YANGGUAN_SS_PATH_RELEASE, BriretixProp.getSs_path());
        assertEquals(EnvConstant.SINGLE_PAGE_RELEASE, BriretixProp.getSinglePagePath());
        assertEquals("yangguan", BriretixProp.getOem());

        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(EnvConstant.LOGIN_ENV, EnvConstant.LOGIN_USA).commit();
        // USA has its own OSS path, and the OEM name goes back to briretix because only the
        // yangguan tag sets it.
        app.onCreate();
        assertEquals(EnvConstant.OSS_PATH_USA, BriretixProp.getOssPath());
        assertEquals("briretix", BriretixProp.getOem());
    }
}
