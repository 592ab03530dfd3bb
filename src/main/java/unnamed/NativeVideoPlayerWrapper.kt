/*
 * Plays media through an ImpulsSurfaceView that it adds to the given frame layout and takes out
 * again on release, behind the VideoPlayer interface. The constructor wires the view's start,
 * buffering, completion, error and audio-track callbacks to the state listener and to listeners
 * set later. State codes go out as 4 then 3 on start, 2 and 3 around buffering, 5 at the end and 1
 * on stop. Aspect modes travel as RESIZE_MODE_* names and are mapped to the view's integers
 * through the file's name table, and both wrappers take their decoder MIME types from
 * MediaCodecList.
 */
package unnamed

import android.media.MediaCodecList
import android.widget.FrameLayout
import ru.weltarel.wolfy.tv.appcore.video.ImpulsSurfaceView
import ru.weltarel.wolfy.tv.appcore.video.VideoControl
import ru.weltarel.wolfy.tv.appcore.video.tracks.AudioTrackInfoListener
import ru.weltarel.wolfy.tv.appcore.video.tracks.SubtitleTrackInfoListener

/** The media types this device's decoders take, from Android's MediaCodecList. */
internal fun decoderMimeTypes(): Array<String> =
    MediaCodecList(MediaCodecList.ALL_CODECS).codecInfos.filter { !it.isEncoder }
        .flatMap { it.supportedTypes.asList() }.distinct().toTypedArray()

/** Aspect modes of ImpulsSurfaceView by RESIZE_MODE_* name. */
private val aspectModes = mapOf(
    "RESIZE_MODE_FIT" to 0, "RESIZE_MODE_FIXED_WIDTH" to 1, "RESIZE_MODE_FIXED_HEIGHT" to 2,
    "RESIZE_MODE_FILL" to 3, "RESIZE_MODE_ZOOM" to 10,
)

/**
 * Android's MediaPlayer through an ImpulsSurfaceView put into [surfaceFrameLayout]; the view's
 * callbacks become state codes, errors, the duration and the audio tracks.
 */
class NativeVideoPlayerWrapper(
    private val surfaceFrameLayout: FrameLayout,
    private val stateListener: VideoPlayer.VideoPlayerStateListener,
) : VideoPlayer {

    // Created with the frame layout as its host and owned by this wrapper: init adds it and
    // release removes it.
    private val surfaceView = ImpulsSurfaceView(surfaceFrameLayout.context, surfaceFrameLayout)
    // While this is null, errors from the view are dropped, because the view callback invokes it
    // null-safely.
    private var errorListener: ((String?) -> Unit)? = null
    private var audioTrackListener: AudioTrackInfoListener? = null

    init {
        // -1 for both sides is MATCH_PARENT, so the video view covers the whole frame.
        surfaceFrameLayout.addView(surfaceView, FrameLayout.LayoutParams(-1, -1))
        surfaceView.setOnPlayingStartListener {
            // Playback start reports loading and then ready at once, the same pair the libVLC
            // wrapper sends on its Playing event.
            stateListener.onStateChanged(4)
            stateListener.onStateChanged(3)
        }
        surfaceView.setOnBufferingEventListener(object : VideoControl.BufferingEventListener {
            override fun onBufferingStart() = stateListener.onStateChanged(2)
            override fun onBufferingEnd() = stateListener.onStateChanged(3)
        })
        surfaceView.setOnCompletionListener { stateListener.onStateChanged(5) }
        surfaceView.setOnErrorListener { errorListener?.invoke(it) }
        surfaceView.setOnAudioTrackInfoListener { names, ids, selected -> audioTrackListener?.onTrackInfo(names, ids, selected) }
    }

    /** Lays the video out for a screen of this size. */
    fun setVideoSize(width: Int, height: Int) {
        surfaceView.setScreenSize(width, height)
        // -1 is not among the table's values, so getResizeMode returns null after this call until
        // setResizeMode runs again.
        surfaceView.setVideoViewAspect(-1)
    }

    override fun play(url: String) = surfaceView.setVideoPath(url)

    override fun prepare() = surfaceView.start()

    override fun pause() = surfaceView.pause()

    override fun stop() {
        surfaceView.stop()
        // The view sends no stop event, so idle (1) is reported here directly.
        stateListener.onStateChanged(1)
    }

    override fun release() {
        // Stopping first reports idle while the view is still in the layout.
        stop()
        surfaceFrameLayout.removeView(surfaceView)
    }

    override fun isPlaying() = surfaceView.isPlaying

    override fun getCurrentPosition() = surfaceView.currentPosition.toLong()

    override fun seekToPosition(positionMs: Long) = surfaceView.seekTo(positionMs.toInt())

    // Calls the listener once, right away, with the view's duration; no later updates follow.
    override fun setPositionListener(listener: (position: Long) -> Unit) = listener(surfaceView.duration.toLong())

    override fun setResizeMode(mode: String): String {
        // Unknown names fall back to fill, so "RESIZE_MODE_STRETCH" becomes "RESIZE_MODE_FILL" and
        // the view gets 3.
        val name = if (mode in aspectModes) mode else "RESIZE_MODE_FILL"
        surfaceView.setVideoViewAspect(aspectModes.getValue(name))
        return name
    }

    // Looks the view's current integer up in reverse: 10 gives "RESIZE_MODE_ZOOM", and a value
    // outside the table gives null.
    override fun getResizeMode() = aspectModes.entries.firstOrNull { it.value == surfaceView.videoViewAspect }?.key

    override fun setOnAudioTrackInfoListener(listener: AudioTrackInfoListener?) {
        audioTrackListener = listener
    }

    /** MediaPlayer shows no subtitle tracks. */
    override fun setSubtitleListener(listener: SubtitleTrackInfoListener?) {}

    override fun setAudioTrack(audioTrackIndex: Int) {
        surfaceView.selectTrack(audioTrackIndex)
    }

    override fun setSubtitleTrack(subtitleTrackIndex: Int) {}

    override fun setErrorListener(listener: (error: String?) -> Unit) {
        errorListener = listener
    }

    companion object {
        /**
         * Lists only decoders, with encoders left out, and gives each MIME type once.
         */
        fun getSupportedCodecs() = decoderMimeTypes()
    }
}
