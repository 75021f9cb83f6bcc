/*
 * Wraps the http-request library's HttpRequest into static GET, POST and multipart-upload calls
 * that return the response body as a String and can report to a callback handle. Each short
 * overload fills in defaults (URL encoding and GZIP on, no headers or params) and passes
 * everything to one full get, post or upload method. Each full method first installs the shared
 * connection factory, builds the request and adds headers. It then follows a 3xx Location by
 * calling itself again. A 200 returns the body and calls onSuccess, a library exception goes to
 * onTimeOut or onFailure, and the connection is disconnected in finally.
 */
package com.android.lib.net.http;

import android.text.TextUtils;

import com.android.lib.app.AppUtil;
import com.android.lib.data.DataItemDetail;
import com.github.kevinsawicki.http.HttpRequest;
import com.android.lib.net.http.depend.HttpResponseHandle;
import com.android.lib.net.http.depend.HttpUpLoadHandle;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;
import java.util.Set;

/**
 * HTTP请求基础类
 *
 */
public class HttpUtil {

    /**
     * 连接超时
     */
    static final int CONNECT_TIME_OUT = 10 * 1000;

    /**
     * 请求超时
     */
    static final int READ_TIE_OUT = 20 * 1000;

    /**
     * 是否开启GZIP压缩
     */
    static final boolean IS_GZIP = true;

    /**
     * 是否转化成URL编码
     */
    static final boolean IS_ENCODE = true;

    /**
     * Shared by every request once httpRequestInit installs it; each connection it opens gets a
     * 10-second connect timeout and a 20-second read timeout, which later show up as
     * SocketTimeoutException causes.
     */
    private static HttpRequest.ConnectionFactory mConnectionFactory = new HttpRequest.ConnectionFactory() {
        @Override
        public HttpURLConnection create(URL url) throws IOException {
            HttpURLConnection httpURLConnection = (HttpURLConnection)url.openConnection();
            httpURLConnection.setConnectTimeout(CONNECT_TIME_OUT);
            httpURLConnection.setReadTimeout(READ_TIE_OUT);
            return httpURLConnection;
        }

        @Override
        public HttpURLConnection create(URL url, Proxy proxy) throws IOException {
            HttpURLConnection httpURLConnection = (HttpURLConnection)url.openConnection();
            httpURLConnection.setConnectTimeout(CONNECT_TIME_OUT);
            httpURLConnection.setReadTimeout(READ_TIE_OUT);
            return httpURLConnection;
        }
    };

    /**
     * GET请求
     *
     * @param requetUrl
     * @return
     */
    public static String get(String requetUrl) {
        // No headers, no params and no callback, so the caller can only read the outcome from the
        // return value.
        return get(requetUrl, null, null, IS_ENCODE, IS_GZIP, null);
    }

    /**
     * GET请求
     *
     * @param requetUrl
     * @param handle
     * @return
     */
    public static String get(String requetUrl, HttpResponseHandle handle) {
        return get(requetUrl, null, null, IS_ENCODE, IS_GZIP, handle);
    }

    /**
     * GET请求
     *
     * @param requetUrl
     * @param params
     * @return
     */
    public static String get(String requetUrl, DataItemDetail params) {
        return get(requetUrl, null, params, IS_ENCODE, IS_GZIP, null);
    }

    /**
     * GET请求
     *
     * @param requetUrl
     * @param params
     * @param handle
     * @return
     */
    public static String get(String requetUrl, DataItemDetail params, HttpResponseHandle handle) {
        return get(requetUrl, null, params, IS_ENCODE, IS_GZIP, handle);
    }

    /**
     * GET请求
     *
     * @param requetUrl
     * @param headers
     * @param params
     * @param handle
     * @return
     */
    public static String get(String requetUrl, DataItemDetail headers, DataItemDetail params, HttpResponseHandle handle) {
        return get(requetUrl, headers, params, IS_ENCODE, IS_GZIP, handle);
    }

    /**
     * POST请求
     *
     * @param requetUrl
     * @param handle
     * @return
     */
    public static String post(String requetUrl, HttpResponseHandle handle) {
        // Sends a POST with no params and no body, carrying only the JSON content type.
        return post(requetUrl, null, null, null, IS_ENCODE, handle);
    }

