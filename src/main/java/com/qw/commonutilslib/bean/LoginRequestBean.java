/*
 * Builds a login request in which the caller sets the login type, tokens, identifiers and profile
 * data. The device fields are filled automatically at construction from NetworkUtils, DeviceInfo
 * and BuildInfo, using the application object from Utils.getApp(). Every constructor call runs
 * these lookups, so creating an instance depends on that application object. LoginType groups the
 * string login type codes as constants.
 */
package com.qw.commonutilslib.bean;

import com.blankj.utilcode.util.Utils;

import common.base.core.info.BuildInfo;
import common.base.core.info.DeviceInfo;
import app.api.network.NetworkUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LoginRequestBean extends BaseModel implements BaseRequestBean {
    /**
     * 登录授权类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LoginType {
        String WX_LOGIN = "0";
        String PHONE_LOGIN = "2";
        String ONEKEY_LOGIN = "3";
    }



    public String openId;
    public String token;
    public String nickname;
    public String avatar;
    public String opToken;
    public String operator;
    public String username;
    public String superiorId;
    public String uuid;
    public String code;
    public String type;
    /**
     * The field initializers from here down run in declaration order on every construction, so
     * each value reflects the device at the moment the request is built.
     */
    public String ip = NetworkUtils.getIpAddress(Utils.getApp());
    public String deviceId;
    public String groupId;
    public String osType = "Android";
    public String osVersion = DeviceInfo.getOsVersion();
    public String brand = DeviceInfo.getBrand();
    /**
     * Joins brand and model with a single space; for example, brand X and model Y give X Y.
     * getBrand is called again here rather than reusing the brand field.
     */
    public String deviceModel = DeviceInfo.getBrand() + " " + DeviceInfo.getModel();
    public String appVersion = BuildInfo.getAppVersion();
    public String channel;

    {
        // This instance initializer runs after the field initializers above. deviceId has no
        // initializer of its own, so this block sets it on every construction.
        deviceId = DeviceInfo.getDeviceId(Utils.getApp());
    }

    public String getAvatar() {
        return avatar;
    }

    public String getChannel() {
        return channel;
    }

    public String getCode() {
        return code;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOpToken() {
        return opToken;
    }

    public String getOpenId() {
        return openId;
    }

    public String getOperator() {
        return operator;
    }

    public String getSuperiorId() {
        return superiorId;
    }

    public String getToken() {
        return token;
    }

    public String getType() {
        return type;
    }

    public String getUsername() {
        return username;
    }

    public String getUuid() {
        return uuid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOpToken(String opToken) {
        this.opToken = opToken;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setSuperiorId(String superiorId) {
        this.superiorId = superiorId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUsername(String username) {
        this.username = username;
    }


    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
