/*
 * List item model that carries four profile values (age, height, career and emotion) as strings.
 * It plugs into the anchor detail list through IAnchorDetailItemBaseBean.
 */
package com.qw.commonutilslib.bean;

public class AnchorDataBean extends BaseModel implements IAnchorDetailItemBaseBean {
    public String age; //年龄
    public String height;//身高
    public String career;//职业
    public String emotion;//情感

    /**
     * Constant 5. AnchorDividerBean in this package returns 7 from the same method, so the two
     * beans can be told apart by this value.
     */
    @Override
    public int getItemType() {
        return 5;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getCareer() {
        return career;
    }

    public void setCareer(String career) {
        this.career = career;
    }

    public String getEmotion() {
        return emotion;
    }

    public void setEmotion(String emotion) {
        this.emotion = emotion;
    }
}