    /**
     * POST请求
     *
     * @param requetUrl
     * @param body
     * @return
     */
    public static String post(String requetUrl, String body) {
        // Without a handle the return value is the only outcome: the body on 200, an empty string
        // on a redirect with no Location, null otherwise.
        return post(requetUrl, null, null, body, IS_ENCODE, null);
    }

    /**
     * POST请求
     *
     * @param requetUrl
     * @param headers
     * @param body
     * @return
     */
    public static String post(String requetUrl, DataItemDetail headers, String body) {
        return post(requetUrl, headers, null, body, IS_ENCODE, null);
    }

    /**
     * POST请求
     *
     * @param requetUrl
     * @param headers
     * @param params
     * @param body
     * @return
     */
    public static String post(String requetUrl, DataItemDetail headers, DataItemDetail params, String body) {
        return post(requetUrl, headers, params, body, IS_ENCODE, null);
    }

    /**
     * POST请求
     *
     * @param requetUrl
     * @param headers
     * @param params
     * @param handle
     * @return
     */
    public static String post(String requetUrl, DataItemDetail headers, DataItemDetail params, HttpResponseHandle handle) {
        return post(requetUrl, headers, params, null, IS_ENCODE, handle);
    }

    /**
     * POST请求
     *
     * @param requetUrl
     * @param headers
     * @param params
     * @param body
     * @param handle
     * @return
     */
    public static String post(String requetUrl, DataItemDetail headers, DataItemDetail params, String body, HttpResponseHandle handle) {
        return post(requetUrl, headers, params, body, IS_ENCODE, handle);
    }

    /**
     * 上传文件包括参数
     *
     * @param requestUrl
     * @param fileFileName
     * @param file
     * @param headers
     * @param params
     * @param body
     * @return
     */
    public static String upload(String requestUrl, String fileFileName, File file, DataItemDetail headers, DataItemDetail params, String body) {
        // With no handle there is no onStart and no progress reporting.
        return upload(requestUrl, fileFileName, file, headers, params, body, IS_ENCODE, null);
    }

    /**
     * 上传文件包括参数
     *
     * @param requestUrl
     * @param fileFileName
     * @param file
     * @param headers
     * @param params
     * @param body
     * @param handle
     * @return
     */
    public static String upload(String requestUrl, String fileFileName, File file, DataItemDetail headers, DataItemDetail params, String body, HttpUpLoadHandle handle) {
        return upload(requestUrl, fileFileName, file, headers, params, body, IS_ENCODE, handle);
    }

    /**
     * 请求初始化信息
     */
    private static void httpRequestInit() {
        // HttpRequest.setConnectionFactory is static, so this sets the factory for every
        // HttpRequest in the process, not just this call; repeating it on each request keeps the
        // timeouts in force even if other code installed a different factory.
        HttpRequest.setConnectionFactory(mConnectionFactory);
    }

    /** 是否重定向 (http-request 6.0 has no moved()) */
    private static boolean moved(HttpRequest request) {
        // code() sends the request if it has not gone yet and blocks for the status, and it can
        // throw HttpRequestException, so callers run this inside their try block.
        int c = request.code();
        // Only these five 3xx codes count as redirects; 300 and 304 fall through to the non-200
        // path and return null.
        return c == 301 || c == 302 || c == 303 || c == 307 || c == 308;
    }

