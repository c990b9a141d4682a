// Stand-in for com.opentok.android.PublisherKit (OpenTok Android SDK): the publishing side of a
// session. Without a renderer its view is a plain label with the publisher's name (no camera).
package com.opentok.android;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class PublisherKit {

    public interface PublisherListener {
        void onStreamCreated(PublisherKit publisherKit, Stream stream);
        void onStreamDestroyed(PublisherKit publisherKit, Stream stream);
        void onError(PublisherKit publisherKit, OpentokError opentokError);
    }

    final Context context;
    final String name;
    final BaseVideoRenderer renderer;
    PublisherListener publisherListener;
    Stream stream;
    private View view;
    private boolean publishAudio = true;
    private boolean publishVideo = true;

    PublisherKit(Context context, String name, BaseVideoRenderer renderer) {
        this.context = context;
        this.name = name;
        this.renderer = renderer;
    }

    public void setPublisherListener(PublisherListener listener) {
        this.publisherListener = listener;
    }

    public BaseVideoRenderer getRenderer() {
        return renderer;
    }

    public void setStyle(String key, String value) {
        if (renderer != null) renderer.setStyle(key, value);
    }

    public View getView() {
        if (renderer != null) return renderer.getView();
        if (view == null) {
            TextView label = new TextView(context);
            label.setGravity(Gravity.CENTER);
            label.setBackgroundColor(Color.DKGRAY);
            label.setTextColor(Color.WHITE);
            label.setText(name);
            view = label;
        }
        return view;
    }

    /**
     * The flag is only stored in this stub; the SDK mutes or resumes the published audio.
     */
    public void setPublishAudio(boolean publishAudio) {
        this.publishAudio = publishAudio;
    }

    public void setPublishVideo(boolean publishVideo) {
        if (this.publishVideo == publishVideo) return;
        this.publishVideo = publishVideo;
        if (renderer != null) renderer.onVideoPropertiesChanged(publishVideo);
    }

    /**
     * This stub only detaches the view from its parent; the SDK also releases the publisher's
     * camera and native resources.
     */
    public void destroy() {
        View v = getView();
        if (v.getParent() instanceof ViewGroup) ((ViewGroup) v.getParent()).removeView(v);
    }
}
