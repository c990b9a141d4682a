/*
 * Holds the data for one live-broadcast card, filled field by field by LiveVideoListsFragment from
 * a Firebase child or a JSON object. Every field is a String except viewerTotal, which is a count.
 */
package com.mellato.realcom.modules.liveVideo;

public class LiveVideoModel {
    /**
     * The fragment sets scheduleID and price to "0" when the source has no price.
     */
    private String scheduleID;
    private String screenshot;
    private String id;
    private String name;
    private String edu;
    private String study;
    private String pict;
    private String sessionId;
    private String price;

    /**
     * The number of viewers whose status is true when the row was built or last changed.
     */
    private long viewerTotal;

    public LiveVideoModel() {
    }

    /**
     * This constructor leaves scheduleID and price null, while the fragment's no-argument path
     * always sets both.
     */
    public LiveVideoModel(String screenshot, String id, String name, String edu, String study, String pict, String sessionId, long viewerTotal) {
        this.screenshot = screenshot;
        this.id = id;
        this.name = name;
        this.edu = edu;
        this.study = study;
        this.pict = pict;
        this.sessionId = sessionId;
        this.viewerTotal = viewerTotal;
    }

    public String getScheduleID() {
        return scheduleID;
    }

    public void setScheduleID(String scheduleID) {
        this.scheduleID = scheduleID;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getScreenshot() {
        return screenshot;
    }

    public void setScreenshot(String screenshot) {
        this.screenshot = screenshot;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEdu() {
        return edu;
    }

    public void setEdu(String edu) {
        this.edu = edu;
    }

    public String getStudy() {
        return study;
    }

    public void setStudy(String study) {
        this.study = study;
    }

    public String getPict() {
        return pict;
    }

    public void setPict(String pict) {
        this.pict = pict;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public long getViewerTotal() {
        return viewerTotal;
    }

    public void setViewerTotal(long viewerTotal) {
        this.viewerTotal = viewerTotal;
    }
}
