/*
 * Checks Res's helpers: image addresses built from the OEM and the thrift server, cover and signed
 * OSS addresses, media duration, and screen conversions. BriretixProp values set during a test
 * stay set for its later assertions, so the image cases depend on their order.
 */
package com.briretix.student.lib.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.common.utils.OSSUtils;
import com.briretix.student.lib.activity.Login;
import com.briretix.student.lib.model.EnvConstant;
import com.briretix.student.lib.model.QADetailEntity;
import com.briretix.student.lib.model.QAListEntity;
import com.briretix.util.BriretixProp;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ResTest {

    @Test
    public void imageAddressesFollowOemAndServer() {
        // Null and "" both give null, and an address already starting with http is returned
        // unchanged.
        assertNull(Res.getRealImgUrl(null));
        assertNull(Res.getRealImgUrl(""));
        assertEquals("http://a.example/x.png", Res.getRealImgUrl("http://a.example/x.png"));
        // A bare name goes under the briretix folder of the default host; with the debug thrift
        // server a dev-briretix folder is added.
        assertEquals("https://download.vendor.example/briretix/x.png", Res.getRealImgUrl("x.png"));
        BriretixProp.setThrift_server(EnvConstant.THRIFT_SERVER_DEBUG);
        assertEquals("https://download.vendor.example/briretix/dev-briretix/x.png", Res.getRealImgUrl("x.png"));
        // Names starting with default_ skip the environment folder, even on the debug server.
        assertEquals("https://download.vendor.example/briretix/default_x.png", Res.getRealImgUrl("default_x.png"));
        BriretixProp.setOem("yangguan");
        BriretixProp.setThrift_server(EnvConstant.THRIFT_SERVER_TEST);
        // The yangguan OEM switches to its own host, and the test server adds a test-briretix
        // folder.
        assertEquals("https://download.customer.example/briretix/test-briretix/x.png", Res.getRealImgUrl("x.png"));

        QAListEntity.DetailBean bean = new QAListEntity.DetailBean();
        // Without a location path the result is null; with one, it is the tag, the path and the
        // cover joined by semicolons.
        assertNull(Res.getRealImgUrlNew(bean));
        bean.setLocationPath("L/1");
        bean.setCover("c.png");
        assertEquals("locationPath;L/1;c.png", Res.getRealImgUrlNew(bean));
        QADetailEntity detail = new QADetailEntity();
        detail.setLocationPath("L/2");
        detail.setCover("d.png");
        assertEquals("locationPath;L/2;d.png", Res.getRealImgUrlDetail(detail));

        BriretixProp.setCover_path("cover");
        // OSS_PATH, then the cover path and a slash, then the id.
        assertEquals(EnvConstant.OSS_PATH + "cover/LS1", Res.getCoverImag("LS1"));
        // The token's expiration of 0 does not affect the URL; Expires is taken from the clock.
        OSSFederationToken token = new OSSFederationToken("AK", "SK", "STS", 0L);
        long now = System.currentTimeMillis() / 1000;
        Uri signed = Uri.parse(Res.ossPath("bkt", token, "LS1", "a/b.mp4", "oss-cn-hangzhou"));
        assertEquals("https://bkt.oss-cn-hangzhou.aliyuncs.com/LS1/a/b.mp4", signed.buildUpon().clearQuery().toString());
        long expires = Long.parseLong(signed.getQueryParameter("Expires"));
        // Expires is the current second plus 500, with one second allowed for the clock to tick
        // between readings.
        assertTrue(expires >= now + 500 && expires <= now + 501);
        assertEquals("STS", signed.getQueryParameter("security-token"));
        // The signed string is GET, three empty lines, the expiry, and /bucket/key with the
        // security token. OSSUtils.sign returns "OSS key:signature", which is compared with the
        // URL's two parameters.
        assertEquals(OSSUtils.sign("AK", "SK", "GET\n\n\n" + expires + "\n/bkt/LS1/a/b.mp4?security-token=STS"),
                "OSS " + signed.getQueryParameter("OSSAccessKeyId") + ":" + signed.getQueryParameter("Signature"));
    }

    @Test
    public void durationIsWholeSecondsOrZero() {
        // 90500 ms is truncated to 90 whole seconds, and a source that throws IOException gives 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/v.mp4"), new ShadowMediaPlayer.MediaInfo(90500, 0));
        assertEquals(90, Res.duration("/sdcard/v.mp4"));
        ShadowMediaPlayer.addException(DataSource.toDataSource("/sdcard/gone.mp4"), new IOException("missing"));
        assertEquals(0, Res.duration("/sdcard/gone.mp4"));
    }

    /**
     * xhdpi is a density of 2, so 10 dp is 20 px, 21 px is 10.5 dp rounded to 11, and 360×640 dp
     * is 720×1280 px.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void screenHelpersOfAStartedActivity() {
        Activity activity = Robolectric.buildActivity(Login.class).setup().get();
        assertEquals(20, Res.dp2px(activity, 10));
        assertEquals(20f, Res.dp2px2(activity, 10), 0);
        assertEquals(11, Res.px2dp(activity, 21));
        assertArrayEquals(new int[]{720, 1280}, Res.getScreenWH(activity));
        assertTrue(Res.getStatusBarHeight(activity) > 0);
        assertEquals(Color.BLACK, Res.getColorWrapper(activity, android.R.color.black));
        // Start 1 with a count of 1 colours a single character, the "3", spanning indices 1 to 2.
        SpannableStringBuilder text = Res.setTextColor("共3元", 1, 1, Color.RED);
        ForegroundColorSpan span = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        assertEquals(1, text.getSpanStart(span));
        assertEquals(2, text.getSpanEnd(span));
        assertEquals(Color.RED, span.getForegroundColor());
    }
}
