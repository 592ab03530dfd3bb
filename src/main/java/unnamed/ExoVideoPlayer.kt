/*
 * Wraps an ExoPlayer instance shown in a PlayerView behind the VideoPlayer interface, building the
 * player once in the constructor with an adaptive track selector and fixed renderer settings.
 * Commands do not touch the player directly: each posts a companion helper onto the player's
 * application looper, while isPlaying and getCurrentPosition block the caller until the main
 * thread answers. Playback events come back through an inner listener that maps player states to
 * numeric codes, turns errors into strings, toggles the shutter and triggers publishing of audio
 * and subtitle track lists. Track choices are applied by rebuilding DefaultTrackSelector
 * parameters with selection overrides. After release the view holds no player, so posted commands
 * are skipped, isPlaying gives false and getCurrentPosition gives -1.
 */
package unnamed

import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ext.ffmpeg.FfmpegLibrary
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.extractor.ts.DefaultTsPayloadReaderFactory
import com.google.android.exoplayer2.source.BehindLiveWindowException
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.hls.DefaultHlsDataSourceFactory
import com.google.android.exoplayer2.source.hls.DefaultHlsExtractorFactory
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.DefaultTrackNameProvider
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.util.Assertions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import ru.weltarel.wolfy.tv.androidstb.util.events.SendErrorMessageToServer
import ru.weltarel.wolfy.tv.appcore.model.App
import ru.weltarel.wolfy.tv.appcore.video.tracks.AudioTrackInfoListener
import ru.weltarel.wolfy.tv.appcore.video.tracks.SubtitleTrackInfoListener

