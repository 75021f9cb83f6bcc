package com.caltedex.api.yqd.common;

/**
 * Common envelope of every API request; subclasses add the data bean.
 */
public class BaseRequestEntity {
    private String userId;
    private String token;

    public BaseRequestEntity(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }
}
