/*
 * One viewer row for LiveVideoViewersAdapter. The image string is appended to
 * URLConfig.URL_IMG_MEMBER when loading, and the name is shown as is.
 */
package com.mellato.realcom.modules.liveVideo;

public class LiveVideoViewersModel {
    private String viewerImage;
    private String viewerName;

    public String getViewerImage() {
        return viewerImage;
    }

    public void setViewerImage(String viewerImage) {
        this.viewerImage = viewerImage;
    }

    public String getViewerName() {
        return viewerName;
    }

    public void setViewerName(String viewerName) {
        this.viewerName = viewerName;
    }
}
