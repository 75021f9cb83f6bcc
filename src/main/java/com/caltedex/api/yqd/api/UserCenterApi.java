/*
 * Sends the account requests of the same backend: phone and captcha checks, verification codes,
 * registration, login and logout, real-name authentication, user info, password reset, and the two
 * ways of changing the phone number. It follows the same pattern as the product requests. One
 * instance is created at class load and registered with ApiManager, and its host is chosen by the
 * debug flag and can be replaced through ApiHostSwitch. Request methods wrap the user id and token
 * in an entity, attach a bean built from the other arguments, and pass it to the inherited post
 * with the expected response class. Requests with no extra data send a plain BaseRequestEntity.
 */
package com.caltedex.api.yqd.api;

import com.android.lib.apimanager.ApiHostSwitch;
import com.android.lib.apimanager.ApiManager;
import com.android.lib.app.AppUtil;
import com.android.lib.device.DeviceInfo;
import com.caltedex.api.common.BaseResponseEntity;
import com.caltedex.api.yqd.YqdApiInit;
import com.caltedex.api.yqd.common.BaseRequestEntity;
import com.caltedex.api.yqd.entity.usercenter.AppealModifyPhoneRequestBean;
import com.caltedex.api.yqd.entity.usercenter.AppealModifyPhoneRequestEntity;
import com.caltedex.api.yqd.entity.usercenter.CaptchaResponseEntity;
import com.caltedex.api.yqd.entity.usercenter.CheckCaptchaRequestBean;
import com.caltedex.api.yqd.entity.usercenter.CheckCaptchaRequestEntity;
import com.caltedex.api.yqd.entity.usercenter.CheckPhoneRequestBean;
import com.caltedex.api.yqd.entity.usercenter.CheckPhoneRequestEntity;
import com.caltedex.api.yqd.entity.usercenter.CheckPhoneResponseEntity;
import com.caltedex.api.yqd.entity.usercenter.CheckVerifyCodeRequestBean;
import com.caltedex.api.yqd.entity.usercenter.CheckVerifyCodeRequestEntity;
import com.caltedex.api.yqd.entity.usercenter.ModifyPhoneBean;
import com.caltedex.api.yqd.entity.usercenter.ModifyPhoneEntity;
import com.caltedex.api.yqd.entity.usercenter.RealNameRequestBean;
import com.caltedex.api.yqd.entity.usercenter.RealNameRequestEntity;
import com.caltedex.api.yqd.entity.usercenter.RegisterRequestBean;
import com.caltedex.api.yqd.entity.usercenter.RegisterRequestEntity;
import com.caltedex.api.yqd.entity.usercenter.ResetPwdRequestBean;
import com.caltedex.api.yqd.entity.usercenter.ResetPwdRequestEntity;
import com.caltedex.api.yqd.entity.usercenter.UserInfoResponseEntity;
import com.caltedex.api.yqd.entity.usercenter.UserLoginRequestBean;
import com.caltedex.api.yqd.entity.usercenter.UserLoginRequestEntity;
import com.caltedex.api.yqd.entity.usercenter.UserLoginResponseEntity;
import com.caltedex.api.yqd.entity.usercenter.UserRegisterResponseEntity;
import com.caltedex.api.yqd.entity.usercenter.VerifyCodeRequestBean;
import com.caltedex.api.yqd.entity.usercenter.VerifyCodeRequestEntity;

/**
 * 描述  : 用户中心接口
 */
public class UserCenterApi extends YqdApiInit implements ApiHostSwitch {

    /**
     * Every request method reads this field at call time, so a host switch affects only requests
     * made after it.
     */
    private String hostUrl = YQD_HOST_URL;
    private static UserCenterApi mInstance;

    static {
        // Runs once during class initialization, when the field is always null, so a single
        // instance exists and getInstance returns it without creating anything.
        if (mInstance == null) {
            mInstance = new UserCenterApi();
        }
    }

    /**
     * Debug builds keep YQD_HOST_URL; other builds use the fixed release api/ host. Registration
     * with ApiManager follows in both cases, so this instance can be switched later.
     */
    private UserCenterApi() {
        if (AppUtil.allowDebug()){
            hostUrl = YQD_HOST_URL;
        }else {
            hostUrl = "https://m.app-host.example/api/";
        }
        ApiManager.getInstance().addApi(this);
    }

    /**
     * Synchronized, but it only reads the field that class initialization has already set, so it
     * never creates an instance.
     */
    public static synchronized UserCenterApi getInstance() {
        return mInstance;
    }

    @Override
    public void ApiHostSwitch(String hostUrl) {
        this.hostUrl = hostUrl;
    }

    @Override
    public String getHostUrl() {
        return hostUrl;
    }

