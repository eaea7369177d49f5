/*
 * Receives WeChat Open SDK callbacks for its concrete subclasses. onCreate creates and registers
 * an IWXAPI with the wx_app_id string, then hands the launching intent to handleIntent, which
 * calls back onResp or onReq on this activity. onNewIntent routes later intents through the same
 * api object. onResp relays a mini-program launch result as a broadcast, then opens Login and
 * finishes.
 */
package com.briretix.studentClientBetaBRIRETIX.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.briretix.wxentryannotation.WxRegisterInterface;

import com.briretix.student.lib.activity.Login;
import com.briretix.sy31.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.apache.log4j.Logger;

@WxRegisterInterface(packageName = "com.briretix.sy31")
public abstract class BaseWXEntryActivity extends Activity implements IWXAPIEventHandler {
	Logger logger = Logger.getLogger(BaseWXEntryActivity.class);
	private static final String TAG = "WXEntryActivity";


	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, this.getString(R.string.wx_app_id), true);
		api.registerApp(this.getString(R.string.wx_app_id));

		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// Relies on api having been set in onCreate; setIntent comes first so that later getIntent
		// calls return this intent rather than the one the activity started with.
		api.handleIntent(intent, this);
	}


	@Override
	public void onResp(BaseResp resp) {
		if(resp.getType()== ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
			// The cast holds only because the type check above matched.
			String extMsg=((WXLaunchMiniProgram.Resp) resp).extMsg;
			logger.debug("小程序支付返回 " + extMsg);
			// TextUtils.equals accepts null, so a null extMsg does not throw and takes the else
			// broadcast.
			if(TextUtils.equals(extMsg, "0")){
				sendBroadcast(new Intent("pay succ detail").putExtra("extraData", extMsg));

			}else{
				sendBroadcast(new Intent("cancle_stu_order_detail").putExtra("extraData", extMsg));
			}

		}
		//WXEntryActivity不需要显示，跳到登陆界面
		Intent intent = new Intent(this, Login.class);
		startActivity(intent);
		// Runs for every response type, not only mini-program launches, so this activity leaves
		// the back stack after each response.
		finish();
	}

	@Override
	public void onReq(BaseReq req) {
	}
}
