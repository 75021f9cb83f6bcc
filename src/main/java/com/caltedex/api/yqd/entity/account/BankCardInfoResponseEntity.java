/*
 * Response with no data field of its own; the msg constructor passes msg to BaseResponseEntity.
 */
package com.caltedex.api.yqd.entity.account;

import com.caltedex.api.common.BaseResponseEntity;

public class BankCardInfoResponseEntity extends BaseResponseEntity {
    public BankCardInfoResponseEntity() {
    }

    public BankCardInfoResponseEntity(String msg) {
        super(msg);
    }
}
