/*
 * Exercises the WeChat round trip. JumpToMini must produce the right launch request, and
 * WXEntryActivity must broadcast mini program answers and finish into Login for any answer.
 * answer() replays a response through the SDK's own message channel, so the intent carries what
 * the real app would send.
 */
package com.briretix.student.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;

import com.briretix.student.lib.activity.Login;
import com.briretix.student.lib.model.EnvConstant;
import com.briretix.student.lib.util.JumpToMini;
import com.briretix.sy31.wxapi.WXEntryActivity;
import com.briretix.util.BriretixProp;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeChatTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void toMiniAsksWeChatForTheOrderPage() throws Exception {
        // Installs the package and provider and clears launch before any launch is requested.
        WeChatApp.install();
        // The space checks the token encoding: "t 1" appears as "t+1" in the launch path.
        AppLike.getAppLike().setToken("t 1");
        JumpToMini.toMini(app, "SN1");
        assertEquals("pages/main/index?orderSn=SN1&access_token=t+1&scene=-4", WeChatApp.launch[2]);
        assertEquals("0", WeChatApp.launch[3]);

        // Switching the OEM server to the test address changes the scene from -4 to -2 and the
        // fourth argument from "0" to "2".
        BriretixProp.setOem_server(EnvConstant.OEM_SERVER_TEST);
        JumpToMini.toMini(app, "SN2");
        assertEquals("pages/main/index?orderSn=SN2&access_token=t+1&scene=-2", WeChatApp.launch[2]);
        assertEquals("2", WeChatApp.launch[3]);
    }

    /** Sends WeChat's answer the way WeChat does and starts the entry activity with it. */
    private WXEntryActivity answer(BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = "com.briretix.sy31";
        args.targetClassName = WXEntryActivity.class.getName();
        args.bundle = bundle;
        // The wrapper reports com.tencent.mm as its package, so the message is built as if sent by
        // WeChat. Robolectric records the resulting intent instead of starting it.
        MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        // The recorded intent is reused with the wx_token_key extra added. setup() then drives the
        // activity through create and resume, so its handling has finished before this returns.
        Intent intent = shadowOf(app).getNextStartedActivity().putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        return Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
    }

    @Test
    public void miniProgramAnswerBroadcastsAndClosesIntoLogin() {
        // Each row pairs an extMsg with the broadcast action expected for it: "0" gives the
        // success action and "1" the cancel action.
        String[][] cases = {{"0", "pay succ detail"}, {"1", "cancle_stu_order_detail"}};
        for (int i = 0; i < cases.length; i++) {
            WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
            resp.extMsg = cases[i][0];
            WXEntryActivity entry = answer(resp);
            // Broadcasts accumulate over the loop, so row i's broadcast is at index i.
            Intent sent = shadowOf(app).getBroadcastIntents().get(i);
            assertEquals(cases[i][1], sent.getAction());
            assertEquals(cases[i][0], sent.getStringExtra("extraData"));
            // answer() already took the intent it sent, so the next started activity is the one
            // WXEntryActivity opened.
            assertEquals(Login.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            assertTrue(entry.isFinishing());
        }
    }

    @Test
    public void otherAnswerClosesIntoLoginWithoutBroadcast() {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "c";
        WXEntryActivity entry = answer(resp);
        // A login response is not a mini program answer, so nothing is broadcast, but the activity
        // still opens Login and finishes.
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
        assertEquals(Login.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(entry.isFinishing());
    }
}
