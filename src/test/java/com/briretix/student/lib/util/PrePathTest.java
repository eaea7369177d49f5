/*
 * Checks PrePath's per-id cache against a MockWebServer: a good answer is cached and a failed one
 * is not.
 */
package com.briretix.student.lib.util;

import static org.junit.Assert.assertEquals;

import com.briretix.util.BriretixProp;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrePathTest {
    @Rule
    public final MockWebServer server = new MockWebServer();

    @Test
    public void prePathIsAskedOncePerIdAndFailuresAreAskedAgain() throws Exception {
        BriretixProp.setThrift_server(server.url("/").toString());
        // Only the first obj entry counts, and "a/b" gains a trailing slash, giving "a/b/".
        server.enqueue(new MockResponse().setBody("{'obj':[{'prePath':'a/b'},{'prePath':'c/'}]}"));
        assertEquals("a/b/", PrePath.getInstance().getPrePath("P1"));
        assertEquals("a/b/", PrePath.getInstance().getPrePath("P1"));
        // The second call for P1 is served from the cache, so the server saw only one request.
        assertEquals(1, server.getRequestCount());
        // The token parameter is empty because no token was set in this test.
        assertEquals("/yxt/servlet/file/getlocationpath?token=&lpId=P1", server.takeRequest().getPath());

        server.enqueue(new MockResponse().setBody("busy"));
        server.enqueue(new MockResponse().setBody("{'obj':[{'prePath':'d/'}]}"));
        // An unreadable answer yields the error text and is not cached, so the next call asks
        // again. "d/" already ends in a slash and is kept as it is.
        assertEquals("error get locationPath prePath", PrePath.getInstance().getPrePath("P2"));
        assertEquals("d/", PrePath.getInstance().getPrePath("P2"));
    }
}
