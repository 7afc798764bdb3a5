/*
 * Holds one album picture row as plain fields with getters and setters. One type serves server
 * rows, picked media and the add button placeholder, so each row fills only some fields and the
 * rest keep Java defaults.
 */
package com.qw.commonutilslib.bean;

/**
 * One album picture. Rows from the server carry id, albumUrl and status; rows for pictures picked
 * on the device also carry the picked media's uri, path, type, size and so on. Type "1001" marks
 * the local "add picture" placeholder.
 */
public class RowsBean extends BaseModel {

    /**
     * 相册记录Id
     */
    public long id;
    /**
     * 图片地址
     */
    public String albumUrl;
    /**
     * "0" 审核中, "1" 审核通过, "2" 审核失败
     */
    public String status;
    /**
     * The fields from here through selectedOriginal describe media picked on the device.
     */
    public String name;
    public String uri;
    public String path;
    /**
     * A long kept as given; no unit is fixed here.
     */
    public long time;
    public int width;
    public int height;
    public long size;
    /**
     * Stays 0 unless set.
     */
    public long duration;
    /**
     * Selection state of a picked item.
     */
    public boolean selected;
    /**
     * Kept apart from selected so each flag can be set alone.
     */
    public boolean selectedOriginal;
    /**
     * 媒体类型, 例如 "image/jpeg"; "1001" 为添加按钮占位
     */
    public String type;

    public long getId() {
        return id;
    }

    public String getAlbumUrl() {
        return albumUrl;
    }

    /**
     * Returns the raw code string: compare it with equals against "0", "1" or "2".
     */
    public String getStatus() {
        return status;
    }

    public String getName() {
        return name;
    }

    public String getUri() {
        return uri;
    }

    public String getPath() {
        return path;
    }

    public long getTime() {
        return time;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public long getSize() {
        return size;
    }

    public long getDuration() {
        return duration;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isSelectedOriginal() {
        return selectedOriginal;
    }

    /**
     * Compare with equals against "1001" to tell the placeholder from a real picture.
     */
    public String getType() {
        return type;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setAlbumUrl(String albumUrl) {
        this.albumUrl = albumUrl;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSelectedOriginal(boolean selectedOriginal) {
        this.selectedOriginal = selectedOriginal;
    }

    public void setType(String type) {
        this.type = type;
    }
}