    /**
     * GET请求
     *
     * @param requestUrl
     * @param headers
     * @param params
     * @param isEncode
     * @param isGzip
     * @param handle
     * @return
     */
    public static String get(String requestUrl, DataItemDetail headers, DataItemDetail params, boolean isEncode, boolean isGzip, HttpResponseHandle handle) {
        httpRequestInit();
        // Null params leave the URL unchanged.
        Map<String, ?> param = null != params ? params.getAllData() : null;
        HttpRequest httpRequest = HttpRequest.get(requestUrl, param, isEncode);

        /* 接收GZIP */
        if (isGzip) {
            // Sends Accept-Encoding: gzip and makes body() decompress a gzip reply, so callers get
            // plain text either way.
            httpRequest.acceptGzipEncoding().uncompress(true);
        }

        /* 设置头信息 */
        if (null != headers) {
            Map<String, String> headerMap = headers.getAllData();
            Set<Map.Entry<String, String>> headerSets = headerMap.entrySet();
            for (Map.Entry<String, String> mapEntry : headerSets) {
                // header(Map.Entry) sets a header from the entry's key and value; all headers must
                // be set before the status check below sends the request.
                httpRequest.header(mapEntry);
            }
        }

        /* 正常返回结果 */
        try {
            // The first call that actually sends the request, so GZIP and header settings must
            // already be in place.
            if (moved(httpRequest)) {
                String movedUrl = httpRequest.location();
                if (!TextUtils.isEmpty(movedUrl)) {
                    // The same headers, params and handle are applied to the Location URL on a
                    // fresh request; this connection is still disconnected by finally once the
                    // nested call returns.
                    return get(movedUrl, headers, params, isEncode, isGzip, handle);
                } else {
                    // A redirect without Location returns an empty string rather than null, and no
                    // handle method runs.
                    return "";
                }
            }

            if (httpRequest.ok()) {
                // body() decodes with the charset from the response Content-Type, or UTF-8 when
                // none is given.
                String respose = httpRequest.body();
                if (null != handle) {
                    // onSuccess runs on the calling thread, before the body is returned.
                    handle.onSuccess(respose, httpRequest.code());
                }
                return respose;
            }
        } catch (HttpRequest.HttpRequestException e) {
            // HttpRequestException wraps the underlying IOException; a SocketTimeoutException
            // cause, from either the connect or read limit set by the factory, goes to onTimeOut,
            // and any other cause goes to onFailure.
            if (null != handle && SocketTimeoutException.class.isInstance(e.getCause())) {
                handle.onTimeOut();
            } else if (null != handle) {
                handle.onFailure(e.getCause());
            }
            AppUtil.print(e);
        } finally {
            // Runs on every path, including a return from a redirect call, so each hop releases
            // its own connection.
            httpRequest.disconnect();
        }

        // Reached for any status other than 200 or a redirect, and after a caught exception; a
        // plain non-200 status calls no handle method.
        return null;
    }

    /**
     * POST请求
     *
     * @param requestUrl
     * @param headers
     * @param params
     * @param body
     * @param isEncode
     * @return
     */
    public static String post(String requestUrl, DataItemDetail headers, DataItemDetail params, String body, boolean isEncode, HttpResponseHandle handle) {
        httpRequestInit();
        Map<String, String> headerMap = null != headers ? headers.getAllData() : null;
        Map<String, String> paramMap = null != params ? params.getAllData() : null;
        // isEncode only escapes the URL here; there is no query map, so params go into the body as
        // multipart parts.
        HttpRequest httpRequest = HttpRequest.post(requestUrl, isEncode);
        // A body sent with send() keeps this type, but the first part() call replaces it with a
        // multipart/form-data type.
        httpRequest.contentType("application/json");

        /* 添加Head信息 */
        if (null != headerMap && headerMap.size() > 0) {
            Set<Map.Entry<String, String>> headerSets = headerMap.entrySet();
            for (Map.Entry<String, String> mapEntry : headerSets) {
                httpRequest.header(mapEntry);
            }
        }

        try {
            /* 添加参数 */
            if (null != paramMap && paramMap.size() > 0) {
                Map<String, String> paramData = params.getAllData();
                Set<String> keys = paramData.keySet();
                for (String key : keys) {
                    // Each param becomes a form-data part named by its key, in the map's iteration
                    // order.
                    httpRequest.part(key, paramData.get(key));
                }
            }

            /* 添加请求体内容 */
            if (!TextUtils.isEmpty(body)) {
                // Params make the request multipart, so the body then goes as a part named
                // "params", as upload sends it. Alone it is the raw request body; getBytes uses the
                // platform default charset.
                if (null != paramMap && paramMap.size() > 0) {
                    httpRequest.part("params", body);
                } else {
                    httpRequest.send(body.getBytes());
                }
            }

            /* 正常返回结果 */
            if (moved(httpRequest)) {
                String movedUrl = httpRequest.location();
                if (!TextUtils.isEmpty(movedUrl)) {
                    // A 303 is followed with a GET that drops params and body and turns GZIP off,
                    // while headers and the handle carry over.
                    if (httpRequest.code() == HttpURLConnection.HTTP_SEE_OTHER) {
                        return get(movedUrl, headers, null, isEncode, false, handle);
                    }
                    // Other redirects resend headers, params and body to the new location.
                    return post(movedUrl, headers, params, body, isEncode, handle);
                } else {
                    // As in get: no Location gives an empty string and no callback.
                    return "";
                }
            }

            // Only status 200 counts as success; other 2xx codes end in null.
            if (httpRequest.ok()) {
                String respose = httpRequest.body();
                if (null != handle) {
                    handle.onSuccess(respose, httpRequest.code());
                }
                return respose;
            }

        } catch (HttpRequest.HttpRequestException e) {
            // Same routing as in get: a timeout cause goes to onTimeOut, any other cause to
            // onFailure.
            if (null != handle && SocketTimeoutException.class.isInstance(e.getCause())) {
                handle.onTimeOut();
            } else if (null != handle) {
                handle.onFailure(e.getCause());
            }
            AppUtil.print(e);
        } finally {
            httpRequest.disconnect();
        }

        return null;
    }

