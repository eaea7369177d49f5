/*
 * Static helpers used across the app: building image and cover URLs from server values, converting
 * between dp and px, and reading screen, status bar and resource values. Others color text spans,
 * make UUIDs, sign temporary Aliyun OSS download URLs and read a media file's duration. The
 * methods share no state. The URL helpers read the environment from BriretixProp on each call, so
 * their output follows the active server.
 */
package com.briretix.student.lib.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.common.utils.OSSUtils;
import com.briretix.student.lib.model.QADetailEntity;
import com.briretix.student.lib.model.QAListEntity;
import com.briretix.util.BriretixProp;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

@SuppressWarnings("unused")
public class Res {

    private static final String DOWNLOAD_YANGGUAN = "https://download.customer.example";
    private static final String DOWNLOAD_BRIRETIX = "https://download.vendor.example";

    /**
     * Returns a "locationPath;<locationPath>;<cover>" marker rather than a URL when a location
     * path is set, else null; getRealImgUrlDetail builds the same form from a detail entity.
     */
    public static String getRealImgUrlNew(QAListEntity.DetailBean data){
        if(data == null)
            return null;
        String img_url = null;
        if(!TextUtils.isEmpty(data.getLocationPath())) {
            img_url = "locationPath;"+data.getLocationPath()+";"+data.getCover();
        }
        return img_url;
    }

    public static String getRealImgUrlDetail(QADetailEntity data){
        if(data == null)
            return null;
        String img_url = null;
        if(!TextUtils.isEmpty(data.getLocationPath())) {
            img_url = "locationPath;"+data.getLocationPath()+";"+data.getCover();
        }
        return img_url;
    }


    /**
     * Null or "" gives null, and anything starting with "http" is returned unchanged. A relative
     * "x.png" on a dev server becomes DOWNLOAD_BRIRETIX + "/briretix/dev-briretix/x.png".
     */
    public static String getRealImgUrl(String img_url){
        if(img_url != null && !img_url.equals("")){
            if(!img_url.startsWith("http")){
                String baseUrl = DOWNLOAD_BRIRETIX + "/briretix";
                // The yangguan OEM swaps only the host; the environment segment below is added the
                // same way.
                if(BriretixProp.getOem().equals("yangguan")){
                    baseUrl = DOWNLOAD_YANGGUAN + "/briretix";
                }
                String server = BriretixProp.getThrift_server();
                String dev="";
                // A server containing both "dev" and "test" is treated as dev because that check
                // comes first.
                if(server.contains("dev")){
                    dev = "/dev-briretix";
                } else if(server.contains("test")){
                    dev = "/test-briretix";
                }
                // Names starting with "default" skip the environment segment, so "default/a.png"
                // becomes DOWNLOAD_BRIRETIX + "/briretix/default/a.png" on any server.
                if(img_url.startsWith("default")){
                    Log.e("zzzzzzz",baseUrl + "/" + img_url);
                    return baseUrl + "/" + img_url;
                }else {
                    Log.e("zzzzzzz",baseUrl + dev + "/" + img_url);
                    return baseUrl + dev + "/" + img_url;
                }
            }else{
                Log.e("zzzzzzz",img_url);
                return img_url;
            }
        }
        return null;
    }

    public static String getCoverImag(String lessonId) {
        // No separator is added between the OSS path and the cover path, so the two must already
        // join cleanly.
        return BriretixProp.getOssPath()+BriretixProp.getCover_path()+"/"+lessonId;
    }

    public static int[] getResourceId(Context context, int resId){

        // resId must name a typed array; entries that are not resource references come back as 0.
        // The array is recycled once read.
        TypedArray ta = context.getResources().obtainTypedArray(resId);
        int n = ta.length();
        int[] iconId = new int[n];
        for (int i = 0; i < n; i++) {
            iconId[i] = ta.getResourceId(i, 0);
        }
        ta.recycle();
        return iconId;
    }


