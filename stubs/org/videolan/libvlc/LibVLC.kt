// Stand-in for the libVLC engine (its native libraries run only on Android devices): the members
// VlcVideoPlayerWrapper calls. It decodes nothing; it reports the events the wrapper listens for,
// on the main thread: Opening then Playing for a media it can open, EncounteredError for a local
// file that does not exist, Paused, Stopped.
package org.videolan.libvlc

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.SurfaceView
import java.io.File
import org.videolan.libvlc.interfaces.IVLCVout

class LibVLC(context: Context, options: List<String>) {
    fun release() {}
}

class Media(libVLC: LibVLC, val uri: Uri) {
    fun setHWDecoderEnabled(enabled: Boolean, force: Boolean) {}

    fun addOption(option: String) {}

    fun release() {}
}

class MediaPlayer(libVLC: LibVLC) {

    class Event(val type: Int) {
        companion object {
            const val Opening = 0x102
            const val Playing = 0x104
            const val Paused = 0x105
            const val Stopped = 0x106
            const val EndReached = 0x109
            const val EncounteredError = 0x10a
        }
    }

    fun interface EventListener {
        fun onEvent(event: Event)
    }

    class TrackDescription(val id: Int, val name: String)

    private val handler = Handler(Looper.getMainLooper())
    private var listener: EventListener? = null
    var media: Media? = null
    var isPlaying = false
        private set
    var time = 0L
    /**
     * Fixed at -1 in this stub; libVLC gives the media's length in milliseconds once known.
     */
    val length = -1L
    var aspectRatio: String? = null
    var audioTrack = -1
    var spuTrack = -1
    /**
     * Always null in this stub, unlike libVLC, which lists the tracks of the playing media.
     */
    val audioTracks: Array<TrackDescription>? = null
    val spuTracks: Array<TrackDescription>? = null
    val vlcVout = object : IVLCVout {
        override fun setVideoView(view: SurfaceView) {}
        override fun setSubtitlesView(view: SurfaceView) {}
        override fun attachViews() {}
        override fun detachViews() {}
        override fun setWindowSize(width: Int, height: Int) {}
    }

    fun setEventListener(listener: EventListener?) {
        this.listener = listener
    }

    private fun report(type: Int) = handler.post { listener?.onEvent(Event(type)) }

    fun play() {
        val uri = media?.uri ?: return
        report(Event.Opening)
        if (uri.scheme == "file" && !File(uri.path.orEmpty()).exists()) {
            report(Event.EncounteredError)
        } else {
            isPlaying = true
            report(Event.Playing)
        }
    }

    fun pause() {
        isPlaying = false
        report(Event.Paused)
    }

    fun stop() {
        isPlaying = false
        report(Event.Stopped)
    }

    fun release() {
        listener = null
    }
}
