// Stand-in for the Hyphenate IM SDK class EMFileMessageBody: the local path, remote url and file
// name of a file-carrying message, kept in memory; no network, no media.
package com.hyphenate.chat;

import java.io.File;

public abstract class EMFileMessageBody extends EMMessageBody {

    private String localUrl;
    private String remoteUrl;
    private String fileName;

    protected EMFileMessageBody(File file) {
        if (file != null) {
            this.localUrl = file.getAbsolutePath();
            this.fileName = file.getName();
        }
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
