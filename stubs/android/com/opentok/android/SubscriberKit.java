// Stand-in for com.opentok.android.SubscriberKit (OpenTok Android SDK): the receiving side of a
// stream. Its view is a plain label with the stream's name (no video).
package com.opentok.android;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SubscriberKit {
    private final Context context;
    private final Stream stream;
    private TextView view;
    private boolean subscribeToAudio = true;
    boolean subscribed;

    SubscriberKit(Context context, Stream stream) {
        this.context = context;
        this.stream = stream;
    }

    public Stream getStream() {
        return stream;
    }

    public View getView() {
        if (view == null) {
            view = new TextView(context);
            view.setGravity(Gravity.CENTER);
            view.setBackgroundColor(Color.GRAY);
            view.setTextColor(Color.WHITE);
            view.setText(stream.getName());
        }
        return view;
    }

    /**
     * The style is ignored in this stub; the SDK passes it to the subscriber's video renderer.
     */
    public void setStyle(String key, String value) {
    }

    public void setSubscribeToAudio(boolean subscribeToAudio) {
        this.subscribeToAudio = subscribeToAudio;
    }

    public void destroy() {
        subscribed = false;
        if (view != null && view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
    }
}
