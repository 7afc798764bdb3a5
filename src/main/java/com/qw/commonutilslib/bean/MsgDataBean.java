/*
 * Holds a paged list response: a total count, a status code and message that Gson maps from the
 * JSON keys "code" and "msg", and a list of user rows. Each value is exposed through plain getters
 * and setters.
 */
package com.qw.commonutilslib.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MsgDataBean extends BaseModel {

    /**
     * The count as sent in the response; nothing here ties it to rows.size().
     */
    public int total;
    /**
     * Gson fills this field from the JSON key "code" rather than from the field name, so renaming
     * the field does not change the wire format.
     */
    @SerializedName("code")
    public int codeX;
    @SerializedName("msg")
    public String msgX;
    /**
     * This is null when the response has no rows key, because Gson leaves absent fields at their
     * default.
     */
    public List<RowsBean> rows;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getCodeX() {
        return codeX;
    }

    public void setCodeX(int codeX) {
        this.codeX = codeX;
    }

    public String getMsgX() {
        return msgX;
    }

    public void setMsgX(String msgX) {
        this.msgX = msgX;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * One row of the list. Because age and signature are typed Object, Gson stores whatever JSON
     * value arrives there: null, a Double for a number, a String for text. Callers must check the
     * type before using either.
     */
    public static class RowsBean {

        public Object age;
        public int attentionUserId;
        public String avatar;
        public int id;
        public String nickName;
        public String sex;
        public Object signature;
        public int userId;

        public Object getAge() {
            return age;
        }

        public void setAge(Object age) {
            this.age = age;
        }

        public int getAttentionUserId() {
            return attentionUserId;
        }

        public void setAttentionUserId(int attentionUserId) {
            this.attentionUserId = attentionUserId;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public Object getSignature() {
            return signature;
        }

        public void setSignature(Object signature) {
            this.signature = signature;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }
    }
}
