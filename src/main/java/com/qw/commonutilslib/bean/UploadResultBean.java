package com.qw.commonutilslib.bean;

/**
 * Data of an upload response: where the server keeps the file, and for a video the frame image
 * taken from it.
 */
public class UploadResultBean extends BaseModel {

    /**
     * 文件访问地址
     */
    public String url;
    /**
     * 上传时的文件名
     */
    public String fileName;
    /**
     * 视频封面图地址, 只有视频上传时有值
     */
    public String videoImg;

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    public String getVideoImg() {
        return videoImg;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setVideoImg(String videoImg) {
        this.videoImg = videoImg;
    }
}
