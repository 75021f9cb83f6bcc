/*
 * Intent action strings, one each for a disabled token, an app upgrade and a data purview error.
 */
package com.caltedex.api.yqd.cons;

/** API广播 */
public interface Keys {
    String TOKEN_DISABLED_ACTION = "com.caltedex.yqdi.TOKEN_DISABLED";
    String APP_UPGRADE_ACTION = "com.caltedex.yqdi.APP_UPGRADE";
    String DATA_PURVIEW_ERROR_ACTION = "com.caltedex.yqdi.DATA_PURVIEW_ERROR";
}
