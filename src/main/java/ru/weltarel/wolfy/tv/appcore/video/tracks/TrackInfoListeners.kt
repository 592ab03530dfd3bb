package ru.weltarel.wolfy.tv.appcore.video.tracks

/** Gets a player's audio tracks: names, the ids to select them by, and the selected id. */
fun interface AudioTrackInfoListener {
    fun onTrackInfo(names: List<String>, ids: List<Int>, selectedId: Int)
}

/** Gets a player's subtitle tracks: names, the ids to select them by, and the selected id. */
fun interface SubtitleTrackInfoListener {
    fun onTrackInfo(names: List<String>, ids: List<Int>, selectedId: Int)
}
