/*
 * Gson target for one timeline page: the response's data array becomes a list of DataBean rows,
 * one per post or card. No field carries SerializedName, so each one is filled from the JSON key
 * of the same name. Setters exist only for timelineType, totalLike and liked; the feed uses
 * setTimelineType to build its header row.
 */
package com.mellato.realcom.modules.timeline;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of a timeline page: {"data":[...]} from URL_GET_FEEDS and URL_GET_FEEDS_BY_ID.
 */
public class TimelineModel {

    /**
     * Initialized so that a page whose JSON has no data key yields an empty list, which the feed
     * treats as the last page.
     */
    private List<DataBean> data = new ArrayList<>();

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One row of the timeline. timelineType "feed" is a member's post, "add" the header row the
     * feed puts on top, anything else a category card.
     */
    public static class DataBean {
        private String id;
        private String timelineType;
        private String userName;
        private String userId;
        private String userRole;
        private String userAvatar;
        private String content;
        private String contentImage;
        private String date;
        /**
         * Counts are held as strings, so any arithmetic on them has to parse them first.
         */
        private String totalComment;
        private String totalLike;
        private String category;
        private String withVideo;
        private String edulevel;
        private String study;
        private String encryptedId;
        /**
         * Primitive, so a missing key reads as false.
         */
        private boolean liked;

        public String getId() {
            return id;
        }

        public String getTimelineType() {
            return timelineType;
        }

        /**
         * Used to build the synthetic header row, which has no other field set.
         */
        public void setTimelineType(String timelineType) {
            this.timelineType = timelineType;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserRole() {
            return userRole;
        }

        public String getUserAvatar() {
            return userAvatar;
        }

        public String getContent() {
            return content;
        }

        public String getContentImage() {
            return contentImage;
        }

        public String getDate() {
            return date;
        }

        public String getTotalComment() {
            return totalComment;
        }

        public String getTotalLike() {
            return totalLike;
        }

        public void setTotalLike(String totalLike) {
            this.totalLike = totalLike;
        }

        public String getCategory() {
            return category;
        }

        public String getWithVideo() {
            return withVideo;
        }

        public String getEdulevel() {
            return edulevel;
        }

        public String getStudy() {
            return study;
        }

        public String getEncryptedId() {
            return encryptedId;
        }

        public boolean isLiked() {
            return liked;
        }

        public void setLiked(boolean liked) {
            this.liked = liked;
        }
    }
}
