/*
 * Looks up a server-provided path prefix by lpid and caches it in one shared instance. getPrePath
 * returns the cached value when present. Otherwise it fetches on the calling thread, forces a
 * trailing "/", and stores only successful results.
 */
package com.briretix.student.lib.util;

import com.briretix.student.lib.AppLike;
import com.briretix.util.Http;
import com.briretix.util.BriretixProp;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PrePath {


    public static final PrePath instance = new PrePath();
    private PrePath(){}

    public static PrePath getInstance(){
        return instance;
    }

    // 自定义locationId pre 获取
    Map<String,String> preMap =new HashMap<>();
    /**
     * A failed fetch or parse returns a fixed error text that is not cached, so the next call for
     * the same lpid asks the server again.
     */
    public String getPrePath(String lpid){

        if(preMap.containsKey(lpid)){

            return preMap.get(lpid);
        }
        String path = BriretixProp.getThrift_server() +"yxt/servlet/file/getlocationpath?token="+ AppLike.getAppLike().getEncodeToken() +"&lpId=" + lpid;
        String dataFromUrl = Http.getDataFromUrl(path);
        String prePath = "";
        try {
            JSONObject jsonObject = new JSONObject(dataFromUrl);
            // Only the prePath of the first element of "obj" is used; an empty array throws and
            // lands in the catch.
            prePath = jsonObject.getJSONArray("obj").getJSONObject(0).getString("prePath");
            // For example, "abc" is stored as "abc/", so callers can append a file name directly.
            if(!prePath.endsWith("/")){
                prePath=prePath+"/";
            }
            preMap.put(lpid,prePath);
        } catch (Exception e) {
            e.printStackTrace();
            return "error get locationPath prePath";
        }
        return prePath;
    }

}