class ExoVideoPlayer(
    private val playerView: PlayerView,
    private val stateListener: VideoPlayer.VideoPlayerStateListener,
    private val extensionRendererMode: Int,
    private val multiCodecAdaptivenessAllowed: Boolean,
    private val shutterVisibilityListener: (visible: Boolean) -> Unit
) : VideoPlayer {

    /**
     * Set by setErrorListener and cleared by release; receives the strings built in onPlayerError.
     */
    private var errorListener: ((String?) -> Unit)? = null
    /**
     * Kept so that release removes the same instance that init registered.
     */
    private var playerListener: PlayerEventListener
    /**
     * Together with positionMs, read by loadMedia, which seeks to this window and position before
     * each prepare.
     */
    private var windowIndex: Int = 0
    private var positionMs: Long = 0
    /**
     * Invoked by loadMedia when building a network media source throws.
     */
    private var failureListener: (() -> Unit)? = null
    /**
     * Receives the audio list built by publishTrackInfo; while null the list is still built but
     * not delivered.
     */
    private var audioTrackListener: AudioTrackInfoListener? = null
    private var subtitleListener: SubtitleTrackInfoListener? = null
    /**
     * Applied to the player each time loadMedia sets a new source.
     */
    private var playWhenReady: Boolean = true

    init {
        val context = App.getInstance()
        // The selector may go past renderer capabilities when no track fits, keeps video within
        // its constraints, allows video switches that are not seamless, and mixes video MIME types
        // only when multiCodecAdaptivenessAllowed is true; also hands the built parameters back to
        // setParameters on the same selector.
        val trackSelector = DefaultTrackSelector(context, AdaptiveTrackSelection.Factory()).apply {
            buildUponParameters().setExceedRendererCapabilitiesIfNecessary(true)
                .setExceedVideoConstraintsIfNecessary(false)
                .setAllowVideoNonSeamlessAdaptiveness(true)
                .setAllowVideoMixedMimeTypeAdaptiveness(multiCodecAdaptivenessAllowed)
                .build().also { setParameters(it) }
        }
        // Renderers use the caller's extension renderer mode and may fall back to another decoder
        // when one fails to initialize. Binding the player to the main looper means every
        // Handler(player.applicationLooper) post below runs on the main thread, matching the
        // Dispatchers.Main reads.
        val builder = SimpleExoPlayer.Builder(
            context, DefaultRenderersFactory(context).apply {
                setExtensionRendererMode(extensionRendererMode)
                setEnableDecoderFallback(true)
            }
        ).setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT).setTrackSelector(trackSelector)
            .setLoadControl(DefaultLoadControl())
            .setBandwidthMeter(DefaultBandwidthMeter.getSingletonInstance(App.getInstance()))
            .setLooper(Looper.getMainLooper())
        // From here on the view is the only holder of the player; every method finds it through
        // playerView.player.
        playerView.player = builder.build()
        // Registered right after the player is built, before any media is set.
        playerListener = PlayerEventListener().also { listener ->
            playerView.player?.addListener(listener)
        }
    }

    fun setFailureListener(listener: () -> Unit) {
        failureListener = listener
    }

    /**
     * Returns before loading starts; the FFmpeg check runs on every call, even when no player is
     * left to post to.
     */
    override fun play(url: String) {
        reportFfmpegMissing()
        playerView.player?.let { player ->
            Handler(player.applicationLooper).post { loadMedia(url, this@ExoVideoPlayer) }
        }
    }

    // The player is read on the main thread, the caller waits for the result
    override fun isPlaying(): Boolean = runBlocking(Dispatchers.Main.immediate) {
        playerView.player?.isPlaying == true
    }

    /**
     * Posts run in order, so pause called right after play runs only after loadMedia has set up
     * and prepared the new source.
     */
    override fun pause() {
        playerView.player?.let { player ->
            Handler(player.applicationLooper).post { pausePlayer(player) }
        }
    }

    override fun stop() {
        playerView.player?.let { player ->
            Handler(player.applicationLooper).post { stopPlayer(player) }
        }
    }

    /**
     * On the looper the posted stop runs before the posted release. Clearing the view's player
     * here, synchronously, makes later commands skip their posts even before release has run.
     */
    override fun release() {
        stop()
        playerView.player?.let { player ->
            player.removeListener(playerListener)
            Handler(player.applicationLooper).post { releasePlayer(player) }
        }
        playerView.player = null
        errorListener = null
    }

    /**
     * Called from onIsLoadingChanged; posting lets the listener callback return before the track
     * lists are built.
     */
    private fun dispatchTrackInfo() {
        playerView.player?.let {
            Handler(it.applicationLooper).post { publishTrackInfo(it, this@ExoVideoPlayer) }
        }
    }

    override fun getCurrentPosition(): Long = runBlocking(Dispatchers.Main.immediate) {
        playerView.player?.currentPosition ?: -1L
    }

    /**
     * The clamping in seekTo uses the duration known when the posted block runs, not at the time
     * of this call.
     */
    override fun seekToPosition(positionMs: Long) {
        playerView.player?.let { player ->
            Handler(player.applicationLooper).post { seekTo(player, positionMs) }
        }
    }

    override fun prepare() {
        playerView.player?.let {
            Handler(it.applicationLooper).post { preparePlayer(it) }
        }
    }

    /**
     * The listener is invoked once, on the looper, with the player's duration; it gets
     * C.TIME_UNSET when the duration is unknown or the player is gone by then.
     */
    override fun setPositionListener(listener: (position: Long) -> Unit) {
        playerView.player?.let {
            Handler(it.applicationLooper).post {
                reportDuration(this@ExoVideoPlayer, listener)
            }
        }
    }

    /**
     * An unknown name falls back to fill, and the returned name tells the caller what was applied:
     * "STRETCH" returns "RESIZE_MODE_FILL". The name is returned even when no player exists and
     * nothing is applied.
     */
    override fun setResizeMode(mode: String): String {
        val player = playerView.player
        var modeName = mode
        val resizeMode = when (mode) {
            "RESIZE_MODE_FIXED_HEIGHT" -> AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT
            "RESIZE_MODE_FIXED_WIDTH" -> AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH
            "RESIZE_MODE_FILL" -> AspectRatioFrameLayout.RESIZE_MODE_FILL
            "RESIZE_MODE_ZOOM" -> AspectRatioFrameLayout.RESIZE_MODE_ZOOM
            "RESIZE_MODE_FIT" -> AspectRatioFrameLayout.RESIZE_MODE_FIT
            else -> {
                modeName = "RESIZE_MODE_FILL"
                AspectRatioFrameLayout.RESIZE_MODE_FILL
            }
        }
        if (player != null) Handler(player.applicationLooper).post { setDefaultResizeMode(this@ExoVideoPlayer, resizeMode) }
        return modeName
    }

    /**
     * Reads the view synchronously; any mode not listed, fill included, reads back as
     * "RESIZE_MODE_FILL".
     */
    override fun getResizeMode() = playerView.resizeMode.let { mode ->
        when (mode) {
            AspectRatioFrameLayout.RESIZE_MODE_FIT -> "RESIZE_MODE_FIT"
            AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH -> "RESIZE_MODE_FIXED_WIDTH"
            AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT -> "RESIZE_MODE_FIXED_HEIGHT"
            AspectRatioFrameLayout.RESIZE_MODE_ZOOM -> "RESIZE_MODE_ZOOM"
            else -> "RESIZE_MODE_FILL"
        }
    }

    override fun setOnAudioTrackInfoListener(listener: AudioTrackInfoListener?) {
        audioTrackListener = listener
    }

    override fun setSubtitleListener(listener: SubtitleTrackInfoListener?) {
        subtitleListener = listener
    }

    /**
     * The index is used as a track group index; selectAudioTrack always picks track 0 of that
     * group.
     */
    override fun setAudioTrack(audioTrackIndex: Int) = playerView.player.let { player ->
        if (player != null) Handler(player.applicationLooper).post { selectAudioTrack(player, audioTrackIndex) }
    }

    /**
     * A negative index turns the subtitle renderer off instead of selecting a track.
     */
    override fun setSubtitleTrack(subtitleTrackIndex: Int) = playerView.player.let { player ->
        if (player != null)
            Handler(player.applicationLooper).post { selectSubtitleTrack(player, subtitleTrackIndex) }
    }

    override fun setErrorListener(listener: (error: String?) -> Unit) {
        errorListener = listener
    }

    /**
     * Sends an error event when the FFmpeg extension's native library is not available; play
     * continues either way.
     */
    private fun reportFfmpegMissing() {
        if (!FfmpegLibrary.isAvailable()) {
            EventBus.post(
                SendErrorMessageToServer(
                    "Exoplayer audio decoder capabilities limited",
                    "Failed to load ffmpeg ffmpegJNI library"
                )
            )
        }
    }

    /**
     * Inner so that it can read the outer listeners and the shutter callback.
     */
    private inner class PlayerEventListener : Player.Listener {
        /**
         * Loading start reports code 4 and publishes the track lists, so tracks reach the
         * listeners once the media has begun to load; loading end reports 3 whatever the playback
         * state is.
         */
        override fun onIsLoadingChanged(isLoading: Boolean) {
            if (isLoading) {
                stateListener.onStateChanged(4)
                dispatchTrackInfo()
            } else stateListener.onStateChanged(3)
        }

        // Maps the player's playback state to the state code of the listener
        override fun onPlaybackStateChanged(playbackState: Int) {
            stateListener.onStateChanged(
                when (playbackState) {
                    // The shutter shown on idle is hidden again in onRenderedFirstFrame.
                    Player.STATE_IDLE -> {
                        shutterVisibilityListener(true)
                        1
                    }
                    Player.STATE_BUFFERING -> 2
                    Player.STATE_READY -> 3
                    Player.STATE_ENDED -> 5
                    else -> 0
                }
            )
        }

        /**
         * InvalidResponseCodeException is a subclass of HttpDataSourceException, so it must be
         * matched first: a 404 reports just "404", while other HTTP failures report the message,
         * cause and URI. Causes of other types do not reach the error listener.
         */
        override fun onPlayerError(error: ExoPlaybackException) {
            if (error.cause != null) {
                try {
                    val cause = error.cause
                    when (cause) {
                        is HttpDataSource.InvalidResponseCodeException -> errorListener?.invoke(cause.responseCode.toString())
                        is HttpDataSource.HttpDataSourceException -> errorListener?.invoke(error.message + ": "
                                + cause.message + " " + cause.dataSpec.uri)
                        is BehindLiveWindowException -> errorListener?.invoke(error.message + ": " + "Behind live window")
                    }
                } catch (e: Exception) {
                    // If building the message throws, the listener still gets the plain error
                    // message.
                    errorListener?.invoke(error.message)
                }
            } else {
                errorListener?.invoke(error.message)
            }
        }

        override fun onRenderedFirstFrame() {
            super.onRenderedFirstFrame()
            shutterVisibilityListener(false)
        }
    }

    /**
     * Helpers take the player explicitly and run on the looper through the posts above.
     */
    companion object {
        /** The media types this device's decoders take, which the renderers use. */
        fun getSupportedCodecs() = decoderMimeTypes()

        /**
         * The same five names that setResizeMode accepts and getResizeMode returns.
         */
        fun getResizeModeNames(): Array<String> = arrayOf(
            "RESIZE_MODE_FIT", "RESIZE_MODE_ZOOM", "RESIZE_MODE_FILL",
            "RESIZE_MODE_FIXED_HEIGHT", "RESIZE_MODE_FIXED_WIDTH"
        )

        private fun reportDuration(player: ExoVideoPlayer, listener: (Long) -> Unit) {
            listener(player.playerView.player?.duration ?: C.TIME_UNSET)
        }

        /**
         * Runs on the player's application looper. It stops and clears the previous media before
         * setting a new source, then restores the stored play-when-ready flag, window index and
         * position before preparing. A release since the play call leaves nothing to load.
         */
        private fun loadMedia(url: String, player: ExoVideoPlayer) {
            // Left unbuilt so that the HLS branch can add a MIME type before building.
            val mediaItem = MediaItem.Builder().setUri(Uri.parse(url))
            (player.playerView.player as? SimpleExoPlayer)?.run {
                // The old media is stopped and cleared first so the new source replaces it instead
                // of being queued after it.
                stop()
                clearMediaItems()
                // Local file URIs load progressively through DefaultDataSourceFactory; the true
                // argument resets the position, which the seek below then overrides.
                if (url.startsWith("file:///")) {
                    val dataSourceFactory = DefaultDataSourceFactory(App.getInstance())
                    val source = ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem.build())
                    setMediaSource(source, true)
                } else {
                    try {
                        // HLS is detected by ".m3u8" anywhere in the URL, ignoring case, so a path
                        // like "/live.M3U8?t=1" is treated as HLS.
                        val source: MediaSource = if (url.contains(".m3u8", ignoreCase = true)) {
                            val newHlsMediaItem = mediaItem.setMimeType("application/x-mpegURL").build()
                            val dataSourceFactory = DefaultHlsDataSourceFactory(DefaultDataSourceFactory(App.getInstance()))
                            val extractorFactory = DefaultHlsExtractorFactory()
                            // Chunkless preparation lets the source prepare from playlist data
                            // without first loading media chunks.
                            HlsMediaSource.Factory(dataSourceFactory)
                                .setExtractorFactory(extractorFactory).setAllowChunklessPreparation(true)
                                .createMediaSource(newHlsMediaItem)
                        } else {
                            // Other network URLs are read progressively over HTTP; the TS flags
                            // let the extractor treat non-IDR frames as keyframes and detect
                            // access units in the stream.
                            val dataFactory = DefaultHttpDataSource.Factory()
                            ProgressiveMediaSource.Factory(dataFactory, DefaultExtractorsFactory().setTsExtractorFlags(DefaultTsPayloadReaderFactory.FLAG_ALLOW_NON_IDR_KEYFRAMES or DefaultTsPayloadReaderFactory.FLAG_DETECT_ACCESS_UNITS)).createMediaSource(mediaItem.build())
                        }
                        setMediaSource(source)
                    } catch (e: Exception) {
                        player.failureListener?.invoke()
                    }
                }
                // Restoring the flag, window and position before prepare makes playback start from
                // them.
                setPlayWhenReady(player.playWhenReady)
                seekTo(player.windowIndex, player.positionMs)
                prepare()
            }
        }

        private fun preparePlayer(player: Player) {
            player.prepare()
        }

        /**
         * The requested position is clamped to the range 0..duration. For example, 90000 with a
         * duration of 60000 seeks to 60000, and -5 seeks to 0. While the duration is unknown only
         * the lower bound holds. The seek stays in the current window.
         */
        private fun seekTo(player: Player, positionMs: Long) {
            val duration = player.duration
            val newPosition = (if (duration == C.TIME_UNSET) positionMs else positionMs.coerceAtMost(duration)).coerceAtLeast(0)
            player.seekTo(player.currentWindowIndex, newPosition)
        }

        private fun pausePlayer(player: Player) {
            player.pause()
        }

        /**
         * Requires mapped track info to exist. Each audio renderer that has track groups gets its
         * overrides cleared, is enabled and then selects track 0 of group trackIndex; for example
         * trackIndex 2 selects group 2, track 0.
         */
        private fun selectAudioTrack(player: Player, trackIndex: Int) {
            val trackSelector = (player as SimpleExoPlayer).trackSelector as DefaultTrackSelector
            val mappedTrackInfo = Assertions.checkNotNull(trackSelector.currentMappedTrackInfo)
            val currentParameters = trackSelector.parameters
            val parametersBuilder = currentParameters.buildUpon()
            var rendererIndex = 0
            while (rendererIndex < mappedTrackInfo.rendererCount) {
                if (mappedTrackInfo.getRendererType(rendererIndex) == C.TRACK_TYPE_AUDIO) {
                    val trackGroups = mappedTrackInfo.getTrackGroups(rendererIndex)
                    if (trackGroups.length > 0) {
                        parametersBuilder.clearSelectionOverrides(rendererIndex).setRendererDisabled(rendererIndex, false)
                        val override = DefaultTrackSelector.SelectionOverride(trackIndex, 0)
                        parametersBuilder.setSelectionOverride(
                            rendererIndex, mappedTrackInfo.getTrackGroups(rendererIndex), override
                        )
                    }
                }
                rendererIndex++
            }
            // Setting the parameters makes the selector choose tracks again with the new override.
            trackSelector.setParameters(parametersBuilder)
        }

        /**
         * Unlike the audio path, this returns quietly when no track info is mapped yet.
         */
        private fun selectSubtitleTrack(player: Player, subtitleTrackIndex: Int) {
            val trackSelector = (player as SimpleExoPlayer).trackSelector as DefaultTrackSelector
            if (trackSelector.currentMappedTrackInfo == null) return
            val mappedTrackInfo = Assertions.checkNotNull(trackSelector.currentMappedTrackInfo)
            val currentParameters = trackSelector.parameters
            val parametersBuilder = currentParameters.buildUpon()
            var rendererIndex = 0
            while (rendererIndex < mappedTrackInfo.rendererCount) {
                if (mappedTrackInfo.getRendererType(rendererIndex) == C.TRACK_TYPE_TEXT) {
                    parametersBuilder.clearSelectionOverrides(rendererIndex)
                    // Disabling the renderer is how "no subtitles" is expressed; an index of -1
                    // reaches this branch.
                    if (subtitleTrackIndex < 0) parametersBuilder.setRendererDisabled(rendererIndex, true)
                    else {
                        parametersBuilder.setRendererDisabled(rendererIndex, false)
                        val override = DefaultTrackSelector.SelectionOverride(subtitleTrackIndex, 0)
                        parametersBuilder.setSelectionOverride(
                            rendererIndex, mappedTrackInfo.getTrackGroups(rendererIndex), override
                        )
                    }
                }
                rendererIndex++
            }
            trackSelector.setParameters(parametersBuilder)
        }

        private fun setDefaultResizeMode(player: ExoVideoPlayer, resizeMode: Int) {
            player.playerView.resizeMode = resizeMode
        }

        private fun stopPlayer(player: Player) {
            player.stop()
        }

        private fun releasePlayer(player: Player) = player.release()

        /**
         * Audio tracks from all audio renderers are collected into one list and sent once at the
         * end, while each text renderer sends its own list as soon as it is scanned. Only tracks
         * the renderer reports as FORMAT_HANDLED are listed. The group list runs parallel to the
         * names: one audio group with two handled tracks yields two names and groups [0, 0], and a
         * group index from that list is what setAudioTrack expects back.
         */
        private fun publishTrackInfo(player: Player, videoPlayer: ExoVideoPlayer) {
            val trackSelector = (player as SimpleExoPlayer).trackSelector as DefaultTrackSelector
            // Loading can start before the tracks are known; there is nothing to publish then.
            if (trackSelector.currentMappedTrackInfo == null) return
            val mappedTrackInfo = Assertions.checkNotNull(trackSelector.currentMappedTrackInfo)
            val defaultParameters = trackSelector.parameters
            val audioNames = mutableListOf<String>()
            val audioGroupIndices = mutableListOf<Int>()
            var defaultAudioIndex = 0
            var defaultSubtitleIndex: Int
            var rendererIndex = 0
            while (rendererIndex < mappedTrackInfo.rendererCount) {
                // Audio
                if (mappedTrackInfo.getRendererType(rendererIndex) == C.TRACK_TYPE_AUDIO) {
                    val trackGroups = mappedTrackInfo.getTrackGroups(rendererIndex)
                    val override = defaultParameters.getSelectionOverride(rendererIndex, trackGroups)
                    for (groupIndex in 0 until trackGroups.length) {
                        val trackGroup = trackGroups.get(groupIndex)
                        for (trackIndex in 0 until trackGroup.length) {
                            val format = trackGroup.getFormat(trackIndex)
                            // A new name provider is made for each track, using the application's
                            // resources.
                            val trackName = DefaultTrackNameProvider(
                                App.getInstance().resources
                            ).getTrackName(format)
                            if (mappedTrackInfo.getTrackSupport(rendererIndex, groupIndex, trackIndex) == C.FORMAT_HANDLED) {
                                audioNames.add(trackName)
                                audioGroupIndices.add(groupIndex)
                            }
                        }
                    }
                    if (override != null) {
                        // The default is the override's group index; with several audio renderers
                        // the last override found wins, and without any override it stays 0.
                        defaultAudioIndex = override.groupIndex
                    }
                }
                // Subtitles
                if (mappedTrackInfo.getRendererType(rendererIndex) == C.TRACK_TYPE_TEXT) {
                    val names = mutableListOf<String>()
                    val groups = mutableListOf<Int>()
                    val trackGroups = mappedTrackInfo.getTrackGroups(rendererIndex)
                    val override = defaultParameters.getSelectionOverride(rendererIndex, trackGroups)
                    for (groupIndex in 0 until trackGroups.length) {
                        for (trackIndex in 0 until trackGroups.get(groupIndex).length) {
                            val format = trackGroups.get(groupIndex).getFormat(trackIndex)
                            val trackName = DefaultTrackNameProvider(
                                App.getInstance().resources
                            ).getTrackName(format)
                            if (mappedTrackInfo.getTrackSupport(rendererIndex, groupIndex, trackIndex) == C.FORMAT_HANDLED) {
                                names.add(trackName)
                                groups.add(groupIndex)
                            }
                        }
                    }
                    // Without an override the first group, index 0, is reported as the default.
                    defaultSubtitleIndex = override?.groupIndex ?: 0
                    videoPlayer.subtitleListener?.onTrackInfo(names, groups, defaultSubtitleIndex)
                }
                rendererIndex++
            }
            videoPlayer.audioTrackListener?.onTrackInfo(audioNames, audioGroupIndices, defaultAudioIndex)
        }
    }

}
