/*
 * Plays media with libVLC into a surface view, with subtitles drawn on a second view, behind the
 * VideoPlayer interface. The constructor attaches both views and maps player events to state
 * codes, publishing the audio and subtitle tracks when playback starts. Decoder and deinterlacing
 * settings are kept on the wrapper and take effect only in the next play call, which builds a
 * fresh Media.
 */
package unnamed

import android.net.Uri
import android.view.SurfaceView
import org.videolan.libvlc.LibVLC
import org.videolan.libvlc.Media
import org.videolan.libvlc.MediaPlayer
import ru.weltarel.wolfy.tv.appcore.video.tracks.AudioTrackInfoListener
import ru.weltarel.wolfy.tv.appcore.video.tracks.SubtitleTrackInfoListener

/** libVLC drawing into [surfaceView], with subtitles on [subtitleSurfaceView]; its events become state codes. */
class VlcVideoPlayerWrapper(
    private val surfaceView: SurfaceView,
    subtitleSurfaceView: SurfaceView,
    private val stateListener: VideoPlayer.VideoPlayerStateListener,
) : VideoPlayer {

    /**
     * Created with no extra libVLC options; the player below is built from it and is released
     * before it.
     */
    private val libVlc = LibVLC(surfaceView.context, arrayListOf())
    private val mediaPlayer = MediaPlayer(libVlc)
    private var mediaCodecEnabled = false
    private var hardwareAcceleration = -1
    private var deinterlacingEnabled = false
    private var resizeMode = "RESIZE_MODE_FILL"
    private var errorListener: ((String?) -> Unit)? = null
    private var audioTrackListener: AudioTrackInfoListener? = null
    private var subtitleListener: SubtitleTrackInfoListener? = null

    init {
        mediaPlayer.vlcVout.run {
            setVideoView(surfaceView)
            setSubtitlesView(subtitleSurfaceView)
            // Both views are set before attachViews, which binds them to the video output.
            attachViews()
        }
        mediaPlayer.setEventListener { event ->
            when (event.type) {
                MediaPlayer.Event.Opening -> stateListener.onStateChanged(2)
                MediaPlayer.Event.Playing -> {
                    stateListener.onStateChanged(4)
                    stateListener.onStateChanged(3)
                    publishTracks()
                }
                MediaPlayer.Event.EndReached -> stateListener.onStateChanged(5)
                // Idle comes from libVLC's Stopped event here, not from stop() itself.
                MediaPlayer.Event.Stopped -> stateListener.onStateChanged(1)
                MediaPlayer.Event.EncounteredError -> errorListener?.invoke("VLC could not play the media")
            }
        }
    }

    private fun publishTracks() {
        // A null track array becomes an empty list, so the listeners are still called.
        val audio = mediaPlayer.audioTracks.orEmpty()
        audioTrackListener?.onTrackInfo(audio.map { it.name }, audio.map { it.id }, mediaPlayer.audioTrack)
        val subtitles = mediaPlayer.spuTracks.orEmpty()
        subtitleListener?.onTrackInfo(subtitles.map { it.name }, subtitles.map { it.id }, mediaPlayer.spuTrack)
    }

    fun setMediaCodecEnabled(enabled: Boolean) {
        mediaCodecEnabled = enabled
    }

    fun isMediaCodecEnabled() = mediaCodecEnabled

    /** -1 automatic, 0 off, 1 decoding, 2 full; applies to the next media. */
    fun setHardwareAcceleration(mode: Int) {
        hardwareAcceleration = mode
    }

    fun setDeinterlacingEnabled(enabled: Boolean) {
        deinterlacingEnabled = enabled
    }

    fun setVideoSize(width: Int, height: Int) = mediaPlayer.vlcVout.setWindowSize(width, height)

    override fun play(url: String) {
        val media = Media(libVlc, Uri.parse(url))
        // The first flag turns hardware decoding on and the second forces it. With media codec on,
        // mode -1 gives (true, false), mode 2 gives (true, true) and mode 0 gives (false, false);
        // with media codec off, mode 2 gives (false, true).
        media.setHWDecoderEnabled(mediaCodecEnabled && hardwareAcceleration != 0, hardwareAcceleration == 2)
        if (deinterlacingEnabled) media.addOption(":deinterlace=1")
        mediaPlayer.media = media
        // The player keeps its own reference once the media is set, so this drops only the local
        // one.
        media.release()
    }

    override fun prepare() = mediaPlayer.play()

    override fun pause() = mediaPlayer.pause()

    override fun stop() = mediaPlayer.stop()

    override fun release() {
        // Stops playback, detaches the surfaces and releases the player, and only then releases
        // the LibVLC instance the player was built from.
        mediaPlayer.stop()
        mediaPlayer.vlcVout.detachViews()
        mediaPlayer.release()
        libVlc.release()
    }

    override fun isPlaying() = mediaPlayer.isPlaying

    override fun getCurrentPosition() = mediaPlayer.time

    override fun seekToPosition(positionMs: Long) {
        mediaPlayer.time = positionMs
    }

    override fun setPositionListener(listener: (position: Long) -> Unit) = listener(mediaPlayer.length)

    /** FIT keeps the video's ratio in the view; FILL, and any other name, stretches it over the view. */
    override fun setResizeMode(mode: String): String {
        resizeMode = if (mode == "RESIZE_MODE_FIT") mode else "RESIZE_MODE_FILL"
        // FIT clears the forced ratio, so libVLC keeps the video's own ratio. Any other name
        // forces the view's size as it is at call time: a 1920×1080 view gives "1920:1080", and a
        // later resize of the view is not picked up.
        mediaPlayer.aspectRatio = if (mode == "RESIZE_MODE_FIT") null else "${surfaceView.width}:${surfaceView.height}"
        return resizeMode
    }

    override fun getResizeMode() = resizeMode

    override fun setOnAudioTrackInfoListener(listener: AudioTrackInfoListener?) {
        audioTrackListener = listener
    }

    override fun setSubtitleListener(listener: SubtitleTrackInfoListener?) {
        subtitleListener = listener
    }

    override fun setAudioTrack(audioTrackIndex: Int) {
        // Takes a libVLC track id, one of the ids publishTracks reports, not a position in the
        // list.
        mediaPlayer.audioTrack = audioTrackIndex
    }

    override fun setSubtitleTrack(subtitleTrackIndex: Int) {
        mediaPlayer.spuTrack = subtitleTrackIndex
    }

    override fun setErrorListener(listener: (error: String?) -> Unit) {
        errorListener = listener
    }

    companion object {
        fun getSupportedCodecs() = decoderMimeTypes()
    }
}
