/*
 * Holds the signed-in user's profile in one static cached entity that is backed by a JSON entry in
 * SharedPreferencesHelper. Every public getter goes through getUserCoreInfo, which loads that
 * entry on first use. saveUserInfo merges incoming fields into the cache and writes the whole
 * entity back. userLogout removes the entry and notifies listeners. Gesture-password settings and
 * an AES-encoded login tag live under separate preference keys, and logout does not touch them.
 */
package com.caltedex.yqdi.business.userenter;

import android.text.TextUtils;

import com.android.lib.app.AppActivities;
import com.android.lib.data.DataItemDetail;
import com.android.lib.data.encrypt.AES;
import com.android.lib.misc.helper.SharedPreferencesHelper;
import com.caltedex.api.yqd.YqdApiUtil;
import com.caltedex.api.yqd.entity.usercenter.UserInfoBean;
import com.caltedex.api.yqd.entity.usercenter.UserInfoResponseEntity;

/**
 * 类说明：保存用户信息
 */
public class UserCoreInfo {
    public static final String CUR_USER_INFO_JSON_STR = "CUR_USER_INFO_JSON_STR";
    public static final String CUR_USER_LOGIN_USER_TAG = "CUR_USER_LOGIN_USER_TAG";
    public static final String CUR_USER_GESTURE_PASSWORD = "CUR_USER_GESTURE_PASSWORD";
    public static final String CUR_USER_GESTURE_STATUS = "CUR_USER_GESTURE_STATUS";
    /**
     * Key passed to AES.base64Encrypt for the login tag. isUserSameBefore depends on it staying
     * the same between the stored tag and the one being compared.
     */
    private static final String BASE64_SIGN_KEY = "YOUR_AES_KEY_16B";

    /**
     * Process-wide cache shared by every static method. It is null only before first use and right
     * after logout, so the next read reloads it from preferences.
     */
    private static UserInfoResponseEntity mUserInfo ;


    /**
     * getUserCoreInfo 方法说明：获取用户信息
     */
    private synchronized static UserInfoResponseEntity getUserCoreInfo() {
        // The check and the load run inside one synchronized method, so concurrent first callers
        // don't each load their own copy.
        if (mUserInfo == null) {
            mUserInfo = new UserInfoResponseEntity();
            loadUserInfoFormHelper();
        }
        return mUserInfo;
    }


    /**
     * loadUserInfoFormHelper 方法说明：从helper加载用户信息
     */
    private static void loadUserInfoFormHelper() {
        // The value read here replaces the placeholder created in getUserCoreInfo. When nothing is
        // stored, a new entity with an empty data bean is used instead, so data getters on a fresh
        // entity find a non-null bean.
        mUserInfo = SharedPreferencesHelper.getInstance().getObject(CUR_USER_INFO_JSON_STR, UserInfoResponseEntity.class);
        if (mUserInfo == null) {
            mUserInfo = new UserInfoResponseEntity();
            UserInfoBean data = new UserInfoBean();
            mUserInfo.setData(data);
        }
    }


    /**
     * saveUserInfoToHelper 方法说明：保存用户信息到helper
     */
    private static void saveUserInfoToHelper(UserInfoResponseEntity userInfo) {
        SharedPreferencesHelper.getInstance().putObject(CUR_USER_INFO_JSON_STR, userInfo);
        // The preference write comes before the cache update, so the cache holds the same object
        // that was just persisted.
        mUserInfo = userInfo;
    }


    /**
     * clearUserInfoForHelper 方法说明：清除用户信息
     */
    private static void clearUserInfoForHelper() {
        SharedPreferencesHelper.getInstance().removeByKey(CUR_USER_INFO_JSON_STR);
        // Clearing the cache forces the next read to reload. With the key removed, that reload
        // yields an empty entity, and hasLogined returns false.
        mUserInfo = null;
        // Listeners are notified only after both the stored entry and the cache are gone, so
        // anything they read already reflects the logged-out state.
        updateUserStatus();
    }


