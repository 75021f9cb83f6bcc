/*
 * Request envelope whose subclasses must return paging data from getData; user id and token go to
 * BaseRequestEntity.
 */
package com.caltedex.api.yqd.common;

public abstract class BaseListRequestEntity extends BaseRequestEntity {

    public BaseListRequestEntity(String userId, String token) {
        super(userId, token);
    }

    public abstract BaseListRequestBean getData();
}
