/*
 * Sends log messages as JSON POST requests through the given OkHttp client, one asynchronous
 * request per message. The constructor asks the server once whether this user and device may log.
 * The reply sets a shared flag on OkHttp's callback thread, and isLoggable reads that flag on the
 * caller's thread. ERROR messages pass from the start, while other priorities pass only after the
 * server answers with log set to true.
 */
package org.apache.log4j;

import android.util.Log;

import com.orhanobut.logger.LogAdapter;
import com.briretix.util.BriretixProp;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络日志输出类
 */
public class NetLogAdapter implements LogAdapter {
    String userName;
    String device;
    String version;
    OkHttpClient httpClient;
    /**
     * Volatile so that a write from the callback thread is seen by logging threads. It starts
     * false and no code sets it back to false.
     */
    volatile boolean isLoggable = false;
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public NetLogAdapter(OkHttpClient httpClient, String userName, String device, String version) {
        this.userName = userName;//用户号
        this.device = device;
        this.version = version;
        this.httpClient = httpClient;

       // Failures from put are swallowed, so the request body may lack a field.
       JSONObject json = new JSONObject();
        try {
            json.put("userName", userName);
            json.put("device", device);
        } catch (Exception e) {
        }
        RequestBody body = RequestBody.create(JSON, json.toString());
        String uri = "";
        // The endpoint depends on the OEM value, and getOem must not return null or equals throws.
        if (BriretixProp.getOem().equals("yangguan")) {
            uri = "https://live.partner.example/yxt/servlet/user/nc/isLog";
        } else {
            uri = "https://www.vendor.example/yxt/servlet/user/nc/isLog";//正式发布环境
        }
        Log.e("zzzzzzz","URL为--"+uri);
        final Request request = new Request.Builder()
                .url(uri)
                .post(body)
                .build();
        // On failure nothing happens, so a network error leaves the flag false and only ERROR is
        // forwarded.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body and closes it, so no explicit close is needed
                // here.
                String bodyStr = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(bodyStr);
                    // optBoolean defaults to false, so a missing or non-boolean "log" leaves the
                    // flag unchanged.
                    if (jsonObject.optBoolean("log", false))
                        isLoggable = true;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean isLoggable(int priority, String tag) {
        // ERROR bypasses the server's decision.
        if (priority == Log.ERROR) {
            return true;
        } else {
            return isLoggable;
        }
    }

    @Override
    public void log(int priority, String tag, String message) {
        // Each call builds its own request and sends it fire-and-forget, with no batching or
        // retry.
        JSONObject json = new JSONObject();
        try {
            json.put("userName", userName);
            json.put("device", device);
            json.put("priority", getLogPriority(priority));
            json.put("tag", tag);
            json.put("message", message);
            json.put("version", version);
        } catch (Exception e) {
        }
        RequestBody body = RequestBody.create(JSON, json.toString());
        String uri = "";
        if (BriretixProp.getOem().equals("yangguan")) {
            uri = "https://live.partner.example/yxt/servlet/user/nc/log";
        } else {
            uri = "https://www.vendor.example/yxt/servlet/user/nc/log";//正式发布环境
        }
        final Request request = new Request.Builder()
                .url(uri)
                .post(body)
                .build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is ignored, but the response is closed to release the connection.
                response.close();
            }
        });
    }
    /**
     * Maps an android.util.Log priority to its name, e.g. Log.WARN gives "WARN". Any other value,
     * such as 0, gives "UNKONW" spelled as is.
     */
    public String getLogPriority(int priority) {
        String logPriority = "UNKONW";
        switch (priority) {
            case Log.VERBOSE:
                logPriority = "VERBOSE";
                break;
            case Log.DEBUG:
                logPriority = "DEBUG";
                break;
            case Log.INFO:
                logPriority = "INFO";
                break;
            case Log.WARN:
                logPriority = "WARN";
                break;
            case Log.ERROR:
                logPriority = "ERROR";
                break;
            case Log.ASSERT:
                logPriority = "ASSERT";
                break;
            default:
                logPriority = "UNKONW";
                break;
        }
        return logPriority;
    }
}
