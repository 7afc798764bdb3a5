/*
 * Pairs a file name with a key. The no-argument constructor leaves both null for setters to fill,
 * while the two-argument constructor sets both at once.
 */
package com.qw.commonutilslib.bean;

public class UploadKeyBean extends BaseModel{

    public String fileName;
    public String key;

    public UploadKeyBean() {
    }

    public UploadKeyBean(String fileName, String key) {
        this.fileName = fileName;
        this.key = key;
    }

    public String getFileName() {
        return fileName;
    }

    public String getKey() {
        return key;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
