/*
 * Carries the fields a report-add request needs: the reported user, the blacklisted user, the
 * report type, the description, and a list of image references, all filled through setters.
 */
package com.qw.commonutilslib.bean;

import java.util.List;

public class ReportAddRequestBean extends BaseModel {

    /**
     * This is a primitive long, so an unset ID stays 0 rather than null and cannot be told apart
     * from an explicit 0 once serialized.
     */
    public long  blacklistUserId;//	拉黑用户id

    public String description;//	举报描述

    public List<String> reportImgs;//	举报图片

    public String reportType;//	举报类型

    public long  reportUserId;//	举报用户ID


    public long getBlacklistUserId() {
        return blacklistUserId;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getReportImgs() {
        return reportImgs;
    }

    public String getReportType() {
        return reportType;
    }

    public long getReportUserId() {
        return reportUserId;
    }

    public void setBlacklistUserId(long blacklistUserId) {
        this.blacklistUserId = blacklistUserId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setReportImgs(List<String> reportImgs) {
        this.reportImgs = reportImgs;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public void setReportUserId(long reportUserId) {
        this.reportUserId = reportUserId;
    }
}
