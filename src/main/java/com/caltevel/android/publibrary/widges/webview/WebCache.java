/*
 * Serves web resources from files in an app cache directory named "webcache" when caching is
 * switched on. A singleton holds the directory path and an on/off flag, and a static MIME table
 * maps file extensions to content types. getCacheResponse reduces the URL to its last path
 * segment, keeps it only if its extension is in the table, then wraps a matching file in a
 * WebResourceResponse. Otherwise it returns null.
 */
package com.caltevel.android.publibrary.widges.webview;

import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import com.android.lib.app.AppUtil;
import com.android.lib.misc.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

/**
 * 离线缓存设计类<br/>
 */

public class WebCache {

    // 是否开启缓存
    private boolean openCache = false;

    // 本地缓存文件目录
    private String dirStr;

    /**
     * The map is created here and filled by the static block that follows ourInstance, so
     * buildMimeTypeMap must run after this constructor.
     */
    private WebCache(){
        sMimeTypeMap = new HashMap<>();
        dirStr = FileUtil.getAppDataCacheDir("webcache").getPath() + File.separator;
    }

    /**
     * Calling it again only re-puts the same keys.
     */
    public static void buildMimeTypeMap(){
        sMimeTypeMap.put("html","text/html");
        sMimeTypeMap.put("css","text/css");
        sMimeTypeMap.put("js","text/javascript");
        sMimeTypeMap.put("gif","image/gif");
        sMimeTypeMap.put("ico","image/x-icon");
        sMimeTypeMap.put("png","image/png");
        sMimeTypeMap.put("jpg","image/jpeg");
        sMimeTypeMap.put("jpeg","image/jpeg");
        sMimeTypeMap.put("ttf","application/x-font-ttf");
        sMimeTypeMap.put("otf","application/x-font-otf");
    }

    private static Map<String,String> sMimeTypeMap;

    /**
     * 开启缓存
     * @param el 是否开启缓存
     */
    public void setOpenCache(boolean el){
        // Caching is off by default, so every lookup returns null until this is set to true.
        openCache = el;
    }

    // 单例的构造方法会创建MIME类型表，所以要在填充之前初始化
    private static final WebCache ourInstance = new WebCache();

    static { buildMimeTypeMap();}

    public static WebCache getInstance() {
        return ourInstance;
    }

    /**
     * 获取缓存资源
     * @param url 请求的资源地址
     * @return 本地缓存存在时返回其响应，否则返回null
     */
    public WebResourceResponse getCacheResponse(String url){
        if(!openCache){
            return null;
        }

        // 判断本地缓存是否存在，存在的话读取发送
        AppUtil.print("请求网络资源：" + url);
        String fileNameStr = getResourceName(url);
        if(TextUtils.isEmpty(fileNameStr)){
            return null;
        }

        // getResourceName has already checked this extension against the table, so the MIME lookup
        // below finds an entry; "logo.PNG" gives "png".
        String extension = fileNameStr.substring(fileNameStr.lastIndexOf(".") + 1).toLowerCase();

        // Only the last path segment names the file, so "/a/x.js" and "/b/x.js" share one cached
        // file.
        File file = new File(dirStr, fileNameStr);
        if(file.exists() && file.isFile()){
            AppUtil.print("本地资源存在：" + file.getAbsolutePath());
            try{
                FileInputStream fileInputStream = new FileInputStream(file);

                // The stream is left open because the response reads from it.
                return new WebResourceResponse(sMimeTypeMap.get(extension), "utf-8", fileInputStream);
            }catch (FileNotFoundException e){
                AppUtil.print(e);
            }
        }

        return null;
    }

    /**
     * 获取资源名称
     * @param url 请求的资源地址
     * @return 支持缓存的文件名，不支持时返回空字符串
     */
    private String getResourceName(String url){

        if(TextUtils.isEmpty(url))return "";

        if(url.contains("/")){
            url = url.substring(url.lastIndexOf("/") + 1);
        }

        if(TextUtils.isEmpty(url)){
            return "";
        }

        if(!url.contains(".")){
            return "";
        }

        int lpos = url.lastIndexOf(".");

        String[] names = new String[]{url.substring(0, lpos), url.substring(lpos + 1)};

        if(names == null){
            return "";
        }

        if(names.length <= 1){
            return "";
        }

        String fileType = names[names.length - 1].toLowerCase();

        // Query strings are not stripped, so "a.js?v=2" has type "js?v=2" and is not cached.
        if(!sMimeTypeMap.containsKey(fileType)){
            return "";
        }

        return url;
    }

}
