/*
 * Holds the record for an uploaded short video: image and video URLs, the owner user ID, status
 * and delete flag, and create and update audit fields. Everything is stored in public fields with
 * getters and setters.
 */
package com.qw.commonutilslib.bean;

public class UploadShortVideoBean extends BaseModel{

    /**
     * Timestamps and flags are kept as raw Strings, so no date parsing or value mapping happens
     * here; callers must interpret the text themselves.
     */
    public String createBy;
    public String createTime;
    public String dataScope;
    public String delFlag;
    /**
     * The underscore names img_url and video_url are what Gson uses as JSON keys, because no
     * SerializedName annotation renames them.
     */
    public String img_url;
    public String remark;
    public String searchValue;
    public String status;
    public String time;
    public String updateBy;
    public String updateTime;
    /**
     * This is a primitive int, so it reads 0 when the JSON has no userId key.
     */
    public int userId;
    public String video_url;

    public String getCreateBy() {
        return createBy;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDataScope() {
        return dataScope;
    }

    public String getDelFlag() {
        return delFlag;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getRemark() {
        return remark;
    }

    public Object getSearchValue() {
        return searchValue;
    }

    public String getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public int getUserId() {
        return userId;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDataScope(String dataScope) {
        this.dataScope = dataScope;
    }

    public void setDelFlag(String delFlag) {
        this.delFlag = delFlag;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSearchValue(String searchValue) {
        this.searchValue = searchValue;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }
}
