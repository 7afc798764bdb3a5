/*
 * Holds a login response: a token, sex, nested user details, a secretary id, and three booleans
 * for superior id, newness and secretary status, each with a getter and setter.
 */
package com.qw.commonutilslib.bean;

public class LoginResultBean extends BaseModel {

    public String token;
    public String sex;
    public UserDetailInfoBean userVo;
    public long secretaryId;
    public boolean hasSuperiorId;
    public boolean isNew;
    public boolean isSecretary;

    public long getSecretaryId() {
        return secretaryId;
    }

    public String getSex() {
        return sex;
    }

    public String getToken() {
        return token;
    }

    public UserDetailInfoBean getUserVo() {
        return userVo;
    }

    public boolean isHasSuperiorId() {
        return hasSuperiorId;
    }

    /**
     * Named isIsNew because the backing field is itself called isNew; setIsNew writes the same
     * field.
     */
    public boolean isIsNew() {
        return isNew;
    }

    public boolean isSecretary() {
        return isSecretary;
    }

    public void setHasSuperiorId(boolean hasSuperiorId) {
        this.hasSuperiorId = hasSuperiorId;
    }

    public void setIsNew(boolean isNew) {
        this.isNew = isNew;
    }

    /**
     * The setter name drops the is prefix while the getter keeps it; both use the isSecretary
     * field.
     */
    public void setSecretary(boolean secretary) {
        isSecretary = secretary;
    }

    public void setSecretaryId(long secretaryId) {
        this.secretaryId = secretaryId;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserVo(UserDetailInfoBean userVo) {
        this.userVo = userVo;
    }

}
