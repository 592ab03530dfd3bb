package ru.weltarel.wolfy.tv.appcore.video.listener

import ru.weltarel.wolfy.tv.appcore.video.tracks.AudioTrackInfoListener
import ru.weltarel.wolfy.tv.appcore.video.tracks.SubtitleTrackInfoListener

typealias AudioTrackListener = AudioTrackInfoListener

/** Media events: the subtitle tracks of the media. */
typealias MediaEventListener = SubtitleTrackInfoListener

fun interface PlayerErrorListener {
    fun onError(message: String?)
}

/** Gets the media's duration once it plays, in milliseconds. */
fun interface VideoPositionListener {
    fun onPositionChanged(position: Int)
}
