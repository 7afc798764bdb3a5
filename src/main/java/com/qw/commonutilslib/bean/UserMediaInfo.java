/*
 * Holds one post as plain fields with getters and setters, plus a nested type for its pictures.
 * The follow and like states arrive as ints, and isAttention() and isLike() turn them into
 * booleans. Ids are Strings here, unlike the long ids in the other beans.
 */
package com.qw.commonutilslib.bean;

import java.util.List;

/**
 * One post (dynamic) in a dynamic list: its author, text, pictures or video, and the current
 * user's like and follow state for it.
 */
public class UserMediaInfo extends BaseModel {

    /**
     * 动态Id
     */
    public String id;
    /**
     * 发布者Id
     */
    public String userId;
    /**
     * Name and avatar belong to the author.
     */
    public String nickName;
    public String avatar;
    public String text;
    public String address;
    /**
     * Set for a video post; frameImg then holds its cover.
     */
    public String videoUrl;
    /**
     * 视频封面
     */
    public String frameImg;
    /**
     * Pixel size of the media as sent by the server.
     */
    public int width;
    public int height;
    /**
     * "0" 审核中, "1" 审核通过, "2" 审核失败
     */
    public String status;
    /**
     * 1 已关注发布者, 0 未关注
     */
    public int isAttention;
    /**
     * 1 已点赞, 0 未点赞
     */
    public int isLike;
    /**
     * Independent of isLike: toggling a like needs both setters, for example isLike 0 to 1 and
     * likeCount 5 to 6.
     */
    public int likeCount;
    /**
     * Pictures of the post, in list order; null when it is never set.
     */
    public List<DynamicAlbumListBean> dynamicAlbumList;

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getText() {
        return text;
    }

    public String getAddress() {
        return address;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getFrameImg() {
        return frameImg;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Raw value; use isAttention() for a boolean.
     */
    public int getIsAttention() {
        return isAttention;
    }

    /**
     * True only for exactly 1; 0 and any other value give false.
     */
    public boolean isAttention() {
        return isAttention == 1;
    }

    public int getIsLike() {
        return isLike;
    }

    /**
     * True only for exactly 1; 0 and any other value give false.
     */
    public boolean isLike() {
        return isLike == 1;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public List<DynamicAlbumListBean> getDynamicAlbumList() {
        return dynamicAlbumList;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setFrameImg(String frameImg) {
        this.frameImg = frameImg;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setIsAttention(int isAttention) {
        this.isAttention = isAttention;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setDynamicAlbumList(List<DynamicAlbumListBean> dynamicAlbumList) {
        this.dynamicAlbumList = dynamicAlbumList;
    }

    /**
     * One picture of a post.
     */
    public static class DynamicAlbumListBean extends BaseModel {

        /**
         * Address of one picture of the post.
         */
        public String albumUrl;

        public String getAlbumUrl() {
            return albumUrl;
        }

        public void setAlbumUrl(String albumUrl) {
            this.albumUrl = albumUrl;
        }
    }
}