    /**
     * saveUserInfo 方法说明：设置用户信息
     */
    public static void saveUserInfo(UserInfoResponseEntity userInfo) {
        if(userInfo == null){
            return;
        }
        // Merges into the cached entity rather than replacing it. Its data bean keeps any fields
        // the incoming object lacks, and a new bean is created only if none exists.
        UserInfoResponseEntity loadUserInfo = getUserCoreInfo();
        UserInfoBean data = loadUserInfo.getData();
        if (data == null) {
            data = new UserInfoBean();
        }
        UserInfoBean dataTemp = userInfo.getData();
        // userId and token are overwritten even when the incoming data bean is null. isValidString
        // turns null into "", so a response without a token leaves hasLogined false.
        loadUserInfo.setUserId(isValidString(userInfo.getUserId()));
        loadUserInfo.setToken(isValidString(userInfo.getToken()));
        // When the incoming bean is null, the cached bean is left unchanged but still persisted
        // below. Boolean and status fields are copied as-is, while strings are normalized so null
        // or empty becomes "".
        if(dataTemp != null){
            data.setMobile(isValidString(dataTemp.getMobile()));
            data.setName(isValidString(dataTemp.getName()));
            data.setIdentityNumber(isValidString(dataTemp.getIdentityNumber()));
            data.setEmail(isValidString(dataTemp.getEmail()));
            data.setIdentityStatus(dataTemp.getIdentityStatus());
            data.setBankcardStatus(dataTemp.getBankcardStatus());
            data.setBindStatus(dataTemp.isBindStatus());
            data.setPayPasswrodStatus(dataTemp.getPayPasswrodStatus());
            data.setCustomerType(dataTemp.getCustomerType());
            data.setStatus(dataTemp.getStatus());
            data.setAddress(isValidString(dataTemp.getAddress()));
            data.setUserSign(isValidString(dataTemp.getUserSign()));
            data.setUserName(isValidString(dataTemp.getUserName()));
            data.setFullName(isValidString(dataTemp.getFullName()));
            data.setHidName(isValidString(dataTemp.getHidName()));
            data.setUserType(isValidString(dataTemp.getUserType()));
            data.setGender(isValidString(dataTemp.getGender()));
            data.setEmployeeNo(isValidString(dataTemp.getEmployeeNo()));
            data.setUnderlineOrder(isValidString(dataTemp.getUnderlineOrder()));
            data.setShowRefferCode(isValidString(dataTemp.getShowRefferCode()));
            data.setIdentityStatusStr(isValidString(dataTemp.getIdentityStatusStr()));
            loadUserInfo.setData(data);
        }
        saveUserInfoToHelper(loadUserInfo);
    }


