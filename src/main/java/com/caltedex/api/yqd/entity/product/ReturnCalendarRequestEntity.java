/*
 * Request envelope for the return calendar: key and value go to BaseRequestEntity, and a
 * ReturnCalendarRequestBean payload is attached through setData.
 */
package com.caltedex.api.yqd.entity.product;

import com.caltedex.api.yqd.common.BaseRequestEntity;

public class ReturnCalendarRequestEntity extends BaseRequestEntity {
    private ReturnCalendarRequestBean data;

    public ReturnCalendarRequestEntity(String key, String value) {
        super(key, value);
    }

    public ReturnCalendarRequestBean getData() {
        return data;
    }

    public void setData(ReturnCalendarRequestBean data) {
        this.data = data;
    }
}
