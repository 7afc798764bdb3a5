/*
 * Holds a greeting template's id and name, plus an auto flag stored as an int.
 */
package com.qw.commonutilslib.bean;

public class GreetingTemplateBean extends BaseModel {

    public int auto;
    public int templateId;
    public String templateName;

    public int getAuto() {
        return auto;
    }

    public int getTemplateId() {
        return templateId;
    }

    public String getTemplateName() {
        return templateName;
    }

    /**
     * Accepts any int unchecked; isAuto then decides what counts as on.
     */
    public void setAuto(int auto) {
        this.auto = auto;
    }

    /**
     * True only when auto is exactly 1, so 0, 2 or a negative value all read as false.
     */
    public boolean isAuto() {
        return auto == 1;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }
}