    /**
     * check手机号
     * @param user_id
     * @param token
     * @param mobile
     * @return CheckPhoneResponseEntity
     */
    public CheckPhoneResponseEntity checkPhone(String user_id, String token, String mobile) {
        // Only the mobile number is attached. The reply is parsed as CheckPhoneResponseEntity
        // rather than the generic base response.
        String requestPath = String.format("userapi/checkPhone");
        CheckPhoneRequestEntity entity = new CheckPhoneRequestEntity(user_id, token);
        CheckPhoneRequestBean bean=new CheckPhoneRequestBean();
        bean.setMobile(mobile);
        entity.setData(bean);
        return post(CheckPhoneResponseEntity.class, hostUrl, requestPath, entity);
    }

    /**
     *  获取图片验证码
     * @param user_id
     * @param token
     * @return CaptchaResponseEntity
     */
    public CaptchaResponseEntity getCaptch(String user_id, String token) {
        String requestPath = String.format("userapi/captcha");
        // No bean is attached, so the request carries the user id and token alone. The reply is
        // parsed as a CaptchaResponseEntity.
        BaseRequestEntity entity = new BaseRequestEntity(user_id, token);
        return post(CaptchaResponseEntity.class, hostUrl, requestPath, entity);
    }

    /**
     *  客户注册
     * @param user_id
     * @param token
     * @param mobile
     * @param password
     * @param verifyCode
     * @param referral 推荐人手机号
     * @return UserRegisterResponseEntity
     */
    public UserRegisterResponseEntity register(String user_id, String token, String mobile,
            String password, String verifyCode,
            String referral) {
        String requestPath = String.format("userapi/register");
        RegisterRequestEntity entity = new RegisterRequestEntity(user_id, token);
        RegisterRequestBean bean=new RegisterRequestBean();
        bean.setMobile(mobile);
        bean.setPassword(password);
        bean.setVerifyCode(verifyCode);
        // referral is set unconditionally, so an empty or null referrer is passed through
        // unchanged.
        bean.setReferral(referral);
        // DeviceInfo.UniqueId is read at the moment of the call and sent with the registration, as
        // userLogin also does.
        bean.setDeviceInfo(DeviceInfo.UniqueId);
        entity.setData(bean);
        return post(UserRegisterResponseEntity.class, hostUrl, requestPath, entity);
    }

    /**
     * 获取验证码
     * @param user_id
     * @param token
     * @param tel
     * @return BaseResponseEntity
     */
    public BaseResponseEntity getVerifyCode(String user_id, String token, String tel, String
            type,final String channel,final String captchaCode,final String uuid) {
        String requestPath = String.format("userapi/verifycode");
        VerifyCodeRequestEntity entity = new VerifyCodeRequestEntity(user_id, token);
        VerifyCodeRequestBean bean = new VerifyCodeRequestBean();
        // The tel argument is sent as the bean's mobile field, together with the code type, the
        // channel, and the captcha code and uuid pair.
        bean.setMobile(tel);
        bean.setType(type);
        bean.setChannel(channel);
        bean.setCaptchaCode(captchaCode);
        bean.setUuid(uuid);
        entity.setData(bean);
        return post(BaseResponseEntity.class, hostUrl, requestPath, entity);
    }

    /**
     * 客户登录
     * @param user_id
     * @param token
     * @param mobile
     * @param pwd
     * @return UserLoginResponseEntity
     */
    public UserLoginResponseEntity userLogin(String user_id, String token, String mobile, String
            pwd) {
        String requestPath = String.format("userapi/login");
        UserLoginRequestEntity entity = new UserLoginRequestEntity(user_id, token);
        UserLoginRequestBean bean=new UserLoginRequestBean();
        bean.setMobile(mobile);
        bean.setPassword(pwd);
        // Login sends the same device identifier as register, read from DeviceInfo at call time,
        // alongside the mobile and password.
        bean.setDeviceInfo(DeviceInfo.UniqueId);
        entity.setData(bean);
        return post(UserLoginResponseEntity.class, hostUrl, requestPath, entity);
    }

    /**
     * 退出登录
     * @param user_id
     * @param token
     * @return BaseResponseEntity
     */
    public BaseResponseEntity userLogout(String user_id, String token) {
        String requestPath = String.format("userapi/loginOut");
        // Logout, like the captcha and user-info requests, sends only the entity built from the
        // user id and token.
        BaseRequestEntity entity = new BaseRequestEntity(user_id, token);
        return post(BaseResponseEntity.class, hostUrl, requestPath, entity);
    }

    /**
     * 实名认证
     * @param user_id
     * @param token
     * @param userName
     * @param userNo
     * @return BaseResponseEntity
     */
    public BaseResponseEntity realName(String user_id, String token, String userName, String
            userNo) {
        String requestPath = String.format("userapi/realnameAuth");
        RealNameRequestEntity entity = new RealNameRequestEntity(user_id, token);
        RealNameRequestBean bean=new RealNameRequestBean();
        // userName and userNo are sent under the bean fields name and identityNumber.
        bean.setName(userName);
        bean.setIdentityNumber(userNo);
        entity.setData(bean);
        return post(BaseResponseEntity.class, hostUrl, requestPath, entity);

    }

