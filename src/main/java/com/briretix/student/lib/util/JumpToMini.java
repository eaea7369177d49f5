/*
 * Launches a WeChat mini program page for an order through the WeChat SDK, passing the order
 * number and encoded token in the page path.
 */
package com.briretix.student.lib.util;

import android.content.Context;

import com.briretix.student.lib.AppLike;
import com.briretix.student.lib.R;
import com.briretix.util.BriretixProp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class JumpToMini {
    public static void toMini(Context context, String orderSn){
        IWXAPI api = WXAPIFactory.createWXAPI(context, context.getString(R.string.wx_app_id));
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
        String info = BriretixProp.getOem_server();
        // An OEM server URL containing "dev" or "test" opens the preview build; any other URL
        // opens the release build.
        if(info.contains("dev") || info.contains("test")){
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW;// 可选打开 开发版，体验版和正式版
        } else {
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        }
        // scene is the chosen miniprogramType minus 4, so its value differs between the preview
        // and release cases.
        req.path = "pages/main/index?orderSn=" +orderSn+ "&access_token=" + AppLike.getAppLike().getEncodeToken() + "&scene="+ (req.miniprogramType-4); // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
        api.sendReq(req);
    }
}