    public static int getColorWrapper(Context context, int resId){
        int color;
        // Context.getColor exists only from API 23; older versions use the Resources method.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            color = context.getColor(resId);
        } else {
            color = context.getResources().getColor(resId);
        }
        return color;
    }

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds non-negative results to the nearest value: 10 dp
        // at density 2.75 is 27.5 + 0.5 = 28.0, giving 28 px.
        return (int) (dpValue * scale + 0.5f);
    }


    public static float dp2px2(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Unrounded variant, for callers that need fractional pixels.
        return dpValue * scale;
    }

    public static int px2dp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding in the other direction: 27 px at density 2.75 is 9.82 + 0.5, truncated to
        // 10 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    public static float px2dp2(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return pxValue / scale;
    }

    public static int[] getScreenWH(Activity mActivity){
        WindowManager windowManager = mActivity.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        return new int[]{outMetrics.widthPixels, outMetrics.heightPixels};
    }

    //获取顶部状态栏高度
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Reads the framework's own status_bar_height dimension; 0 is returned when the lookup
        // finds nothing.
        int resourceId = context.getResources().getIdentifier("status_bar_height","dimen", "android");
        if (resourceId>0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    public static SpannableStringBuilder setTextColor(String totalStr, int start, int len, int color){
        SpannableStringBuilder style = new SpannableStringBuilder(totalStr);
        // start + len must lie within totalStr or setSpan throws. EXCLUSIVE_EXCLUSIVE keeps text
        // inserted at either edge uncolored.
        style.setSpan(new ForegroundColorSpan(color), start, start + len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }

    public static String getUUID() {
        // Gives the 36-character random UUID in upper case.
        return UUID.randomUUID().toString().toUpperCase();
    }

    /**
     * 加密规则。VERB+"\n"+""+"\n"+""+"\n"+EXPIRES+"\n"+RESOURCE
     * @param bucket bucket名称
     * @param securityToken 阿里临时凭证
     * @param lessonId 课程唯一标识
     * @param path 课程内文件路径
     * @param region 区域, 用于拼接 aliyuncs.com 域名
     * @return 文件地址
     */
    public static String ossPath(String bucket, OSSFederationToken securityToken, String lessonId, String path, String region) {
        String objectKey = lessonId + "/" + path;
        // The link is valid for 500 seconds from now, in epoch seconds.
        long expires = System.currentTimeMillis() / 1000 + 500;//过期时间
        Map<String,String> headParams = new HashMap<>();//参数
        String resource = "/"+bucket+"/"+objectKey;
        String method = "GET";
        Map<String,String> parameters = new HashMap<String,String>();
        parameters.putAll(headParams);


        // When present, the security token is part of the signed resource, so it must be added
        // before signing.
        if (securityToken.getSecurityToken()!=null){
            parameters.put("security-token", securityToken.getSecurityToken());
        }
        String ossUrl = resource + "?" + OSSUtils.paramToQueryString(parameters, "utf-8");
        // Content-MD5 and Content-Type are empty for a GET, and the expiry stands where a date
        // would be.
        String stringToSign = method+"\n"//req-method
                +""+"\n"//headers content-md5
                +""+"\n"//content-type
                +expires+"\n"//过期时间
                +ossUrl;//resource


        String signature = OSSUtils.sign(securityToken.getTempAK(), securityToken.getTempSK(), stringToSign);
        String[] split = signature.split(":");
        // The signature comes back as "OSS <key>:<signature>", so the part before ":" drops its
        // four-character "OSS " prefix to leave the key id.
        String ak = split[0].substring(4);
        String sign = split[1];
        //会对region和bucket有要求，他们会对原始访问域名进行重写 在这里进行变换
        String url = "https://"+region+".aliyuncs.com";//这里是为了获取scheme和host
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        // For a recognized OSS origin host the bucket becomes a subdomain: bucket "bk" with region
        // "oss-cn-hangzhou" gives bk.oss-cn-hangzhou.aliyuncs.com.
        if (OSSUtils.isOssOriginHost(host)) {
            host = bucket + "." + host;
        }
        // These three are added after signing, so they appear only in the final query and not in
        // the signed string.
        parameters.put("Signature",sign);
        parameters.put("OSSAccessKeyId",ak);
        parameters.put("Expires",String.valueOf(expires));
        //生成真正地址
        return  uri.getScheme()+"://"+host+"/"+objectKey+"?"+OSSUtils.paramToQueryString(parameters, "utf-8");
    }

    /**
     * 返回视频时长
     *
     * @return 视频时长(单位:秒)
     */
    public static int duration(String path) {
        // A missing or unreadable file gives 0 instead of crashing; other exceptions still reach
        // the caller after the player is released.
        int duration = 0; // 加 try-catch 解决视频文件缺失导致的崩溃
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.prepare();
            // getDuration is in milliseconds, and integer division drops the remainder: 90500 ms
            // gives 90.
            duration = player.getDuration() / 1000;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            player.release();
        }
        return duration;
    }
}
