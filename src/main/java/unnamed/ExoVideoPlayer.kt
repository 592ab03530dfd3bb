package unnamed

import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.google.android.exoplayer2.ext.ffmpeg.FfmpegLibrary
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import ru.weltarel.wolfy.tv.androidstb.util.events.SendErrorMessageToServer
import ru.weltarel.wolfy.tv.appcore.model.App
import ru.weltarel.wolfy.tv.appcore.video.tracks.AudioTrackInfoListener
import ru.weltarel.wolfy.tv.appcore.video.tracks.SubtitleTrackInfoListener

class ExoVideoPlayer(
    private val playerView: PlayerView,
    private val stateListener: VideoPlayer.StateListener,
    private val extensionRendererMode: Int,
    private val tunnelingEnabled: Boolean,
    private val shutterVisibilityListener: (visible: Boolean) -> Unit
) : VideoPlayer {

    private var errorListener: ((String?) -> Unit)? = null
    private var playerListener: PlayerEventListener
    private var windowIndex: Int = 0
    private var positionMs: Long = 0
    private var failureListener: (() -> Unit)? = null
    private var audioTrackListener: AudioTrackInfoListener? = null
    private var subtitleListener: SubtitleTrackInfoListener? = null
    private var playWhenReady: Boolean = true

    init {
        val context = App.getInstance()
        val trackSelector = DefaultTrackSelector(context, com.google.android.exoplayer2.trackselection.a.b()).apply {
            o().j(true)
                .g(false)
                .i(true)
                .h(tunnelingEnabled)
                .a().also { M(it) }
        }
        val builder = wa1.b(
            context, ot(context).apply {
                j(extensionRendererMode)
                i(true)
            }
        ).C(1).B(trackSelector)
            .z(jt())
            .y(hs.m(App.getInstance()))
            .A(Looper.getMainLooper())
        playerView.player = builder.x()
        playerListener = PlayerEventListener().also { listener ->
            playerView.player?.t(listener)
        }
    }

    fun setFailureListener(listener: () -> Unit) {
        failureListener = listener
    }

    /**
     * The FFmpeg check runs on the calling thread before loading is queued, so every play call can
     * post another error report while the library is unavailable.
     */
    override fun play(url: String) {
        reportFfmpegMissing()
        playerView.player?.let { player ->
            Handler(player.K()).post { loadMedia(url, this@ExoVideoPlayer) }
        }
    }

    // The player is read on the main thread, the caller waits for the result
    override fun isPlaying(): Boolean = runBlocking(Dispatchers.Main.immediate) {
        playerView.player?.isPlaying == true
    }

    override fun pause() {
        playerView.player?.let { player ->
            Handler(player.K()).post { pausePlayer(player) }
        }
    }

    override fun stop() {
        playerView.player?.let { player ->
            Handler(player.K()).post { stopPlayer(player) }
        }
    }

    /**
     * The stop is posted first, the listener is removed at once, and the release is posted after
     * it. Because the handler runs messages in order, the player is stopped before it is released.
     * The view loses its player immediately, so later calls on this object do nothing.
     */
    override fun release() {
        stop()
        playerView.player?.let { player ->
            player.C(playerListener)
            Handler(player.K()).post { releasePlayer(player) }
        }
        playerView.player = null
        errorListener = null
    }

    private fun dispatchTrackInfo() {
        playerView.player?.let {
            Handler(it.K()).post { publishTrackInfo(it, this@ExoVideoPlayer) }
        }
    }

    /**
     * Returns -1 when there is no player. Like isPlaying, it blocks the caller until the main
     * thread answers.
     */
    override fun getCurrentPosition(): Long = runBlocking(Dispatchers.Main.immediate) {
        playerView.player?.currentPosition ?: -1L
    }

    override fun seekToPosition(positionMs: Long) {
        playerView.player?.let { player ->
            Handler(player.K()).post { seekTo(player, positionMs) }
        }
    }

    override fun prepare() {
        playerView.player?.let {
            Handler(it.K()).post { preparePlayer(it) }
        }
    }

    override fun setPositionListener(listener: (position: Long) -> Unit) {
        playerView.player?.let {
            Handler(it.K()).post {
                reportDuration(this@ExoVideoPlayer, listener)
            }
        }
    }

    /**
     * Unknown names fall back to FILL, and the name actually applied is returned. The view is
     * updated only through the player's looper, so the change is skipped when there is no player.
     */
    override fun setResizeMode(mode: String): String {
        val player = playerView.player
        var modeName = mode
        val resizeMode = when (mode) {
            "RESIZE_MODE_FIXED_HEIGHT" -> 2
            "RESIZE_MODE_FIXED_WIDTH" -> 1
            "RESIZE_MODE_FILL" -> 3
            "RESIZE_MODE_ZOOM" -> 4
            "RESIZE_MODE_FIT" -> 0
            else -> {
                modeName = "RESIZE_MODE_FILL"
                3
            }
        }
        if (player != null) Handler(player.K()).post { setDefaultResizeMode(this@ExoVideoPlayer, resizeMode) }
        return modeName
    }

    /**
     * Any value not listed here, including 3, is reported as FILL.
     */
    override fun getResizeMode() = playerView.resizeMode.let { mode ->
        when (mode) {
            0 -> "RESIZE_MODE_FIT"
            1 -> "RESIZE_MODE_FIXED_WIDTH"
            2 -> "RESIZE_MODE_FIXED_HEIGHT"
            4 -> "RESIZE_MODE_ZOOM"
            else -> "RESIZE_MODE_FILL"
        }
    }

    override fun setOnAudioTrackInfoListener(l: AudioTrackInfoListener?) {
        audioTrackListener = l
    }

    override fun setSubtitleListener(m: SubtitleTrackInfoListener?) {
        subtitleListener = m
    }

    override fun setAudioTrack(audioTrackIndex: Int) = playerView.player.let { players ->
        if (players != null) Handler(players.K()).post { selectAudioTrack(players, audioTrackIndex) }
    }

    override fun setRepeatMode(subtitleTrackIndex: Int) = playerView.player.let { players ->
        if (players != null)
            Handler(players.K()).post { selectSubtitleTrack(players, subtitleTrackIndex) }
    }

    override fun setErrorListener(listener: (error: String?) -> Unit) {
        errorListener = listener
    }

    private fun reportFfmpegMissing() {
        if (!FfmpegLibrary.d()) {
            EventBus.post(
                SendErrorMessageToServer(
                    "Exoplayer audio decoder capabilities limited",
                    "Failed to load ffmpeg ffmpegJNI library"
                )
            )
        }
    }

    /**
     * Loading true is reported as state 4 and also publishes track info. Loading false is reported
     * as state 3.
     */
    private inner class PlayerEventListener : ky0.e {
        override fun m0(isLoading: Boolean) {
            if (isLoading) {
                stateListener.onStateChanged(4)
                dispatchTrackInfo()
            } else stateListener.onStateChanged(3)
        }

        // Maps the player's playback state to the state code of the listener
        override fun S(playbackState: Int) {
            stateListener.onStateChanged(
                when (playbackState) {
                    1 -> {
                        shutterVisibilityListener(true)
                        1
                    }
                    2 -> 2
                    3 -> 3
                    4 -> 5
                    else -> 0
                }
            )
        }

        /**
         * Known cause types get a detailed message. Any other non-null cause produces no callback
         * at all. If building the message throws, the plain error message is used instead.
         */
        override fun A(error: e00) {
            if (error.cause != null) {
                try {
                    val cause = error.cause
                    when (cause) {
                        is v90.e -> errorListener?.invoke(cause.i.toString())
                        is v90.c -> errorListener?.invoke(error.message + ": "
                                + cause.message + " " + cause.h.a)
                        is he -> errorListener?.invoke(error.message + ": " + "Behind live window")
                    }
                } catch (e: Exception) {
                    errorListener?.invoke(error.message)
                }
            } else {
                errorListener?.invoke(error.message)
            }
            error.cause
        }

        override fun C() {
            super.C()
            shutterVisibilityListener(false)
        }
    }

    companion object {
        /**
         * The array order differs from the numeric mode order used in setResizeMode.
         */
        fun getResizeModeNames(): Array<String> = arrayOf(
            "RESIZE_MODE_FIT", "RESIZE_MODE_ZOOM", "RESIZE_MODE_FILL",
            "RESIZE_MODE_FIXED_HEIGHT", "RESIZE_MODE_FIXED_WIDTH"
        )

        /**
         * When there is no player, the listener receives -9223372036854775807, which is
         * Long.MIN_VALUE + 1.
         */
        private fun reportDuration(player: ExoVideoPlayer, listener: (Long) -> Unit) {
            listener(player.playerView.player?.duration ?: -9223372036854775807L)
        }

        /**
         * Runs on the player's application looper. It stops and clears the previous media before
         * setting a new source, then restores the stored play-when-ready flag, window index and
         * position before preparing.
         */
        private fun loadMedia(url: String, player: ExoVideoPlayer) {
            val mediaItem = il0.c().h(Uri.parse(url))
            (player.playerView.player as wa1).run {
                stop()
                S()
                if (url.startsWith("file:///")) {
                    val dataSourceFactory = ns(App.getInstance())
                    val source = t01.b(dataSourceFactory).b(mediaItem.a())
                    Z0(source, true)
                } else {
                    try {
                        // The HLS check matches ".m3u8" anywhere in the URL, ignoring case, so a
                        // query string containing it also selects the HLS path.
                        val source: ud = if (url.contains(".m3u8", ignoreCase = true)) {
                            val newHlsMediaItem = mediaItem.e("application/x-mpegURL").a()
                            val dataSourceFactory = ys(ns(App.getInstance()))
                            val dateElementParser = zs()
                            HlsMediaSource.Factory(dataSourceFactory)
                                .c(dateElementParser).b(true)
                                .a(newHlsMediaItem)
                        } else {
                            val dataFactory = et.b()
                            t01.b(dataFactory, xs().d(9)).b(mediaItem.a())
                        }
                        Y0(source)
                    } catch (e: Exception) {
                        player.failureListener?.invoke()
                    }
                }
                f(player.playWhenReady)
                k(player.windowIndex, player.positionMs)
                a()
            }
        }

        private fun preparePlayer(player: ky0) {
            player.e()
        }

        /**
         * The requested position is clamped to the range 0..duration. For example, 90000 with a
         * duration of 60000 seeks to 60000, and -5 seeks to 0. The seek stays in the current
         * window.
         */
        private fun seekTo(player: ky0, positionMs: Long) {
            val duration = player.duration
            val newPosition = positionMs.coerceAtMost(duration).coerceAtLeast(0)
            player.k(player.O(), newPosition)
        }

        private fun pausePlayer(player: ky0) {
            player.pause()
        }

        /**
         * Applies to every audio renderer that has at least one track group. It enables the
         * renderer and selects track 0 of the given group index. The index is used as given and is
         * not range-checked.
         */
        private fun selectAudioTrack(player: ky0, trackIndex: Int) {
            val trackSelector = (player as wa1).r() as DefaultTrackSelector
            val mappedTrackInfo = na.e(trackSelector.g())
            val currentParameters = trackSelector.v()
            val parametersBuilder = currentParameters.r()
            var rendererIndex = 0
            while (rendererIndex < mappedTrackInfo.c()) {
                if (mappedTrackInfo.d(rendererIndex) == 1) {
                    val trackGroups = mappedTrackInfo.e(rendererIndex)
                    if (trackGroups.g > 0) {
                        parametersBuilder.e(rendererIndex).m(rendererIndex, false)
                        val override = DefaultTrackSelector.SelectionOverride(trackIndex, *intArrayOf(0))
                        parametersBuilder.n(
                            rendererIndex, mappedTrackInfo.e(rendererIndex), override
                        )
                    }
                }
                rendererIndex++
            }
            trackSelector.N(parametersBuilder)
        }

        /**
         * A negative index disables every text renderer. Otherwise each text renderer is enabled
         * and track 0 of the given group is selected. Nothing is done until track info is
         * available.
         */
        private fun selectSubtitleTrack(eventLogger: ky0, subtitleTrackIndex: Int) {
            val trackSelector = (eventLogger as wa1).r() as DefaultTrackSelector
            if (trackSelector.g() == null) return
            val mappedTrackInfo = na.e(trackSelector.g())
            val currentParameters = trackSelector.v()
            val parametersBuilder = currentParameters.r()
            var rendererIndex = 0
            while (rendererIndex < mappedTrackInfo.c()) {
                if (mappedTrackInfo.d(rendererIndex) == 3) {
                    parametersBuilder.e(rendererIndex)
                    if (subtitleTrackIndex < 0) parametersBuilder.m(rendererIndex, true)
                    else {
                        parametersBuilder.m(rendererIndex, false)
                        val override = DefaultTrackSelector.SelectionOverride(subtitleTrackIndex, *intArrayOf(0))
                        parametersBuilder.n(
                            rendererIndex, mappedTrackInfo.e(rendererIndex), override
                        )
                    }
                }
                rendererIndex++
            }
            trackSelector.N(parametersBuilder)
        }

        private fun setDefaultResizeMode(player: ExoVideoPlayer, resizeMode: Int) {
            player.playerView.resizeMode = resizeMode
        }

        private fun stopPlayer(player: ky0) {
            player.stop()
        }

        private fun releasePlayer(player: ky0) = player.release()

        /**
         * Only tracks whose support code is 4 are listed. Each name list runs parallel to its list
         * of group indices, so one group can appear once per supported track. The subtitle
         * listener is called once per text renderer. The audio listener is called once, after the
         * loop, with the tracks from all audio renderers combined.
         */
        private fun publishTrackInfo(player: ky0, eventLogger: ExoVideoPlayer) {
            val trackSelector = (player as wa1).r() as DefaultTrackSelector
            val mappedTrackInfo = (na.e(trackSelector.g()))
            val defaultParameters = trackSelector.v()
            val audioNames = mutableListOf<String>()
            val audioGroupIndices = mutableListOf<Int>()
            var defaultAudioIndex = 0
            var defaultSubtitleIndex: Int
            var rendererIndex = 0
            while (rendererIndex < mappedTrackInfo.c()) {
                // Audio
                if (mappedTrackInfo.d(rendererIndex) == 1) {
                    val trackGroups = mappedTrackInfo.e(rendererIndex)
                    val override = defaultParameters.u(rendererIndex, trackGroups)
                    for (groupIndex in 0 until trackGroups.g) {
                        val trackGroup = trackGroups.b(groupIndex)
                        for (trackIndex in 0 until trackGroup.g) {
                            val format = trackGroup.b(trackIndex)
                            val trackName = xp(
                                App.getInstance().resources
                            ).a(format)
                            if (mappedTrackInfo.f(rendererIndex, groupIndex, trackIndex) == 4) {
                                audioNames.add(trackName)
                                audioGroupIndices.add(groupIndex)
                            }
                        }
                    }
                    // The reported default is the group index of an existing override. With no
                    // override it stays 0.
                    if (override != null) {
                        defaultAudioIndex = override.g
                    }
                }
                // Subtitles
                if (mappedTrackInfo.d(rendererIndex) == 3) {
                    val names = mutableListOf<String>()
                    val groups = mutableListOf<Int>()
                    val trackGroups = mappedTrackInfo.e(rendererIndex)
                    val override = defaultParameters.u(rendererIndex, trackGroups)
                    for (groupIndex in 0 until trackGroups.g) {
                        for (trackIndex in 0 until trackGroups.b(groupIndex).g) {
                            val format = trackGroups.b(groupIndex).b(trackIndex)
                            val trackName = xp(
                                App.getInstance().resources
                            ).a(format)
                            if (mappedTrackInfo.f(rendererIndex, groupIndex, trackIndex) == 4) {
                                names.add(trackName)
                                groups.add(groupIndex)
                            }
                        }
                    }
                    defaultSubtitleIndex = override?.g ?: 0
                    eventLogger.subtitleListener?.onTrackInfo(names, groups, defaultSubtitleIndex)
                }
                rendererIndex++
            }
            eventLogger.audioTrackListener?.onTrackInfo(audioNames, audioGroupIndices, defaultAudioIndex)
        }
    }

}
