/*
 * Plays a video from a URL in the launching Intent and shows the given title in the toolbar.
 * Callers build that Intent with newIntent. onCreate inflates the layout, then sets up the toolbar
 * and starts playback. The player lives in one nullable field: setupVideo creates it only when the
 * field is null, onStop releases it and sets it to null, and onRestart calls setupVideo again so a
 * new player picks up the same stream.
 */
package com.mellato.realcom.modules.others

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.mellato.realcom.databinding.ActivityVideoStreamBinding
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util

class VideoStreamActivity : AppCompatActivity() {

    companion object {
        private const val EXTRA_VIDEO_TITLE = "EXTRA_VIDEO_TITLE"
        private const val EXTRA_VIDEO_URL = "EXTRA_VIDEO_URL"

        @JvmStatic
        fun newIntent(context: Context, title: String, url: String): Intent {
            return Intent(context, VideoStreamActivity::class.java).apply {
                this.putExtra(EXTRA_VIDEO_TITLE, title)
                this.putExtra(EXTRA_VIDEO_URL, url)
            }
        }
    }

    private var player: SimpleExoPlayer? = null
    lateinit var binding: ActivityVideoStreamBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVideoStreamBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbar()
        setupVideo()
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // If the title extra is absent, the activity title is set to null.
        title = intent.getStringExtra(EXTRA_VIDEO_TITLE)
    }

    private fun setupVideo() {
        // If there is no URL extra, no player is created or prepared, and the player view stays
        // empty.
        intent.getStringExtra(EXTRA_VIDEO_URL)?.let { videoUrl ->
            // Create player
            if (player == null) {
                player = ExoPlayerFactory.newSimpleInstance(
                    DefaultRenderersFactory(this), DefaultTrackSelector(), DefaultLoadControl()
                )
                player?.videoScalingMode = 2
                binding.exoPlayerView.player = player
                player?.playWhenReady = true
            }

            // Each call builds a new media source for the URL. Its user agent is derived from this
            // context and the given name.
            val mediaSource = ExtractorMediaSource.Factory(
                DefaultDataSourceFactory(
                    this, Util.getUserAgent(this, "Realcom")
                )
            ).createMediaSource(Uri.parse(videoUrl))
            // resetPosition is true and resetState is false, so every call starts playback from
            // the beginning, including the call made from onRestart.
            player?.prepare(mediaSource, true, false)
        }
    }

    /**
     * The player is released on stop and the field is cleared to null; it is recreated on restart.
     */
    override fun onStop() {
        super.onStop()
        player?.stop()
        player?.release()
        player = null
    }

    override fun onRestart() {
        super.onRestart()
        setupVideo()
    }

    /**
     * The toolbar up arrow behaves like Back. All other items fall through to the default
     * handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

}
