/*
 * Holds one flag, true by default, that says whether the account is in conflict, and exposes it
 * through a getter and a setter.
 */
package com.qw.commonutilslib.bean;

/**
 * @desc:是否账号被挤 默认true
 */
public class AccountSqueezeOutBean extends BaseModel {
    public boolean isAccountConflict = true;

    public boolean isAccountConflict() {
        return isAccountConflict;
    }

    public void setAccountConflict(boolean accountConflict) {
        isAccountConflict = accountConflict;
    }
}