    /**
     * 上传文件
     *
     * @param requestUrl
     * @param fileFileName
     * @param file
     * @param headers
     * @param params
     * @param body
     * @param isEncode
     * @return
     */
    public static String upload(String requestUrl, String fileFileName, File file, DataItemDetail headers, DataItemDetail params, String body, boolean isEncode, HttpUpLoadHandle handle) {
        httpRequestInit();
        Map<String, String> headerMap = null != headers ? headers.getAllData() : null;
        Map<String, String> paramMap = null != params ? params.getAllData() : null;
        // Always a POST; the file, any params and the body all go as multipart/form-data parts.
        HttpRequest httpRequest = HttpRequest.post(requestUrl, isEncode);

        /* 添加Head信息 */
        if (null != headerMap && headerMap.size() > 0) {
            Set<Map.Entry<String, String>> headerSets = headerMap.entrySet();
            for (Map.Entry<String, String> mapEntry : headerSets) {
                httpRequest.header(mapEntry);
            }
        }

        /* 上传文件 */
        if (null != handle) {
            // onStart fires before the file is written or the status is read, so it runs even when
            // the upload later fails.
            handle.onStart();
            // Registered before the file part is written, because the library reports progress
            // while it copies the file into the request output.
            httpRequest.progress(new HttpRequest.UploadProgress() {
                @Override
                public void onUpload(long uploaded, long total) {
                    handle.onUpLoading(uploaded, total);
                }
            });
        }
        // The file is the first part, under the form field fileFileName, with the file's own name
        // as the filename.
        httpRequest.part(fileFileName, file.getName(), file);

        try {
            /* 添加参数 */
            if (null != paramMap && paramMap.size() > 0) {
                Map<String, String> paramData = params.getAllData();
                Set<String> keys = paramData.keySet();
                for (String key : keys) {
                    httpRequest.part(key, paramData.get(key));
                }
            }

            /* 添加键值对拼接的请求体内容 */
            if (!TextUtils.isEmpty(body)) {
                // The body is a plain form-data part named params, after the file and the other
                // params.
                httpRequest.part("params", body);
            }

            /* 正常返回结果 */
            if (moved(httpRequest)) {
                String movedUrl = httpRequest.location();
                if (!TextUtils.isEmpty(movedUrl)) {
                    // Every redirect, 303 included, repeats the whole upload: the file is read
                    // again and onStart fires again when a handle is given.
                    return upload(movedUrl, fileFileName, file, headers, params, body, isEncode, handle);
                } else {
                    return "";
                }
            }

            // Only status 200 reaches onSuccess; any other non-redirect status returns null with
            // no callback.
            if (httpRequest.ok()) {
                String respose = httpRequest.body();
                if (null != handle) {
                    handle.onSuccess(respose, httpRequest.code());
                }
                return respose;
            }

        } catch (HttpRequest.HttpRequestException e) {
            if (null != handle && SocketTimeoutException.class.isInstance(e.getCause())) {
                handle.onTimeOut();
            } else if (null != handle) {
                handle.onFailure(e.getCause());
            }
            AppUtil.print(e);
        } finally {
            httpRequest.disconnect();
        }

        return null;
    }
}
