/*
 * Starts a payment for an order and reports the outcome through broadcasts. payOrder asks the
 * server for payment parameters on a background thread. Then, on the UI thread, it opens the
 * WeChat mini program, passes the Alipay order string to the Alipay SDK, or shows a WeChat H5 page
 * in a payFragment. For Alipay, AliPay runs the SDK call and then checkAliPayState polls the
 * server for the order status, while parseResult can stop that polling on a cancel or missing-app
 * result. The threads share mActivity, mContext, isDetaillPay and unPay, which are set by the
 * latest payOrder or poll start.
 */
package com.briretix.student.lib.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.sdk.app.PayTask;
import com.briretix.student.lib.AppLike;
import com.briretix.student.lib.R;
import com.briretix.student.lib.activity.fragmentContainer;
import com.briretix.student.lib.fragment.payFragment;
import com.briretix.student.lib.util.JumpToMini;
import com.briretix.student.lib.util.ToastUtil;
import com.briretix.student.lib.view.alertDialog;
import com.briretix.util.Http;
import com.briretix.util.BriretixProp;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class PayService {
    /**
     * Values for payOrder's type argument; they choose both the provider query and the branch
     * taken after the server replies.
     */
    public static final int WECHAT_PAY_TYPE = 0;
    public static final int ALI_PAY_TYPE = 1;


    /**
     * WECHAT_PAY goes into the payFragment arguments under "tag".
     */
    public static final String WECHAT_PAY = "WEIXIN";
    public static final String ALIPAY_PAY = "ALIPAY";

    /**
     * Loop flag for checkAliPayState, which sets it to true for each order. Both parseResult on the
     * UI thread and the polling thread set it to false.
     */
    volatile Boolean unPay = true;
    /**
     * Chooses between the detail and plain broadcast action names for both success and failure.
     */
    boolean isDetaillPay;

    /**
     * Set by each payOrder call and read later by the worker threads, so a second order replaces
     * the context that the first one reports to.
     */
    Activity mActivity;
    Context mContext;


    public void payOrder(final int type, final String orderSn, Context context, boolean isDetailPay){
        // context must be a fragmentContainer, because it is cast here and its runOnUiThread and
        // fragment manager are used later.
        mActivity = (fragmentContainer) context;
        mContext = context;
        isDetaillPay = isDetailPay;
        String payment=null;
        if(type==ALI_PAY_TYPE){
            payment = "&type=APP&provider=ALIPAY";

        } else if(type==WECHAT_PAY_TYPE){
            payment = "&type=MWEB&provider=WEIXIN";
        }
        // For example, an Alipay order "123" yields
        // payment.jsp?access_token=<token>&type=APP&provider=ALIPAY&orderSn=123&v=2 on the current
        // thrift server.
        final String payUrl = BriretixProp.getThrift_server() + "briretix_mall/payment.jsp?access_token="+AppLike.getAppLike().getEncodeToken() + payment + "&orderSn="+ orderSn + "&v=2";
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String fromUrl = Http.getDataFromUrl(payUrl);
                // The JSON handling and the dialogs run on the UI thread because they touch views
                // and the fragment manager.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A response that is not JSON shows the generic buy_err.
                            JSONObject parse = new JSONObject(fromUrl);
                            int result = parse.getInt("result");
                            // result 0 means the server returned an action; "action" is itself a
                            // JSON string and is parsed a second time.
                            if(result==0){
                                String requestid = parse.getString("requestid");
                                String action = parse.getString("action");
                                JSONObject actionJson = new JSONObject(action);
                                boolean useHuifu = actionJson.optBoolean("useHuifu", false);
                                // When useHuifu is true the chosen provider is ignored and payment
                                // moves to the mini program.
                                if(useHuifu){
                                    JumpToMini.toMini(mContext, orderSn);
                                } else {

                                    if(type == ALI_PAY_TYPE) {
                                        //支付宝支付
                                        AliPay(action,requestid);
                                    } else if(type == WECHAT_PAY_TYPE) {
                                        //微信支付
                                        JSONTokener jsonTokener = new JSONTokener(action);
                                        JSONObject objInfo = (JSONObject) jsonTokener.nextValue();
                                        // Only the first entry of the mweb_url array is used as
                                        // the page URL.
                                        String mweb_url = objInfo.getJSONArray("mweb_url").get(0).toString();
                                        payFragment payFragment = new payFragment();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("url", mweb_url);
                                        bundle.putString("reqId", requestid);
                                        bundle.putString("tag", WECHAT_PAY);
                                        bundle.putBoolean("isDetailPay",isDetailPay);
                                        payFragment.setArguments(bundle);
                                        // The fragment goes into the fl_order_pay container, which
                                        // must exist in the current activity's layout.
                                        mActivity.getFragmentManager().beginTransaction().add(R.id.fl_order_pay, payFragment).show(payFragment).commit();
                                    }
                                }
                            } else {
                                // Non-zero results map to messages: 1 is a repeat purchase, 2 is
                                // sold out, and anything else gets the generic error.
                                int str = R.string.buy_err;
                                if (result == 1) {
                                    str = R.string.buy_err_repeat;
                                }else if(result==2){
                                    str = R.string.buy_err_sold_out;
                                }
                                alertDialog dialog = new alertDialog(mContext,R.string.dialog_default_title,str, R.string.ok);
                                dialog.show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            new alertDialog(mContext,R.string.dialog_default_title,R.string.buy_err, R.string.ok).show();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Runs on its own thread because payV2 blocks until the Alipay flow returns.
     */
    private void AliPay(final String orderInfo, final String requestid) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(mActivity);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(orderInfo, true);
                // Polling starts before parseResult so that unPay is already true when parseResult
                // posts its false. In the reverse order a cancel could be overwritten and polling
                // would keep running.
                checkAliPayState(requestid);
                parseResult(result);
            }
        }).start();
    }

    /**
     * Only "4000" and "6001" are acted on, and each stops polling and shows a toast. Any other
     * status, including success, leaves the outcome to the server poll.
     */
    public void parseResult(Map<String, String> map){
        String resultStatus = map.get("resultStatus");
        if (resultStatus.equals("4000")){
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    unPay = false;
                    ToastUtil.showShort(mContext,R.string.install_alpay);
                }
            });
        } else if(resultStatus.equals("6001")){
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    unPay = false;
                    ToastUtil.showShort(mContext,R.string.cancle_pay);
                }
            });
        }
    }

    public void checkAliPayState(final String requestid){
        // Set synchronously before the thread starts; the loop then runs until a final status
        // arrives or another thread sets the flag false.
        unPay = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (unPay){
                    // The URL is rebuilt on each pass, so it uses the token current at that
                    // moment.
                    String checkAliPayStateUrl = BriretixProp.getThrift_server() + "briretix_mall/pay/checkpay.do?requestid=" + requestid + "&token="+AppLike.getAppLike().getEncodeToken();
                    String dataFromUrl = Http.getDataFromUrl(checkAliPayStateUrl, 10000);
                    try {
                        JSONObject jsonObject = new JSONObject(dataFromUrl);
                        int code = jsonObject.getInt("code");//0-正常的响应数据，1-参数错误，2-未找到订单
                        int status = jsonObject.getInt("status");//1-待支付，2-失败(支付失败、关闭成功)，3-支付成功，4-待关闭
                        // Status 1 waits one second and asks again. Every other parsed reply
                        // reaches the final break, so codes or statuses not listed here end
                        // polling without a broadcast.
                        if((code == 0) && (status == 1)){//表示待支付
                            Thread.sleep(1000);
                            continue;
                        } else if((code == 0) && (status == 3)){
                            unPay = false;
                            if(isDetaillPay){
                                mContext.sendBroadcast(new Intent("pay succ detail").putExtra("data",requestid));
                            }else{
                                mContext.sendBroadcast(new Intent("pay succ").putExtra("data",requestid));
                            }
                        } else if(code == 2){//找不到当前订单
                            unPay = false;
                            payError();
                        } else if((code == 0) && status==2){
                            unPay = false;
                            payError();
                        }
                    } catch (Exception e) {
                        // A reply that fails to parse, or an interrupted sleep, retries at once
                        // without the one-second wait.
                        e.printStackTrace();
                        continue;
                    }
                    break;
                }
            }
        }).start();
    }

    /**
     * Failure broadcasts carry no extras, unlike the success ones, which carry the requestid under
     * "data".
     */
    private void payError() {
        if(isDetaillPay){
            mContext.sendBroadcast(new Intent("pay_fail_detail"));
        }else{
            mContext.sendBroadcast(new Intent("pay_fail"));
        }
    }
}
