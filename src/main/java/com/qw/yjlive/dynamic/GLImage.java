/*
 * Holds one picked image's paths, size, timing and selection flags, and can travel between
 * components as a Parcelable. writeToParcel and the Parcel constructor must handle the fields in
 * exactly the same order and with the same types, because the parcel carries no field names.
 * Adding a field therefore means adding it at the same place in both. Equality is decided by
 * imageId alone.
 */
package com.qw.yjlive.dynamic;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

public class GLImage implements Parcelable {
    public long imageId;// image id
    public String localPath; // 原图的本地文件路径
    public String thumbPath; // 原图压缩后的本地文件路径
    public String caption;
    public String title; // 原图的标题
    public String path; // 原图的本地保存路径
    public String tag;
    public int width;//原图的宽
    public int height;//原图的高
    public boolean selected;
    public boolean enabled;
    public long addedTime; // 添加时间
    public long fileSize;
    public long timestamp;
    /**
     * Builds a record from media metadata. selected and enabled start false, and imageId,
     * localPath and thumbPath keep their defaults until their setters are called.
     */
    public GLImage(String title, String caption, String path, long timestamp, int width, int height, long addedTime, long fileSize, String tag) {
        this.title = title;
        this.caption = caption;
        this.path = path;
        this.timestamp = timestamp;
        this.width = width;
        this.height = height;
        this.tag = tag;
        this.addedTime = addedTime;
        this.fileSize = fileSize;
        this.selected = false;
        this.enabled = false;
    }

    /**
     * Only path is set; every other field keeps its Java default, so imageId is 0.
     */
    public GLImage(String path) {
        this.path = path;
    }

    public GLImage(Parcel in) {
        imageId = in.readLong();
        localPath = in.readString();
        thumbPath = in.readString();
        caption = in.readString();
        title = in.readString();
        path = in.readString();
        tag = in.readString();
        width = in.readInt();
        height = in.readInt();
        addedTime = in.readLong();
        fileSize = in.readLong();
        timestamp = in.readLong();
        // Booleans travel as one byte each, written as 1 or 0; any nonzero byte reads back as
        // true.
        selected = in.readByte() != 0;
        enabled = in.readByte() != 0;
    }

    /**
     * Android uses this CREATOR to rebuild instances from a parcel and to allocate arrays of them.
     */
    public static final Parcelable.Creator<GLImage> CREATOR = new Parcelable.Creator<GLImage>() {
        @Override
        public GLImage createFromParcel(Parcel source) {
            return new GLImage(source);
        }

        @Override
        public GLImage[] newArray(int size) {
            return new GLImage[size];
        }
    };

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setImageId(long imageId) {
        this.imageId = imageId;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getPath() {
        return path;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    /**
     * A size of 0, which is the default, or a negative size counts as unknown.
     */
    public boolean hasFileSize() {
        return fileSize > 0;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        try {
            GLImage other = (GLImage) o;
            return this.imageId == other.imageId;
        } catch (ClassCastException e) {
            Log.e("GLImage", "equals: " + Log.getStackTraceString(e));
        }
        return super.equals(o);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(imageId);
        dest.writeString(localPath);
        dest.writeString(thumbPath);
        dest.writeString(caption);
        dest.writeString(title);
        dest.writeString(path);
        dest.writeString(tag);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeLong(addedTime);
        dest.writeLong(fileSize);
        dest.writeLong(timestamp);
        dest.writeByte(selected ? (byte) 1 : (byte) 0);
        dest.writeByte(enabled ? (byte) 1 : (byte) 0);
    }
}
