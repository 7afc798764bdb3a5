/*
 * Holds an editable greeting template: ids, name, content, type, size, a voice length and an auto
 * flag stored as an int. The flag can be written raw through setAuto or as a boolean through
 * setAutoStatus. isAuto reads it back as auto == 1, so calling setAutoStatus(true) and then
 * isAuto() returns true.
 */
package com.qw.commonutilslib.bean;

public class GreetingsTemplateEditBean extends BaseModel {

    public int auto;
    public String delFlag;
    public int height;
    /**
     * A boxed Long, unlike the int templateId, so it can be null. Unboxing a null value into a
     * long throws NullPointerException.
     */
    public Long id;
    public String templateCont;
    public int templateId;
    public String templateName;
    public int templateType;
    /**
     * Also a boxed Long, with the same null caveat as id.
     */
    public Long userId;
    public int voiceLengh;
    public int width;

    public int getAuto() {
        return auto;
    }

    public String getDelFlag() {
        return delFlag;
    }

    public int getHeight() {
        return height;
    }

    public Long getId() {
        return id;
    }

    public String getTemplateCont() {
        return templateCont;
    }

    public int getTemplateId() {
        return templateId;
    }

    public String getTemplateName() {
        return templateName;
    }

    public int getTemplateType() {
        return templateType;
    }

    public Long getUserId() {
        return userId;
    }

    public int getVoiceLengh() {
        return voiceLengh;
    }

    public int getWidth() {
        return width;
    }

    public void setAuto(int auto) {
        this.auto = auto;
    }

    public boolean isAuto() {
        return auto == 1;
    }

    /**
     * Maps true to 1 and false to 0, the only two values isAuto tells apart; by contrast,
     * setAuto(2) would read back as false.
     */
    public void setAutoStatus(boolean isAuto) {
        this.auto = isAuto ? 1 : 0;
    }

    public void setDelFlag(String delFlag) {
        this.delFlag = delFlag;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setTemplateCont(String templateCont) {
        this.templateCont = templateCont;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public void setTemplateType(int templateType) {
        this.templateType = templateType;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setVoiceLengh(int voiceLengh) {
        this.voiceLengh = voiceLengh;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
