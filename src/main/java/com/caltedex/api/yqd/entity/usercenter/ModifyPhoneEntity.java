/*
 * Request envelope wrapping a ModifyPhoneBean as data, with the key and value strings handed to
 * BaseRequestEntity; data starts null.
 */
package com.caltedex.api.yqd.entity.usercenter;

import com.caltedex.api.yqd.common.BaseRequestEntity;

public class ModifyPhoneEntity extends BaseRequestEntity {
    private ModifyPhoneBean data;

    public ModifyPhoneEntity(String key, String value) {
        super(key, value);
    }

    public ModifyPhoneBean getData() {
        return data;
    }

    public void setData(ModifyPhoneBean data) {
        this.data = data;
    }
}
