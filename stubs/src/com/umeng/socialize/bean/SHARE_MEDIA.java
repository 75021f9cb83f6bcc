/* Stand-in for the umeng share SDK (com.umeng.socialize), which is not served: only the members this project calls. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE
}
