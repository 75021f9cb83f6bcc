/*
 * Request envelope carrying a CheckCaptchaRequestBean as data; its only constructor hands the key
 * and value strings to BaseRequestEntity, and data stays null until setData runs.
 */
package com.caltedex.api.yqd.entity.usercenter;

import com.caltedex.api.yqd.common.BaseRequestEntity;

public class CheckCaptchaRequestEntity extends BaseRequestEntity {
    private CheckCaptchaRequestBean data;

    public CheckCaptchaRequestEntity(String key, String value) {
        super(key, value);
    }

    public CheckCaptchaRequestBean getData() {
        return data;
    }

    public void setData(CheckCaptchaRequestBean data) {
        this.data = data;
    }
}
