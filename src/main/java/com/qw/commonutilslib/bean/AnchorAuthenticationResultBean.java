/*
 * Result model describing several account checks, with a nested record for the anchor
 * authentication itself. The checks mix types: isUserInfo and isPhone are booleans, while
 * isUserVideoAuth and isRealname are strings with documented values Yes and No. Callers must
 * therefore compare text for those two rather than test a boolean. The nested UserAnchorAuthVoBean
 * keeps its status as a string, and isAnchorAudit reduces it to a single approved or not-approved
 * answer.
 */
package com.qw.commonutilslib.bean;

import android.text.TextUtils;

public class AnchorAuthenticationResultBean extends BaseModel {


    /**
     * userAnchorAuthVo : {"id":0,"remark":"","status":"1","unionId":0,"userId":0}
     * userAlbumAuthCount : 5
     * isUserVideoAuth : No  是否通过视频认证 Yes 是  No 否
     * isUserInfo : true 完善基本资料 boolean类型  true:是  false:否
     * isRealname : No 是否通过实名认证 Yes 是  No 否
     * isPhone : true 是否绑定手机号 boolean类型  true:是  false:否
     */

    public UserAnchorAuthVoBean userAnchorAuthVo;
    /**
     * An int, so a missing value reads as 0.
     */
    public int userAlbumAuthCount;
    public String isUserVideoAuth;
    public boolean isUserInfo;
    public String isRealname;
    public boolean isPhone;

    public UserAnchorAuthVoBean getUserAnchorAuthVo() {
        return userAnchorAuthVo;
    }

    public void setUserAnchorAuthVo(UserAnchorAuthVoBean userAnchorAuthVo) {
        this.userAnchorAuthVo = userAnchorAuthVo;
    }

    public int getUserAlbumAuthCount() {
        return userAlbumAuthCount;
    }

    public void setUserAlbumAuthCount(int userAlbumAuthCount) {
        this.userAlbumAuthCount = userAlbumAuthCount;
    }

    public String getIsUserVideoAuth() {
        return isUserVideoAuth;
    }

    public void setIsUserVideoAuth(String isUserVideoAuth) {
        this.isUserVideoAuth = isUserVideoAuth;
    }

    public boolean isIsUserInfo() {
        return isUserInfo;
    }

    public void setIsUserInfo(boolean isUserInfo) {
        this.isUserInfo = isUserInfo;
    }

    /**
     * Despite the is prefix, this returns the raw string, not a boolean, so callers have to
     * compare it against the text values.
     */
    public String isIsRealname() {
        return isRealname;
    }

    public void setIsRealname(String isRealname) {
        this.isRealname = isRealname;
    }

    public boolean isIsPhone() {
        return isPhone;
    }

    public void setIsPhone(boolean isPhone) {
        this.isPhone = isPhone;
    }

    /**
     * Static, so Java allows it to be created without an outer AnchorAuthenticationResultBean
     * instance.
     */
    public static class UserAnchorAuthVoBean {
        /**
         * id
         * remark
         * status : 1 审核状态 0:审核中 1:审核通过  2未提交审核  3审核不通过
         * unionId
         * userId
         */

        public int id;
        public String remark;
        /**
         * Kept as text; the documented codes run from 0 to 3, and only isAnchorAudit interprets
         * them.
         */
        public String status;
        public int unionId;
        public int userId;

        /**
         * TextUtils.equals accepts null, so this returns true only for exactly "1"; null, "0", "2"
         * and "3" all give false.
         */
        public boolean isAnchorAudit() {
            return TextUtils.equals("1",status);
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public int getUnionId() {
            return unionId;
        }

        public void setUnionId(int unionId) {
            this.unionId = unionId;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }
    }
}
