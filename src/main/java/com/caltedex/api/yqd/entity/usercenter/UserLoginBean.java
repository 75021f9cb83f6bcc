/*
 * Result payload holding a userId and a token string, both null until set;
 * UserRegisterResponseEntity reuses it as its data.
 */
package com.caltedex.api.yqd.entity.usercenter;

public class UserLoginBean {
    private String userId;
    private String token;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
