/*
 * Builds the full addresses of web pages and fetches the app version description, all relative to
 * one H5 host that can be switched at runtime. The single instance is set up like the other
 * request classes: created at class load, given the debug or release host, and registered with
 * ApiManager. The URL getters only join the current host, a fixed path and any query values;
 * checkVersion is the only method that sends a request.
 */
package com.caltedex.api.yqd.api;

import com.android.lib.apimanager.ApiHostSwitch;
import com.android.lib.apimanager.ApiManager;
import com.android.lib.app.AppUtil;
import com.android.lib.data.DataItemDetail;
import com.caltedex.api.yqd.YqdApiInit;
import com.caltedex.api.yqd.entity.checkVersion.CheckVersionEntity;

/**
 *  webview 的接口
 */
public class WebApi extends YqdApiInit implements ApiHostSwitch {

    private String hostUrl = YQD_H5_HOST_URL;
    private static WebApi mInstance;

    static {
        if (mInstance == null) {
            mInstance = new WebApi();
        }
    }

    /**
     * Release builds use the site root rather than the api/ host of the other request classes, and
     * the paths below are appended directly to it.
     */
    private WebApi() {
        if (AppUtil.allowDebug()){
            hostUrl = YQD_H5_HOST_URL;
        }else {
            hostUrl = "https://m.app-host.example/";
        }
        ApiManager.getInstance().addApi(this);
    }

    public static synchronized WebApi getInstance() {
        return mInstance;
    }

    @Override
    public void ApiHostSwitch(String hostUrl) {
        this.hostUrl = hostUrl;
    }

    @Override
    public String getHostUrl() {
        return hostUrl;
    }

    /**
     * H5第三方（身份认证）
     *
     */
    public String getIdentiyauthorUrl() {
        String requestPath = String.format("order/identiyauthor");
        return hostUrl + requestPath;
    }

    /**
     * 注册协议
     *
     */
    public String getRegisterprotocolUrl() {
        String requestPath = String.format("registerprotocol");
        return hostUrl + requestPath;
    }

    /**
     * 产品详情
     * @param productId
     */
    public String getProductDetailUrl(String productId){
        String requestPath = String.format("order/productdetail?");
        // productId is appended without URL encoding, so a null id produces the text
        // productId=null.
        return hostUrl + requestPath + "productId=" + productId;
    }

    /**
     * 我的预约产品列表 -> 详情页
     * @param productId
     */
    public String getMyOrderDetailUrl(String productId){
        String requestPath = String.format("order/myorder/myorderdetail?");
        return hostUrl + requestPath + "productId=" + productId;
    }

    /**
     * 预约记录列表
     * @param productId
     */
    public String getReservationRecordUrl(String productId){
        String requestPath = String.format("order/product/recordlist?");
        return hostUrl + requestPath + "productId=" + productId;
    }

    /**
     * 版本更新
     */
    public CheckVersionEntity checkVersion() {
        String requestPath = String.format("appversion.json");
        // No values are put into this DataItemDetail before it is passed to get with the path
        // appversion.json.
        DataItemDetail dataItemDetail = new DataItemDetail();
        return get(CheckVersionEntity.class, hostUrl, requestPath, dataItemDetail);
    }

    /**
     * 到风险调查页面
     */
    public String getToRiskUrl(String quesType, String productId, String id){
        String requestPath = String.format("sign/riskresult?");
        // The query order is productId, id, quesType, which differs from the argument order. Each
        // value is appended as given: for example, quesType "1", productId "8" and id "3" give
        // riskresult?productId=8&id=3&quesType=1 after the host.
        return hostUrl + requestPath + "productId=" + productId + "&id=" + id + "&quesType=" +
                quesType;
    }
}
