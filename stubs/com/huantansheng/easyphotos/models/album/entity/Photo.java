/*
 * Holds one picked file; AlbumBuilder's pick fills every field except selectedOriginal, which it
 * leaves false.
 */
package com.huantansheng.easyphotos.models.album.entity;

import android.net.Uri;

/** Stand-in (EasyPhotos): one picked image or video. time is the file time, duration in ms. */
public class Photo {
    public String name;
    public Uri uri;
    public String path;
    public long time;
    public int width;
    public int height;
    public long size;
    public long duration;
    public String type;
    public boolean selected;
    public boolean selectedOriginal;

    public Photo(String name, Uri uri, String path, long time, int width, int height, long size,
                 long duration, String type) {
        this.name = name;
        this.uri = uri;
        this.path = path;
        this.time = time;
        this.width = width;
        this.height = height;
        this.size = size;
        this.duration = duration;
        this.type = type;
    }

    @Override
    public String toString() {
        return "Photo{name='" + name + "', path='" + path + "', type='" + type + "', size=" + size + "}";
    }
}
