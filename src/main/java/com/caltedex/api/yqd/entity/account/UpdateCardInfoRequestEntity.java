/*
 * Request envelope holding an UpdateCardInfoRequestBean as data, with user id and token passed up
 * from the constructor.
 */
package com.caltedex.api.yqd.entity.account;

import com.caltedex.api.yqd.common.BaseRequestEntity;

public class UpdateCardInfoRequestEntity extends BaseRequestEntity {
    private UpdateCardInfoRequestBean data;

    public UpdateCardInfoRequestEntity(String key, String value) {
        super(key, value);
    }

    public UpdateCardInfoRequestBean getData() {
        return data;
    }

    public void setData(UpdateCardInfoRequestBean data) {
        this.data = data;
    }
}
