/*
 * Checks NetLogAdapter, a Logger adapter that asks a log server whether to log and posts records
 * as JSON. A custom OkHttp client records each real address, then redirects the request to a
 * MockWebServer keeping only the path. The tests therefore see both the OEM-dependent hosts and
 * the request bodies. The first request is always the isLog query sent at construction, and its
 * answer decides whether priorities below error are posted.
 */
package org.apache.log4j;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;

import android.util.Log;

import com.briretix.util.BriretixProp;
import com.orhanobut.logger.Logger;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetLogAdapterTest {
    @Rule
    public final MockWebServer server = new MockWebServer();
    /**
     * The interceptor writes from OkHttp's threads while the test thread reads, hence a
     * copy-on-write list.
     */
    private final List<String> sentTo = new CopyOnWriteArrayList<>();

    /** The caller's client; it sends each request on to the stand-in log server. */
    private OkHttpClient client() {
        return new OkHttpClient.Builder().addInterceptor(chain -> {
            sentTo.add(chain.request().url().toString());
            // Only the encoded path is kept, so any query string is dropped when the request is
            // rerouted.
            return chain.proceed(chain.request().newBuilder().url(server.url(chain.request().url().encodedPath())).build());
        }).build();
    }

    private JSONObject nextBody() throws Exception {
        // takeRequest returns null after 5 s without a request, which makes the test fail with a
        // NullPointerException.
        return new JSONObject(server.takeRequest(5, SECONDS).getBody().readUtf8());
    }

    @After
    public void tearDown() {
        // Logger's adapters are static, so each test's adapter is removed to keep it from logging
        // during the next test.
        Logger.clearLogAdapters();
    }

    @Test
    public void logServerTurnsLoggingOnAndEachPriorityIsPosted() throws Exception {
        // The first body answers the isLog query and the second answers the posted log record.
        server.enqueue(new MockResponse().setBody("{'log':true}"));
        server.enqueue(new MockResponse());
        NetLogAdapter adapter = new NetLogAdapter(client(), "u1", "phone", "1.0");
        assertEquals("u1", nextBody().getString("userName"));
        // The isLog answer arrives asynchronously; this waits up to 5 s until DEBUG counts as
        // loggable.
        for (int i = 0; i < 500 && !adapter.isLoggable(Log.DEBUG, null); i++) {
            Thread.sleep(10);
        }
        Logger.addLogAdapter(adapter);
        Logger.t("T").d("hello");
        JSONObject sent = nextBody();
        assertEquals("u1", sent.getString("userName"));
        assertEquals("phone", sent.getString("device"));
        assertEquals("DEBUG", sent.getString("priority"));
        assertEquals("T", sent.getString("tag"));
        assertEquals("hello", sent.getString("message"));
        assertEquals("1.0", sent.getString("version"));
        assertEquals(Arrays.asList("https://www.vendor.example/yxt/servlet/user/nc/isLog",
                "https://www.vendor.example/yxt/servlet/user/nc/log"), sentTo);
    }

    @Test
    public void withoutLogOnlyErrorsGoAndYangguanHasItsOwnAddresses() throws Exception {
        BriretixProp.setOem("yangguan");
        server.enqueue(new MockResponse().setBody("{'log':false}"));
        server.enqueue(new MockResponse());
        Logger.addLogAdapter(new NetLogAdapter(client(), "u2", "pad", "2.0"));
        nextBody();
        // With log false the debug record is dropped, so the only record posted is the error, and
        // the server sees two requests in all.
        Logger.d("quiet");
        Logger.e("loud");
        assertEquals("ERROR", nextBody().getString("priority"));
        assertEquals(2, server.getRequestCount());
        assertEquals(Arrays.asList("https://live.partner.example/yxt/servlet/user/nc/isLog",
                "https://live.partner.example/yxt/servlet/user/nc/log"), sentTo);
    }
}
