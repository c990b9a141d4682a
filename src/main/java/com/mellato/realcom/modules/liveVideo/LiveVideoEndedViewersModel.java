/*
 * Holds one viewer's image name for LiveVideoEndedViewersAdapter, which appends it to the member
 * image URL.
 */
package com.mellato.realcom.modules.liveVideo;

public class LiveVideoEndedViewersModel {
    private String viewerImage;

    public String getViewerImage() {
        return viewerImage;
    }

    public void setViewerImage(String viewerImage) {
        this.viewerImage = viewerImage;
    }
}
