/*
 * Carries one evaluation request as plain fields, a primitive long anchor id and three Strings,
 * with matching accessors.
 */
package com.qw.commonutilslib.bean;

public class ChatEvaluationRequestBean extends BaseModel {

    public long anchorUserId;
    public String evaluationType;
    /**
     * The grade is text, not a number, so a numeric score must be turned into a String before it
     * is set.
     */
    public String grade;
    public String remark;

    public long getAnchorUserId() {
        return anchorUserId;
    }

    public String getEvaluationType() {
        return evaluationType;
    }

    public String getGrade() {
        return grade;
    }

    public String getRemark() {
        return remark;
    }

    public void setAnchorUserId(long anchorUserId) {
        this.anchorUserId = anchorUserId;
    }

    public void setEvaluationType(String evaluationType) {
        this.evaluationType = evaluationType;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
