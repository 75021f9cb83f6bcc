/*
 * Request envelope holding an AppealModifyPhoneRequestBean as data; key and value go to
 * BaseRequestEntity as the user id and token.
 */
package com.caltedex.api.yqd.entity.usercenter;

import com.caltedex.api.yqd.common.BaseRequestEntity;

public class AppealModifyPhoneRequestEntity extends BaseRequestEntity {
    private AppealModifyPhoneRequestBean data;

    public AppealModifyPhoneRequestEntity(String key, String value) {
        super(key, value);
    }

    public AppealModifyPhoneRequestBean getData() {
        return data;
    }

    public void setData(AppealModifyPhoneRequestBean data) {
        this.data = data;
    }
}
