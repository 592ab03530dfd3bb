package unnamed

import ru.weltarel.wolfy.tv.appcore.video.tracks.AudioTrackInfoListener
import ru.weltarel.wolfy.tv.appcore.video.tracks.SubtitleTrackInfoListener

/**
 * One playback backend. State codes: 1 idle, 2 buffering, 3 ready (not loading), 4 loading,
 * 5 ended.
 */
interface VideoPlayer {

    /**
     * A fun interface, so a Kotlin lambda can be passed. Both wrappers send 4 and then 3 when
     * playback starts.
     */
    fun interface VideoPlayerStateListener {
        fun onStateChanged(state: Int)
    }

    fun play(url: String)
    fun prepare()
    fun pause()
    fun stop()
    fun release()
    fun isPlaying(): Boolean
    fun getCurrentPosition(): Long
    fun seekToPosition(positionMs: Long)

    /** The listener gets the media's duration. */
    fun setPositionListener(listener: (position: Long) -> Unit)

    /** Applies a RESIZE_MODE_* name and returns the name applied. */
    fun setResizeMode(mode: String): String
    /**
     * Null when the current mode has no RESIZE_MODE_* name.
     */
    fun getResizeMode(): String?
    fun setOnAudioTrackInfoListener(listener: AudioTrackInfoListener?)
    fun setSubtitleListener(listener: SubtitleTrackInfoListener?)
    fun setAudioTrack(audioTrackIndex: Int)

    /** Selects the subtitle track. */
    fun setSubtitleTrack(subtitleTrackIndex: Int)
    fun setErrorListener(listener: (error: String?) -> Unit)
}
