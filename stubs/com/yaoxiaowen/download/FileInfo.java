package com.yaoxiaowen.download;

/**
 * Stand-in for the FileInfo of the yaoxiaowen download library (not served here): the state of
 * one download, i.e. the bytes written so far (download location), the total size and the file.
 */
public class FileInfo {

    private final String downloadUrl;
    private final String filePath;
    private final long size;
    private final long downloadLocation;

    public FileInfo(String downloadUrl, String filePath, long size, long downloadLocation) {
        this.downloadUrl = downloadUrl;
        this.filePath = filePath;
        this.size = size;
        this.downloadLocation = downloadLocation;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getSize() {
        return size;
    }

    public long getDownloadLocation() {
        return downloadLocation;
    }
}
