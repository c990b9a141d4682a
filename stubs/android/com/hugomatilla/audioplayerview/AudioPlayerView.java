// Stand-in for com.hugomatilla.audioplayerview.AudioPlayerView (AudioPlayerView, not served): a
// TextView that, once given a URL, plays it with MediaPlayer on click and pauses on the next click.
package com.hugomatilla.audioplayerview;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;

public class AudioPlayerView extends TextView {
    /**
     * Fixed labels: the stub ignores the view's XML attributes, while the library can take its
     * play, stop and loading texts, or icons in their place, from attributes set in the layout.
     */
    private static final String PLAY = "Play";
    private static final String PAUSE = "Pause";
    private static final String LOADING = "Loading";
    private String url;
    private MediaPlayer player;
    private boolean prepared;

    public AudioPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void withUrl(String url) {
        this.url = url;
        setText(PLAY);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    private void toggle() {
        if (player == null) {
            player = new MediaPlayer();
            prepared = false;
            try {
                player.setDataSource(url);
            } catch (IOException | RuntimeException e) {
                destroy();
                return;
            }
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    prepared = true;
                    mp.start();
                    setText(PAUSE);
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    setText(PLAY);
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    destroy();
                    return true;
                }
            });
            setText(LOADING);
            player.prepareAsync();
        } else if (prepared && player.isPlaying()) {
            player.pause();
            setText(PLAY);
        } else if (prepared) {
            player.start();
            setText(PAUSE);
        }
    }

    /** Releases the player; a later click starts again from the beginning. */
    public void destroy() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        setText(PLAY);
    }
}