    /**
     * hasLogined 方法说明：是否登录过
     */
    public synchronized static boolean hasLogined() {
        UserInfoResponseEntity user = getUserCoreInfo();
        String userId = user.getUserId();
        String token = user.getToken();
        // Both values must be non-empty. For example, userId "123" with token "" gives false.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(token)) {
            return false;
        }
        return true;
    }


    /**
     * getCurUserId 方法说明：获取当前用户userId
     */
    public static String getCurUserId() {
        return getUserCoreInfo().getUserId();
    }


    /**
     * setCurUserId 方法说明：设置当前用户id
     */
    public static void setCurUserId(String id) {
        // Changes only the in-memory cache. Nothing reaches preferences until saveUserInfo runs,
        // so an id set here is lost if the process restarts first.
        mUserInfo = getUserCoreInfo();
        mUserInfo.setUserId(id);
    }


    /**
     * getCurUserToken 方法说明：获取当前用户token
     */
    public static String getCurUserToken() {
        return getUserCoreInfo().getToken();
    }


    /**
     * setCurUserToken 方法说明：设置当前用户token
     */
    public static void setCurUserToken(String token) {
        // Same as setCurUserId: this updates only the cache and is not persisted by itself.
        mUserInfo = getUserCoreInfo();
        mUserInfo.setToken(token);
    }


    /**
     * getBindMobile 方法说明：获取当前用户绑定的手机号
     */
    public static String getBindMobile() {
        // These data getters assume getData() is non-null. The loader and saveUserInfo create a
        // bean for entities they build.
        return getUserCoreInfo().getData().getMobile();
    }


    /**
     * getUserType 方法说明：获取用户类型
     */
    public static String getUserType() {
        return getUserCoreInfo().getData().getUserType();
    }


    /**
     * identityStatus 方法说明：获取当前用户实名状态
     */
    public static boolean identityStatus() {
        return getUserCoreInfo().getData().getIdentityStatus();
    }


    /**
     * 获取当前用户实名状态
     */
    public static String getIdentityStatusStr(){
        // A fallback is derived only when the stored string is null: identityStatus true gives "1"
        // and false gives "0". Values passed through saveUserInfo are "" rather than null, so
        // after a save an empty string is returned instead.
        if (getUserCoreInfo().getData().getIdentityStatusStr()==null){
            if (identityStatus()){
                return "1";
            }else {
                return "0";
            }
        }
        return getUserCoreInfo().getData().getIdentityStatusStr();
    }
    /**
     * isBandCardStatus 方法说明：获取当前用户绑卡状态
     */
    public static boolean isBandCardStatus() {
        return getUserCoreInfo().getData().getBankcardStatus();
    }


    /**
     * isBindStatus 方法说明：获取当前第三方绑定状态
     */
    public static boolean isBindStatus() {
        return getUserCoreInfo().getData().isBindStatus();
    }


    /**
     * payPasswordStatus 方法说明：获取支付密码状态
     */
    public static boolean payPasswordStatus() {
        return getUserCoreInfo().getData().getPayPasswrodStatus();
    }


    /**
     * getName 方法说明：获取名字
     */
    public static String getName() {
        return getUserCoreInfo().getData().getName();
    }


    /**
     * getIdNumber 方法说明：获取身份证号
     */
    public static String getIdNumber() {
        return getUserCoreInfo().getData().getIdentityNumber();
    }


    /**
     * getFullName 方法说明：获取全名
     */
    public static String getFullName() {
        return getUserCoreInfo().getData().getFullName();
    }


    /**
     * getUserName 方法说明：获取用户名
     */
    public static String getUserName() {
        return getUserCoreInfo().getData().getUserName();
    }


    /**
     * getEmployeeNo 方法说明：获取员工号
     */
    public static String  getEmployeeNo() {
        return getUserCoreInfo().getData().getEmployeeNo();
    }

    public static String  getUnderlineOrder() {
        return getUserCoreInfo().getData().getUnderlineOrder();
    }


    /**
     * getShowRefferCode 方法说明：推介码
     */
    public static String  getShowRefferCode() {
        return getUserCoreInfo().getData().getShowRefferCode();
    }
    /**
     * getGender 方法说明：获取性别
     */
    public static String getGender() {
        return getUserCoreInfo().getData().getGender();
    }


    /**
     * setPayPasswordStatus 方法说明：设置支付密码状态
     */
    public static void setPayPasswordStatus(boolean hasSetted) {
        // Changes the cached bean in place and then passes the cached entity to saveUserInfo. That
        // merge copies the entity onto itself, normalizes its strings and persists it.
        UserInfoResponseEntity user = getUserCoreInfo();
        user.getData().setPayPasswrodStatus(hasSetted);
        saveUserInfo(user);
    }


    /**
     * setGesturePassword 方法说明：设置手势密码
     */
    public static void setGesturePassword(String password) {
        if (TextUtils.isEmpty(password)) {
            // Null becomes "" so the stored value is always a string. getGestureEnable treats ""
            // as no password.
            password = "";
        }
        SharedPreferencesHelper.getInstance().putString(CUR_USER_GESTURE_PASSWORD, password);
    }


    /**
     * getGesturePassword 方法说明：获取手势密码
     */
    public static String getGesturePassword() {
        SharedPreferencesHelper helper = SharedPreferencesHelper.getInstance();
        return helper.getString(CUR_USER_GESTURE_PASSWORD);
    }


    /**
     * setGestureEnable 方法说明：设置手势密码是否可用
     */
    public static void setGestureEnable(boolean enable) {
        SharedPreferencesHelper.getInstance().putBoolean(CUR_USER_GESTURE_STATUS, enable);
    }


    /**
     * getGestureEnable 方法说明：获取手势密码是否可用
     */
    public static boolean getGestureEnable() {
        SharedPreferencesHelper helper = SharedPreferencesHelper.getInstance();
        // Gesture unlock counts as enabled only when all three hold: the user is logged in, the
        // flag was set to true (it defaults to false when absent), and a non-empty gesture
        // password is stored.
        return hasLogined() && helper.getBoolean(CUR_USER_GESTURE_STATUS, false)
                && !TextUtils.isEmpty(getGesturePassword());
    }


    /**
     * setLoginUserTag 方法说明：保存当前登录的用户标识
     */
    public static void setLoginUserTag(String userTag) {
        // Only the encrypted form is stored, and an empty tag is stored as "". Comparisons must
        // therefore encrypt the candidate the same way before matching.
        SharedPreferencesHelper.getInstance().putString(CUR_USER_LOGIN_USER_TAG,
                TextUtils.isEmpty(userTag) ? "" : AES.base64Encrypt(userTag.getBytes(), BASE64_SIGN_KEY));
    }


    /**
     * getLoginUserTag 方法说明：获取当前登录的用户标识
     */
    public static String getLoginUserTag() {
        return SharedPreferencesHelper.getInstance().getString(CUR_USER_LOGIN_USER_TAG);
    }


    /**
     * isUserSameBefore 方法说明：判断当前登录的用户是否是上一次登录的用户
     */
    public static boolean isUserSameBefore(String userTag) {
        // The previous tag must be read before setLoginUserTag overwrites it at the end of this
        // method. Otherwise the comparison would always see the new tag.
        String aimUserTag = getLoginUserTag();
        boolean isCurUserNameValid = !TextUtils.isEmpty(userTag);
        // The comparison works on encrypted text, so it relies on base64Encrypt giving the same
        // output for the same input and key.
        String curUserTag = isCurUserNameValid ? AES.base64Encrypt(userTag.getBytes(), BASE64_SIGN_KEY) : "";
        // An empty candidate never counts as the same user, even though both sides would be "" if
        // the stored tag was also empty.
        boolean isSameUser = aimUserTag.equals(curUserTag) && isCurUserNameValid;
        // Every call records the candidate as the latest tag, whether it matched or not, so the
        // next call compares against this one.
        setLoginUserTag(userTag);
        return isSameUser;
    }


    /**
     * updateUserStatus 方法说明：通知用户状态修改了
     */
    public static void updateUserStatus() {
        // Passes the name "onUserStatusChanged" and false to AppActivities.noticeActivity, which
        // is the only place logout signals other screens.
        AppActivities.noticeActivity("onUserStatusChanged", false);
    }


    /**
     * userLogout 方法说明：用户退出登录
     */
    public static void userLogout() {
        // Removes only the profile entry. The gesture password, gesture flag and login tag stay
        // under their own keys.
        clearUserInfoForHelper();
    }


    /**
     * isValidString 方法说明：验证String是否为空，为空时返回""
     */
    private static String isValidString(String e) {
        if (TextUtils.isEmpty(e)) {
            return "";
        }
        return e;
    }

    /**
     * 获取用户绑定的邮箱
     */
    public static String getBindEmail() {
        return getUserCoreInfo().getData().getEmail();
    }


    /**
     * getUserInfoPostItemDetail 方法说明：用户信息
     */
    public static DataItemDetail getUserInfoPostItemDetail() {
        // Request parameters are the common API parameters plus the cached userId and token, taken
        // as they are. Before any login these are whatever the empty entity holds.
        DataItemDetail item = new DataItemDetail();
        item.append(YqdApiUtil.getCommonParameters());
        item.setStringValue("userId", getCurUserId());
        item.setStringValue("token", getCurUserToken());
        return item;
    }

}
