/*
 * Owns one video backend at a time, a VLC, native or ExoPlayer wrapper, and shows only that
 * backend's views. selectPlayer builds or reuses the backend and attaches the stored listeners, so
 * set them before calling it. play hands a URI to the backend at once, except on the native
 * backend, whose requests are debounced and played on the main thread. State changes pass through
 * an inner listener that toggles the shutter before forwarding them.
 */
package unnamed

import android.content.SharedPreferences
import android.graphics.PixelFormat
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.preference.PreferenceManager
import android.util.Log
import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ui.PlayerView
import im.micro.dimm.tv.stb.esilnet.R
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.LinkedBlockingDeque
import org.json.JSONArray
import ru.weltarel.wolfy.tv.appcore.model.App
import ru.weltarel.wolfy.tv.appcore.video.listener.AudioTrackListener
import ru.weltarel.wolfy.tv.appcore.video.listener.MediaEventListener
import ru.weltarel.wolfy.tv.appcore.video.listener.PlayerErrorListener
import ru.weltarel.wolfy.tv.appcore.video.listener.VideoPositionListener

class VideoPlayerController(
    private val surfaceFrameLayout: FrameLayout,
    private val exoPlayerView: PlayerView,
    private val surfaceView: SurfaceView,
    private val subtitleSurfaceView: SurfaceView,
    private val videoPlayerStateListener: VideoPlayer.VideoPlayerStateListener,
    private val shutterVisibilityChangeListener: ((Boolean) -> Unit),
) {

    private var playTimer: Timer? = null
    private var player: VideoPlayer? = null
    private var positionListener: VideoPositionListener? = null
    private var errorListener: PlayerErrorListener? = null
    private var audioTrackListener: AudioTrackListener? = null
    private var eventListener: MediaEventListener? = null
    /**
     * Holds the URIs asked for during the debounce window; only the newest is played and the rest
     * are dropped.
     */
    private val pendingUris = LinkedBlockingDeque<String>()
    /**
     * Holds the last mode set through setAspectRatio; applyVideoSize reuses it when both sizes are
     * negative.
     */
    private var aspectRatioMode = "RESIZE_MODE_FILL"

    /**
     * State 1 shows the shutter, and state 4 hides it and attaches the position callback. Every
     * state is then forwarded to the caller's listener.
     */
    private val playerStateListener = object : VideoPlayer.VideoPlayerStateListener {
        override fun onStateChanged(state: Int) {
            when (state) {
                1 -> {
                    shutterVisibilityChangeListener.invoke(true)
                }
                4 -> {
                    shutterVisibilityChangeListener.invoke(false)
                    // positionListener is read at call time, so a listener set later still
                    // receives the position as an Int.
                    player?.setPositionListener { positionListener?.onPositionChanged(it.toInt()) }
                }
            }
            videoPlayerStateListener.onStateChanged(state)
        }
    }

    /**
     * The resolution goes only to the native and VLC wrappers. With w=-1 and h=-1 the stored mode
     * is applied; with w=1280 and h=-1 it falls back to fill.
     */
    fun applyVideoSize(w: Int, h: Int, resX: Int, resY: Int) {
        (player as? NativeVideoPlayerWrapper)?.setVideoSize(resX, resY)
        (player as? VlcVideoPlayerWrapper)?.setVideoSize(resX, resY)
        val ratio = if (w < 0 && h < 0) aspectRatioMode else
            "RESIZE_MODE_FILL"
        player?.setResizeMode(ratio)
    }

    fun init() {
    }

    private fun isMultiCodecAdaptivenessAllowed() = App.get().resources.getBoolean(R.bool.isExoMultiCodecVideoAdaptivenessAllowed)

    private fun isVlcDeinterlacingEnabled() = App.get().resources.getBoolean(R.bool.isVlcDeinterlacingEnabled)

    fun setEventListener(listener: MediaEventListener?) {
        eventListener = listener
    }

    fun selectPlayer(playerType: String) {
        Log.i("Selected player:", playerType)

        // Preferences supply the VLC hardware acceleration mode and the ExoPlayer renderer mode.
        val sp = PreferenceManager.getDefaultSharedPreferences(App.get())

        when (playerType) {
            "libvlc", "libvlc_mediacodec" -> {
                // On KitKat and below, the VLC types fall back to the native backend.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                    selectPlayer("native")
                    return
                }

                // An existing VLC instance is kept, so switching between libvlc and
                // libvlc_mediacodec only reconfigures it. Any other backend is released first.
                player?.let {
                    if (it !is VlcVideoPlayerWrapper) {
                        it.release()
                        player = null
                    }
                }

                surfaceFrameLayout.visibility = View.INVISIBLE
                exoPlayerView.visibility = View.INVISIBLE
                surfaceView.visibility = View.VISIBLE
                subtitleSurfaceView.visibility = View.VISIBLE
                surfaceView.holder.setFormat(PixelFormat.RGBA_8888)
                subtitleSurfaceView.holder.setFormat(PixelFormat.TRANSPARENT)

                if (player == null) {
                    player = VlcVideoPlayerWrapper(surfaceView, subtitleSurfaceView, playerStateListener).also {
                        it.setSubtitleListener(eventListener)
                    }
                }

                val vlcPlayer = player as VlcVideoPlayerWrapper
                vlcPlayer.setMediaCodecEnabled(playerType == "libvlc_mediacodec")
                // Settings are reapplied on each selection, including to a reused instance. A
                // missing hardware_acceleration preference passes -1.
                vlcPlayer.setHardwareAcceleration(getHardwareAccelerationMode(sp))
                vlcPlayer.setDeinterlacingEnabled(isVlcDeinterlacingEnabled())
            }
            "native" -> {
                // This branch always releases and rebuilds the player, even when the current
                // backend is already native.
                player?.release()
                player = null
                surfaceFrameLayout.visibility = View.VISIBLE
                exoPlayerView.visibility = View.INVISIBLE
                surfaceView.visibility = View.INVISIBLE
                subtitleSurfaceView.visibility = View.INVISIBLE
                player = NativeVideoPlayerWrapper(surfaceFrameLayout, playerStateListener)
            }
            "exoplayer" -> {
                player?.let {
                    if (it !is ExoVideoPlayer) {
                        it.release()
                        player = null
                    }
                }

                surfaceFrameLayout.visibility = View.INVISIBLE
                exoPlayerView.visibility = View.VISIBLE
                surfaceView.visibility = View.INVISIBLE
                subtitleSurfaceView.visibility = View.INVISIBLE

                // An existing ExoPlayer instance is reused unchanged, so a new renderer preference
                // applies only once a new instance is created.
                if (player == null) {
                    player = ExoVideoPlayer(
                        exoPlayerView,
                        playerStateListener,
                        getExoRendererMode(sp),
                        isMultiCodecAdaptivenessAllowed(),
                        shutterVisibilityChangeListener,
                    ).also {
                        // A failure is reported with a fixed message through errorListener, which
                        // is read when the failure happens.
                        it.setFailureListener {
                            errorListener?.onError("media not supported")
                        }
                    }
                }
            }
        }

        // These run for every branch. The error lambda reads errorListener lazily, but the audio
        // and subtitle listeners are passed as their current values.
        player?.setErrorListener {
            errorListener?.onError(it)
        }
        player?.setOnAudioTrackInfoListener(audioTrackListener)
        player?.setSubtitleListener(eventListener)
    }

    fun play(uriString: String) {
        // The native backend is reached only through the debounce queue; the other backends play
        // and prepare at once.
        if (player is NativeVideoPlayerWrapper) {
            queueUri(uriString)
        } else {
            player?.play(uriString)
            startPlayer()
        }
    }

    /** Returns the mode the player applied, fill when there is no player. */
    fun setAspectRatio(aspectRatioMode: String): String {
        this.aspectRatioMode = aspectRatioMode
        return player?.setResizeMode(aspectRatioMode) ?: "RESIZE_MODE_FILL"
    }
    fun startPlayer() {
        player?.prepare()
    }
    fun pause() {
        player?.pause()
    }

    /**
     * Each call cancels the pending timer and schedules a new one 500 ms later, so rapid calls
     * collapse into one playback.
     */
    private fun queueUri(uri: String) {
        playTimer?.cancel()
        playTimer?.purge()

        // State 2 is reported right away, before the delayed playback.
        playerStateListener.onStateChanged(2)
        pendingUris.addLast(uri)

        playTimer = Timer().apply {
            schedule(object : TimerTask() {
                override fun run() {
                    // The timer fires once, so its thread is ended here.
                    this@apply.cancel()
                    // The player calls are posted to the main looper instead of running on the
                    // timer thread.
                    Handler(Looper.getMainLooper()).post {
                        var currentUri: String? = null
                        if (pendingUris.size > 0) {
                            try {
                                // The newest URI wins: if a, b and c are queued within 500 ms,
                                // only c plays.
                                currentUri = pendingUris.last
                                pendingUris.clear()
                            } catch (e: Exception) {
                                ErrorLogger.log(e)
                            }
                        }

                        if (currentUri != null) {
                            // The backend is rebuilt before each delayed playback, so the native
                            // player starts fresh for every URI.
                            switchPlayerType()
                            player?.play(currentUri)
                            startPlayer()
                        }
                        playTimer = null
                    }
                }
            }, 500)
        }
    }

    fun releasePlayer() {
        player?.release()
    }

    /**
     * Maps the current instance back to its type name, releases and clears it, then calls
     * selectPlayer, which builds a new one. Unknown types become exoplayer, and nothing happens
     * when there is no player.
     */
    fun switchPlayerType() {
        player?.let {
            val type = when (it) {
                is NativeVideoPlayerWrapper -> "native"
                is VlcVideoPlayerWrapper -> if (it.isMediaCodecEnabled()) "libvlc_mediacodec" else "libvlc"
                is ExoVideoPlayer -> "exoplayer"
                else -> "exoplayer"
            }

            player?.release()
            player = null

            selectPlayer(type)
        }
    }

    fun isPlaying(): Boolean = player?.isPlaying() ?: false

    fun getCurrentPosition(): Long = player?.getCurrentPosition() ?: 0

    fun seekTo(position: Long) {
        player?.seekToPosition(position)
    }

    fun stopPlayer() {
        player?.stop()
    }

    /** Selects the subtitle track; the volume goes through AudioManager in JsPlaybackCallbacks. */
    fun setSubtitleTrack(trackId: Int) {
        player?.setSubtitleTrack(trackId)
    }

    fun setPositionListener(listener: VideoPositionListener?) {
        positionListener = listener
    }

    fun setErrorListener(listener: PlayerErrorListener?) {
        errorListener = listener
    }

    fun setAudioTrackListener(listener: AudioTrackListener?) {
        audioTrackListener = listener
    }

    fun setAudioTrack(id: Int) {
        player?.setAudioTrack(id)
    }

    fun getExoRendererMode(sharedPrefs: SharedPreferences): Int {
        return sharedPrefs.getInt("exo_extension_renderer_mode", DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER)
    }

    fun getHardwareAccelerationMode(sharedPrefs: SharedPreferences): Int {
        return sharedPrefs.getInt("hardware_acceleration", -1)
    }

    /**
     * Returns fill when there is no player or the player reports no mode.
     */
    fun getAspectRatioMode(): String {
        var mode = "RESIZE_MODE_FILL"
        player?.let {
            mode = it.getResizeMode() ?: mode
        }
        return mode
    }

    /**
     * An unknown type yields an empty array; codec names are copied in their given order.
     */
    fun getSupportedCodecs(playerType: String): JSONArray {
        val result = JSONArray()
        val codecs = when (playerType) {
            "libvlc", "libvlc_mediacodec" -> VlcVideoPlayerWrapper.getSupportedCodecs()
            "native" -> NativeVideoPlayerWrapper.getSupportedCodecs()
            "exoplayer" -> ExoVideoPlayer.getSupportedCodecs()
            else -> emptyArray()
        }

        codecs.map { result.put(it) }

        return result
    }
}
