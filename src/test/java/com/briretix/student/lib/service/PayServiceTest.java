/*
 * Drives PayService against a MockWebServer whose queued bodies answer its requests in order. It
 * then checks the broadcasts, dialogs, toasts and pay fragment that PayService produces.
 * PayService posts its UI work from another thread, so the tests poll: runPosted waits for
 * something to be posted and runs it, and awaitBroadcast waits for the n-th broadcast. Before each
 * test the server's address replaces the thrift server, and the token is given a space and an
 * ampersand so the URL encoding can be checked.
 */
package com.briretix.student.lib.service;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;

import com.briretix.student.lib.AppLike;
import com.briretix.student.lib.R;
import com.briretix.student.lib.WeChatApp;
import com.briretix.student.lib.activity.fragmentContainer;
import com.briretix.student.lib.fragment.payFragment;
import com.briretix.util.BriretixProp;

import java.util.Collections;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayServiceTest {
    /**
     * As a rule, the server starts before each test and shuts down after it, with an empty queue
     * each time.
     */
    @Rule
    public final MockWebServer server = new MockWebServer();
    private fragmentContainer activity;

    @Before
    public void setUp() {
        BriretixProp.setThrift_server(server.url("/").toString());
        // Encodes to "tok+en%261", which is what the asserted paths expect.
        AppLike.getAppLike().setToken("tok en&1");
        // The container must be created and resumed because the WeChat H5 case adds its fragment
        // to R.id.fl_order_pay.
        activity = Robolectric.buildActivity(fragmentContainer.class).setup().get();
    }

    private void answer(String json) {
        // Bodies are served one per request, in the order they were enqueued.
        server.enqueue(new MockResponse().setBody(json));
    }

    /** Waits for what the pay thread posts to the UI thread, and runs it. */
    private static void runPosted() throws InterruptedException {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Polls for up to 500 × 10 ms = 5 s while nothing is queued on the main looper. idle()
        // then runs whatever arrived, or nothing after a timeout.
        for (int i = 0; i < 500 && main.isIdle(); i++) {
            Thread.sleep(10);
        }
        main.idle();
    }

    private static Intent awaitBroadcast(int index) throws InterruptedException {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Waits up to 1000 × 10 ms = 10 s; if the broadcast never comes, get throws
        // IndexOutOfBoundsException.
        for (int i = 0; i < 1000 && sent.size() <= index; i++) {
            Thread.sleep(10);
            sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        }
        return sent.get(index);
    }

    @Test
    public void aliPayPollsServerUntilPaidAndBroadcastsSuccess() throws Exception {
        // Three answers in order: the order request with request id R1, then a check still at
        // status 1, then one at status 3.
        answer("{'result':0,'requestid':'R1','action':{'biz_content':'x'}}");
        answer("{'code':0,'status':1}");
        answer("{'code':0,'status':3}");
        new PayService().payOrder(PayService.ALI_PAY_TYPE, "SN1", activity, false);
        // The first path carries the encoded token, the APP type, the ALIPAY provider and the
        // order number.
        assertEquals("/briretix_mall/payment.jsp?access_token=tok+en%261&type=APP&provider=ALIPAY&orderSn=SN1&v=2",
                server.takeRequest(5, SECONDS).getPath());
        runPosted();
        Intent paid = awaitBroadcast(0);
        assertEquals("pay succ", paid.getAction());
        assertEquals("R1", paid.getStringExtra("data"));
        // The second request is the first check, and the total of 3 shows that polling stopped at
        // the first status 3.
        assertEquals("/briretix_mall/pay/checkpay.do?requestid=R1&token=tok+en%261", server.takeRequest().getPath());
        assertEquals(3, server.getRequestCount());
    }

    @Test
    public void payCheckBroadcastsByCodeAndStatus() throws Exception {
        // Code 0 with status 3 gives the detail success action and status 2 the detail failure
        // action, both with the flag true. Code 2 with the flag false gives pay_fail.
        String[][] cases = {
                {"{'code':0,'status':3}", "true", "pay succ detail"},
                {"{'code':2,'status':0}", "false", "pay_fail"},
                {"{'code':0,'status':2}", "true", "pay_fail_detail"},
        };
        PayService service = new PayService();
        // checkAliPayState is called without payOrder, so the context that payOrder would set is
        // filled in here.
        service.mContext = activity;
        for (int i = 0; i < cases.length; i++) {
            answer(cases[i][0]);
            service.isDetaillPay = Boolean.parseBoolean(cases[i][1]);
            // Broadcasts accumulate over the loop, so row i's broadcast is read at index i.
            service.checkAliPayState("R2");
            assertEquals(cases[i][2], awaitBroadcast(i).getAction());
        }
    }

    @Test
    public void weChatH5ShowsThePayPageInTheContainer() throws Exception {
        // mweb_url is an array, and only its first entry must reach the fragment.
        answer("{'result':0,'requestid':'R3','action':{'mweb_url':['https://pay.example/h5','https://pay.example/2']}}");
        // The last argument, true, reaches the fragment's arguments as isDetailPay.
        new PayService().payOrder(PayService.WECHAT_PAY_TYPE, "SN3", activity, true);
        assertTrue(server.takeRequest(5, SECONDS).getPath().contains("&type=MWEB&provider=WEIXIN&orderSn=SN3"));
        runPosted();
        payFragment fragment = (payFragment) activity.getFragmentManager().findFragmentById(R.id.fl_order_pay);
        Bundle args = fragment.getArguments();
        assertEquals("https://pay.example/h5", args.getString("url"));
        assertEquals("R3", args.getString("reqId"));
        assertEquals(PayService.WECHAT_PAY, args.getString("tag"));
        assertTrue(args.getBoolean("isDetailPay"));
        WebView web = (WebView) fragment.getView();
        assertEquals("https://pay.example/h5", shadowOf(web).getLastLoadedUrl());

        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?p=1"));
        Intent weChat = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, weChat.getAction());
        assertEquals("weixin://wap/pay?p=1", weChat.getDataString());
    }

    @Test
    public void useHuifuOpensTheMiniProgramWhateverTheType() throws Exception {
        // Installs the WeChat package so the launch query reaches WeChatApp.
        WeChatApp.install();
        answer("{'result':0,'requestid':'R4','action':{'useHuifu':true}}");
        // The ALI_PAY_TYPE request still ends in the mini program because the answer's useHuifu
        // flag is true.
        new PayService().payOrder(PayService.ALI_PAY_TYPE, "SN4", activity, false);
        runPosted();
        assertTrue(WeChatApp.launch[2].startsWith("pages/main/index?orderSn=SN4&"));
    }

    @Test
    public void errorResultsShowTheirMessage() throws Exception {
        // Pairs of result code and message: codes 1 and 2 have their own texts, and any other
        // code, such as 7, gets buy_err.
        int[][] cases = {{1, R.string.buy_err_repeat}, {2, R.string.buy_err_sold_out}, {7, R.string.buy_err}};
        for (int[] c : cases) {
            answer("{'result':" + c[0] + "}");
            new PayService().payOrder(PayService.ALI_PAY_TYPE, "SN5", activity, false);
            runPosted();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            assertEquals(activity.getString(c[1]), shadowOf(dialog).getMessage().toString());
            assertEquals(activity.getString(R.string.dialog_default_title), shadowOf(dialog).getTitle().toString());
        }
    }

    @Test
    public void failedOrUnreadableAnswerShowsTheGenericError() throws Exception {
        // First a body that is not JSON, then a shut-down server whose failed request Http turns
        // into "". Both end in the generic buy_err dialog, two dialogs in all.
        answer("<html>busy</html>");
        new PayService().payOrder(PayService.ALI_PAY_TYPE, "SN6", activity, false);
        runPosted();
        server.shutdown();
        new PayService().payOrder(PayService.ALI_PAY_TYPE, "SN7", activity, false);
        runPosted();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        assertEquals(activity.getString(R.string.buy_err), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void alipayNotInstalledOrCancelledToastsAndStopsPolling() {
        // Alipay status 4000 asks the user to install Alipay and 6001 reports a cancel. Both leave
        // unPay false, which stops polling.
        String[][] cases = {{"4000", activity.getString(R.string.install_alpay)}, {"6001", activity.getString(R.string.cancle_pay)}};
        for (String[] c : cases) {
            PayService service = new PayService();
            // parseResult is called directly, so both the activity field and the context field are
            // filled in here.
            service.mActivity = activity;
            service.mContext = activity;
            service.parseResult(Collections.singletonMap("resultStatus", c[0]));
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
            assertFalse(service.unPay);
        }
    }
}
