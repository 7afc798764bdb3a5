/*
 * Holds one gift entry with an avatar, a name, the gift name, a count and a type. Some accessors
 * use different names from the fields they wrap.
 */
package com.qw.commonutilslib.bean;

public class TopPiaoChuangBean extends BaseModel implements BaseBean {

    public String avatar;//	头像
    public String giftName;//	礼物名称
    public long  id;//	礼物
    public String name;//	名称
    public int giftNum;//	数量
    public int type;//	类型

    public String getAvatar() {
        return avatar;
    }

    /**
     * getContent and setContent read and write giftName, and getNum and setNum map to giftNum.
     * JSON keys therefore follow the field names, not the accessor names.
     */
    public String getContent() {
        return giftName;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return giftNum;
    }

    public int getType() {
        return type;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContent(String content) {
        this.giftName = content;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum(int num) {
        this.giftNum = num;
    }

    public void setType(int type) {
        this.type = type;
    }
}
