/*
 * Wraps the private mlmm_common preferences file, with typed getters and setters for the user
 * profile strings and several boolean flags. Each write is applied asynchronously. Login saves all
 * profile fields plus the login flag in one edit, while logout clears only the flag and the user
 * id. String reads return "" when a key is missing, and each boolean flag has its own default.
 */
package com.norridor.mlmmjs.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存的用户信息和启动标记；字符串没有保存过时返回 ""
 */
public class CommonPreferences {

    /**
     * Preference key names; renaming one makes values stored under the old name unreachable.
     */
    private static final String USER_ID = "UserId";
    private static final String LOGIN_NAME = "UserLoginName";
    private static final String REAL_NAME = "UserRealName";
    private static final String NICK_NAME = "UserNickName";
    private static final String HEADER_IMG = "UserHeaderImg";
    private static final String GENDER = "UserGender";
    private static final String MOBILE = "Mobile";
    private static final String INVITE_CODE = "InviteCode";
    private static final String USER_TYPE = "UserType";
    private static final String DEVICE_ID = "AndroidDeviceId";
    private static final String IS_LOGIN = "IsLogin";
    private static final String FIRST_LOGIN = "FirstLogin";
    private static final String AGREEMENT = "IsAgreement";
    private static final String OTHER_DEVICE_LOGIN = "IsOtherDeviceLogin";

    private final SharedPreferences preferences;

    public CommonPreferences(Context context) {
        preferences = context.getSharedPreferences("mlmm_common", Context.MODE_PRIVATE);
    }

    /**
     * Missing keys read as "", so callers test for an empty string rather than null.
     */
    private String get(String key) {
        return preferences.getString(key, "");
    }

    private void save(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, without
        // reporting failure.
        preferences.edit().putString(key, value).apply();
    }

    private void save(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * 登录成功后保存用户信息，并标记为已登录
     */
    public void saveUserLoginInfo(String id, String account, String realName, String nickName, String headImg,
                                  String gender, String mobile, String inviteCode) {
        // A single edit, so the login flag and the profile are stored together.
        preferences.edit().putString(USER_ID, id).putString(LOGIN_NAME, account).putString(REAL_NAME, realName)
                .putString(NICK_NAME, nickName).putString(HEADER_IMG, headImg).putString(GENDER, gender)
                .putString(MOBILE, mobile).putString(INVITE_CODE, inviteCode).putBoolean(IS_LOGIN, true).apply();
    }

    /**
     * 退出登录：清除登录标记和用户 id，登录账号保留用于下次填写
     */
    public void userLogoutApp() {
        // Other profile fields are kept, so their getters still return the old values after
        // logout.
        preferences.edit().putBoolean(IS_LOGIN, false).remove(USER_ID).apply();
    }

    public boolean getIsLoginTag() {
        return preferences.getBoolean(IS_LOGIN, false);
    }

    public String getUserId() {
        return get(USER_ID);
    }

    public String getUserLoginName() {
        return get(LOGIN_NAME);
    }

    public void saveUserLoginName(String loginName) {
        save(LOGIN_NAME, loginName);
    }

    public String getUserRealName() {
        return get(REAL_NAME);
    }

    public void saveUserRealName(String realName) {
        save(REAL_NAME, realName);
    }

    public String getUserNickName() {
        return get(NICK_NAME);
    }

    public void saveNickName(String nickName) {
        save(NICK_NAME, nickName);
    }

    public String getUserHeaderImg() {
        return get(HEADER_IMG);
    }

    public void saveUserHeaderImg(String headerImg) {
        save(HEADER_IMG, headerImg);
    }

    public void saveUserGender(String gender) {
        save(GENDER, gender);
    }

    public String getUserGender() {
        return get(GENDER);
    }

    public String getMobile() {
        return get(MOBILE);
    }

    public void saveMobile(String mobile) {
        save(MOBILE, mobile);
    }

    /**
     * 用户类型，"1" 时登录页隐藏注册入口
     */
    public String getUserType() {
        return get(USER_TYPE);
    }

    public String getAndroidDeviceId() {
        return get(DEVICE_ID);
    }

    public void saveAndroidDeviceId(String deviceId) {
        save(DEVICE_ID, deviceId);
    }

    /**
     * 首次启动为 true，直到 setFirstLogin(false)
     */
    public boolean getFistLoginTag() {
        // Defaults to true, so a fresh install counts as the first launch.
        return preferences.getBoolean(FIRST_LOGIN, true);
    }

    public void setFirstLogin(boolean isFirst) {
        save(FIRST_LOGIN, isFirst);
    }

    public boolean getIsAgreement() {
        // Defaults to false until setIsAgreement(true) is stored.
        return preferences.getBoolean(AGREEMENT, false);
    }

    public void setIsAgreement(boolean isAgreement) {
        save(AGREEMENT, isAgreement);
    }

    public boolean getIsOtherDeviceLogin() {
        return preferences.getBoolean(OTHER_DEVICE_LOGIN, false);
    }
}
