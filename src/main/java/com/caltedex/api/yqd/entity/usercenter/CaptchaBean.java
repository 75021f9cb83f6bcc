/*
 * Holds a captcha string with its captchauuid; this class keeps the two as independent strings.
 */
package com.caltedex.api.yqd.entity.usercenter;

public class CaptchaBean {
    private String captcha;
    private String captchauuid;

    public String getCaptcha() {
        return captcha;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public String getCaptchauuid() {
        return captchauuid;
    }

    public void setCaptchauuid(String captchauuid) {
        this.captchauuid = captchauuid;
    }
}
