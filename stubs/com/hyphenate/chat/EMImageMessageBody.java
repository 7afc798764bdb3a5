// Stand-in for the Hyphenate IM SDK class EMImageMessageBody: an image message's local file,
// remote url and thumbnail url, kept in memory; no network, no media.
package com.hyphenate.chat;

import java.io.File;

public class EMImageMessageBody extends EMFileMessageBody {

    private String thumbnailUrl;
    private boolean sendOriginalImage;

    public EMImageMessageBody(File imageFile) {
        super(imageFile);
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setSendOriginalImage(boolean sendOriginalImage) {
        this.sendOriginalImage = sendOriginalImage;
    }

    @Override
    public String toString() {
        return "image:" + getFileName();
    }
}
