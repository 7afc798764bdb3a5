package com.huantansheng.easyphotos.constant;

/** Stand-in (EasyPhotos): the file types AlbumBuilder.filter takes. */
public final class Type {
    public static final String GIF = "gif";
    public static final String VIDEO = "video";

    private Type() {
    }
}
