/*
 * Response whose data maps a String key to a list of ReturnCalendarBean entries, null until set.
 */
package com.caltedex.api.yqd.entity.product;

import com.caltedex.api.common.BaseResponseEntity;

import java.util.HashMap;
import java.util.List;

public class ReturnCalendarResponseEntity extends BaseResponseEntity {
    private HashMap<String, List<ReturnCalendarBean>> data;

    public ReturnCalendarResponseEntity() {
    }

    public ReturnCalendarResponseEntity(String msg) {
        super(msg);
    }

    public void setData(HashMap<String, List<ReturnCalendarBean>> data) {
        this.data = data;
    }

    /**
     * Returns a raw HashMap, so callers must cast each value back to List<ReturnCalendarBean>.
     */
    public HashMap getData() {
        return data;
    }
}