    /**
     * 用户各种信息数据
     * @param user_id
     * @param token
     * @return
     */
    public UserInfoResponseEntity userInfo(String user_id, String token) {
        String requestPath = String.format("userapi/userinfo");
        BaseRequestEntity entity = new BaseRequestEntity(user_id, token);
        return post(UserInfoResponseEntity.class, hostUrl, requestPath, entity);
    }

    /**
     * Sends the mobile, the new password and the verification code; the password argument goes
     * into the bean's newPassword field.
     */
    public BaseResponseEntity resetPassword(String user_id, String token, String mobile,
                                            String password, String verifyCode) {
        String requestPath = String.format("userapi/user/reset/password");
        ResetPwdRequestEntity entity = new ResetPwdRequestEntity(user_id, token);
        ResetPwdRequestBean bean = new ResetPwdRequestBean();
        bean.setMobile(mobile);
        bean.setNewPassword(password);
        bean.setVerifyCode(verifyCode);
        entity.setData(bean);
        return post(BaseResponseEntity.class, hostUrl, requestPath, entity);
    }

    /**
     * 客户变更手机号的时候就上传相关资料
     * @param user_id
     * @param token
     * @return
     */
    public BaseResponseEntity appealModifyPhone(String user_id, String token,
                                                String moblie, String verifyCode,
                                                String idFrontSide, String idBackSide,
                                                String idFrontSideName, String idBackSideName,
                                                String realName, String idNum) {
        String requestPath = String.format("userapi/user/modifyPhone");
        AppealModifyPhoneRequestEntity entity = new AppealModifyPhoneRequestEntity(user_id, token);
        AppealModifyPhoneRequestBean bean = new AppealModifyPhoneRequestBean();
        // All eight values are copied into the bean as given, including the front and back side
        // values and their names, with no checks for empty values.
        bean.setMobile(moblie);
        bean.setVerifyCode(verifyCode);
        bean.setIdBackSide(idBackSide);
        bean.setIdBackSideName(idBackSideName);
        bean.setIdFrontSide(idFrontSide);
        bean.setIdFrontSideName(idFrontSideName);
        bean.setRealName(realName);
        bean.setIdNum(idNum);
        entity.setData(bean);
        return post(BaseResponseEntity.class, hostUrl, requestPath, entity);
    }


    /**
     * 验证手机验证码
     * @return
     */
    public BaseResponseEntity checkVerifyCode(String user_id, String token, String mobile, String
            verifyCode, String type) {
        String requestPath = String.format("userapi/check/verifyCode");
        CheckVerifyCodeRequestEntity entity = new CheckVerifyCodeRequestEntity(user_id, token);
        CheckVerifyCodeRequestBean bean = new CheckVerifyCodeRequestBean();
        // Sends the mobile, the verification code and the type; the mobile and type fields are
        // shared with getVerifyCode.
        bean.setMobile(mobile);
        bean.setVerifyCode(verifyCode);
        bean.setType(type);
        entity.setData(bean);
        return post(BaseResponseEntity.class, hostUrl, requestPath, entity);
    }

    /**
     * 客户修改手机号
     * @return
     */
    public BaseResponseEntity modifyPhone(String user_id, String token, String mobile, String
            verifyCode) {
        String requestPath = String.format("userapi/user/update/telPhone");
        ModifyPhoneEntity entity = new ModifyPhoneEntity(user_id, token);
        ModifyPhoneBean bean = new ModifyPhoneBean();
        // The mobile argument is sent as newMobile. Unlike appealModifyPhone, only the new number
        // and the verification code are sent, with no identity values.
        bean.setNewMobile(mobile);
        bean.setVerifyCode(verifyCode);
        entity.setData(bean);
        return post(BaseResponseEntity.class, hostUrl, requestPath, entity);
    }

    /**
     * 验证图片验证码
     * @param user_id
     * @param token
     * @param code
     * @param uuid
     * @return
     */
    public BaseResponseEntity checkCaptcha(String user_id, String token, String code, String
            uuid) {
        String requestPath = String.format("userapi/check/captcha");
        CheckCaptchaRequestEntity entity = new CheckCaptchaRequestEntity(user_id, token);
        CheckCaptchaRequestBean bean = new CheckCaptchaRequestBean();
        // Sends the code and uuid pair, the same two values getVerifyCode forwards as captchaCode
        // and uuid.
        bean.setCode(code);
        bean.setUuid(uuid);
        entity.setData(bean);
        return post(BaseResponseEntity.class, hostUrl, requestPath, entity);
    }

}
