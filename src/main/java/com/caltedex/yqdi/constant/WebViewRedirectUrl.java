/*
 * Keeps one shared static list of URL fragments that init fills and getRedirectUrls hands out.
 */
package com.caltedex.yqdi.constant;

import java.util.ArrayList;

public class WebViewRedirectUrl {
    public static ArrayList<String> redirectUrls = new ArrayList<>();

    public static ArrayList<String> getRedirectUrls() {
        return redirectUrls;
    }
    public static void init(){
        // Clearing first lets init run again without adding the two fragments a second time.
        redirectUrls.clear();
        //登录页
        redirectUrls.add("login?");
        //投资记录
        redirectUrls.add("orderList?");
    }

}
