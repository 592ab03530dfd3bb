/*
 * Robolectric tests that drive VideoPlayerController over the StbPlayer activity's views. They
 * switch among the "exoplayer", "native" and "libvlc" kinds and check which views show, and what
 * states, errors and track lists come back through the controller's listeners. setUp builds a
 * fresh activity and controller for each test and wires every listener into lists that the
 * assertions read. Callbacks are posted to the main looper, so tests advance it with runFor before
 * asserting. ImpulsSurfaceView is also tested directly, through a subclass that gives it a media
 * controller and a fixed 640x480 video size.
 */
package unnamed

import android.media.MediaFormat
import android.media.MediaPlayer
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import im.micro.dimm.tv.stb.esilnet.R
import java.io.File
import java.net.ServerSocket
import java.time.Duration
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodecList
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import ru.weltarel.wolfy.tv.androidstb.StbPlayer
import ru.weltarel.wolfy.tv.appcore.video.ImpulsMediaController
import ru.weltarel.wolfy.tv.appcore.video.ImpulsSurfaceView

@RunWith(RobolectricTestRunner::class)
class VideoPlaybackTest {

    private lateinit var activity: StbPlayer
    private lateinit var controller: VideoPlayerController
    /**
     * State codes from the controller's first callback, in the order they were reported; tests
     * compare whole sequences as well as the first and last entries.
     */
    private val states = mutableListOf<Int>()
    /**
     * Messages from the error listener; entries may be null.
     */
    private val errors = mutableListOf<String?>()
    private val tracks = mutableListOf<String>()
    /**
     * Every ShadowMediaPlayer created during the test, in creation order, so last() is the newest
     * native player and a test can inject errors into it.
     */
    private val players = mutableListOf<ShadowMediaPlayer>()

    private fun <T : View> view(id: Int) = activity.findViewById<T>(id)
    private val playerView get() = view<PlayerView>(R.id.exoPlayerView)
    private val surfaceFrame get() = view<FrameLayout>(R.id.surfaceFrame)

    /** Builds the controller from the portal screen's views, as the app does. */
    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(StbPlayer::class.java).setup().get()
        // The state callback appends to states; the second callback is given an empty lambda.
        controller = VideoPlayerController(surfaceFrame, playerView, view(R.id.surfaceView), view(R.id.subtitleSurfaceView), { states += it }, {})
        controller.setErrorListener { errors += it }
        controller.setAudioTrackListener { names, ids, selected -> tracks += "audio $names $ids $selected" }
        controller.setEventListener { names, ids, selected -> tracks += "subtitles $names $ids $selected" }
        // Registered after the controller is built, so only players created from here on are
        // collected.
        ShadowMediaPlayer.setCreateListener { _, shadow -> players += shadow }
    }

    /**
     * Advances the main looper in 10 ms steps, so runFor(50) is 5 steps and anything under 10 ms
     * runs none. until is checked after each step and ends the wait early. The 1 ms real sleep
     * gives threads off the looper time to post their results.
     */
    private fun runFor(ms: Long, until: () -> Boolean = { false }) {
        repeat((ms / 10).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            if (until()) return
            Thread.sleep(1)
        }
    }

    /** About a second of MP3: 40 frames, MPEG-1 layer III, 128 kbit/s, 44.1 kHz. */
    private fun mp3Url(): String {
        // Only the first four bytes of each 417-byte frame are set; the rest stay zero.
        val frame = ByteArray(417).also { it[0] = 0xFF.toByte(); it[1] = 0xFB.toByte(); it[2] = 0x90.toByte(); it[3] = 0x64 }
        // Concatenates 40 copies of the frame, 40 × 417 = 16,680 bytes, into the activity's cache
        // directory, overwriting any earlier file.
        val file = File(activity.cacheDir, "a.mp3").apply { writeBytes(ByteArray(0).let { var all = it; repeat(40) { all += frame }; all }) }
        return "file://" + file.path
    }

    /**
     * Order is surfaceFrame, exoPlayerView, surfaceView, subtitleSurfaceView; only VISIBLE counts
     * as true, so INVISIBLE and GONE both read false.
     */
    private fun visibleViews() = listOf(R.id.surfaceFrame, R.id.exoPlayerView, R.id.surfaceView, R.id.subtitleSurfaceView)
        .map { view<View>(it).visibility == View.VISIBLE }

    /**
     * Robolectric never makes a real surface, so this calls surfaceCreated on each callback
     * registered with the fake holder; native playback waits for it.
     */
    private fun surfaceCreated(surface: ImpulsSurfaceView) =
        shadowOf(surface).fakeSurfaceHolder.let { holder -> holder.callbacks.forEach { it.surfaceCreated(holder) } }

    @Test
    fun selectPlayerShowsOnlyItsViewsAndKeepsSameKind() {
        controller.selectPlayer("exoplayer")
        assertEquals(listOf(false, true, false, false), visibleViews())
        val exo = playerView.player
        // Selecting the same kind again must keep the same ExoPlayer instance.
        controller.selectPlayer("exoplayer")
        assertSame(exo, playerView.player)
        controller.selectPlayer("native")
        assertEquals(listOf(true, false, false, false), visibleViews())
        // Leaving exoplayer detaches its player from the PlayerView.
        assertNull(playerView.player)
        assertTrue(surfaceFrame.getChildAt(0) is ImpulsSurfaceView)
        controller.selectPlayer("libvlc")
        assertEquals(listOf(false, false, true, true), visibleViews())
        // libvlc shows its two surfaces and empties surfaceFrame of the native surface view.
        assertEquals(0, surfaceFrame.childCount)
    }

    @Test
    fun exoPlaysLocalFileAndReportsStates() {
        controller.selectPlayer("exoplayer")
        controller.play(mp3Url())
        // Waits up to 3 s of looper time, 300 steps, stopping as soon as state 5 arrives.
        runFor(3000) { 5 in states }
        assertEquals(2, states.first())
        assertTrue(states.containsAll(listOf(3, 4)))
        assertEquals(5, states.last())
        controller.stopPlayer()
        runFor(100)
        // Stopping reports state 1 as the last state.
        assertEquals(1, states.last())
    }

    @Test
    fun exoControlsPauseSeekAndRelease() {
        controller.selectPlayer("exoplayer")
        controller.play(mp3Url())
        runFor(2000) { controller.isPlaying() }
        assertTrue(controller.isPlaying())
        controller.pause()
        runFor(50)
        assertFalse(controller.isPlaying())
        val duration = playerView.player!!.duration
        // A seek past the end lands on the duration, and a negative seek lands on 0.
        controller.seekTo(90_000)
        runFor(50)
        assertEquals(duration, controller.getCurrentPosition())
        controller.seekTo(-5)
        runFor(50)
        assertEquals(0, controller.getCurrentPosition())
        controller.releasePlayer()
        assertNull(playerView.player)
        // With no player, the position reads -1.
        assertEquals(-1, controller.getCurrentPosition())
    }

    @Test
    fun exoReleasedBeforeLoadRunsLoadsNothing() {
        controller.selectPlayer("exoplayer")
        controller.play(mp3Url())
        // Release runs before the looper has run once, so the posted load must find no player and
        // leave PlayerView empty.
        controller.releasePlayer()
        runFor(50)
        assertNull(playerView.player)
    }

    @Test
    fun exoReportsReadableErrorForFailingUrl() {
        // Binds a free port and closes it at once, so nothing should be listening there when the
        // request is made.
        val port = ServerSocket(0).use { it.localPort }
        controller.selectPlayer("exoplayer")
        controller.play("http://127.0.0.1:$port/missing.mp4")
        // Waits up to 100 s of looper time, 10,000 steps. single() also requires exactly one
        // error, whose text starts with "Source error: " and ends with the URL.
        runFor(100_000) { errors.isNotEmpty() }
        assertTrue(errors.single()!!, errors.single()!!.startsWith("Source error: ") && errors.single()!!.endsWith("http://127.0.0.1:$port/missing.mp4"))
    }

    @Test
    fun nativePlayIsDebouncedToLastUrl() {
        var surfaces = 0
        surfaceFrame.setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View?, child: View?) { surfaces++ }
            override fun onChildViewRemoved(parent: View?, child: View?) {}
        })
        // The hierarchy listener is set before selecting native, so the surface selectPlayer adds
        // counts 1 and a single rebuild makes 2.
        controller.selectPlayer("native")
        for (url in listOf("http://host/a", "http://host/b", "http://host/c")) controller.play(url)
        // Every play call reports state 2 at once, even though loading is deferred.
        assertEquals(listOf(2, 2, 2), states)
        // Waits 700 ms of real time, then runs the looper, before the deferred rebuild is checked.
        Thread.sleep(700)
        runFor(100)
        // One rebuild, for the last address only.
        assertEquals(2, surfaces)
        // Registers a 4000 ms duration with no preparation delay for the last URL, so the shadow
        // player has media to prepare.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://host/c"), ShadowMediaPlayer.MediaInfo(4000, 0))
        surfaceCreated(surfaceFrame.getChildAt(0) as ImpulsSurfaceView)
        runFor(100)
        // Only one native player was created, and it was given the last URL.
        assertEquals(DataSource.toDataSource("http://host/c"), players.single().dataSource)
        assertTrue(controller.isPlaying())
        // After the four earlier reports, the native player reports 4 and then 3.
        assertEquals(listOf(4, 3), states.drop(4))
        assertEquals(listOf("audio [] [] -1"), tracks)
    }

    /**
     * Setting the media controller and a 640x480 video size gives key handling and aspect math
     * values without a decoded stream.
     */
    private class ControlledSurfaceView(activity: StbPlayer, container: FrameLayout) : ImpulsSurfaceView(activity, container) {
        init {
            mediaController = ImpulsMediaController(activity)
            videoWidth = 640
            videoHeight = 480
        }
    }

    @Test
    fun impulsSurfaceViewStartsRetriesOnceAndHandlesKeys() {
        val surface = ControlledSurfaceView(activity, surfaceFrame)
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://host/v"), ShadowMediaPlayer.MediaInfo(4000, 0))
        var reported = 0
        surface.setOnErrorListener { reported++ }
        surface.setVideoPath("http://host/v")
        surfaceCreated(surface)
        runFor(50)
        assertTrue(surface.isPlaying)
        // PLAY_PAUSE is handled, returns true, and pauses; pressing it again resumes.
        assertTrue(surface.onKeyDown(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)))
        assertFalse(surface.isPlaying)
        surface.onKeyDown(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE))
        assertTrue(surface.isPlaying)
        // Volume keys are not handled, so onKeyDown returns false.
        assertFalse(surface.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)))
        surface.onKeyDown(KeyEvent.KEYCODE_MEDIA_STOP, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_STOP))
        assertFalse(surface.isPlaying)
        // The first server death reopens the stream without a report; the next error is reported.
        players.last().invokeErrorListener(MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0)
        runFor(50)
        // A second player exists, created to reopen the stream.
        assertEquals(2, players.size)
        assertEquals(0, reported)
        players.last().invokeErrorListener(MediaPlayer.MEDIA_ERROR_IO, 0)
        // No runFor is needed here: the report happens within the error call.
        assertEquals(1, reported)
    }

    @Test
    fun impulsSurfaceViewLetsGoOfFinishedAndFailedPlayers() {
        val surface = ControlledSurfaceView(activity, surfaceFrame)
        // A 100 ms duration lets completion arrive well inside the 1 s wait.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://host/v"), ShadowMediaPlayer.MediaInfo(100, 0))
        var completed = false
        surface.setOnCompletionListener { completed = true }
        surface.setVideoPath("http://host/v")
        surfaceCreated(surface)
        runFor(1000) { completed }
        assertTrue(completed)
        // Once the player is finished and let go, the position reads 0.
        assertEquals(0, surface.currentPosition)
        surface.stop()
        // An error that is not retried leaves no player behind either.
        surface.setVideoPath("http://host/v")
        runFor(50)
        // MEDIA_ERROR_MALFORMED is injected into the newest player, created by the second
        // setVideoPath.
        players.last().invokeErrorListener(MediaPlayer.MEDIA_ERROR_MALFORMED, 0)
        assertFalse(surface.isPlaying)
        assertEquals(0, surface.currentPosition)
        surface.stop()
    }

    @Test
    fun aspectModesLayOutSurfaceAndNamesFallBackToFill() {
        val container = FrameLayout(activity)
        surfaceFrame.addView(container)
        val surface = ControlledSurfaceView(activity, container)
        container.addView(surface)
        // On the 1920x1080 screen the test expects, for example, 1440x1080 for mode 0 (height
        // kept, width 1080 × 4 / 3), 1920x1440 for mode 1 (width kept, height 1920 × 3 / 4),
        // 1920x1080 for mode 3, and 640x480 for mode 6.
        surface.setScreenSize(1920, 1080)
        fun size(mode: Int): String {
            surface.setVideoViewAspect(mode)
            return "${surface.layoutParams.width}x${surface.layoutParams.height}"
        }
        // 4:3 video on a 16:9 screen.
        assertEquals(listOf("1440x1080", "1920x1440", "1440x1080", "1920x1080", "1440x1080", "640x480", "2880x2160", "1613x1210"),
            listOf(0, 1, 2, 3, 5, 6, 9, 10).map(::size))
        // After mode 10 the parent container is expected at 1612x1209, one pixel smaller in each
        // direction than the surface's 1613x1210.
        assertEquals(1612 to 1209, container.layoutParams.width to container.layoutParams.height)

        controller.selectPlayer("exoplayer")
        controller.setAspectRatio("RESIZE_MODE_ZOOM")
        runFor(20)
        assertEquals("RESIZE_MODE_ZOOM", controller.getAspectRatioMode())
        // An unknown name such as "SQUARE" falls back to RESIZE_MODE_FILL.
        controller.setAspectRatio("SQUARE")
        runFor(20)
        assertEquals("RESIZE_MODE_FILL", controller.getAspectRatioMode())
        controller.selectPlayer("native")
        controller.setAspectRatio("RESIZE_MODE_FIT")
        assertEquals("RESIZE_MODE_FIT", controller.getAspectRatioMode())
        // A size from the page lays out in fill; negative sizes keep the stored mode.
        controller.applyVideoSize(1280, 720, 1280, 720)
        // Positive sizes switch the reported mode to fill; the later call with -1 sizes reports
        // the stored FIT mode again.
        assertEquals("RESIZE_MODE_FILL", controller.getAspectRatioMode())
        controller.applyVideoSize(-1, -1, 1920, 1080)
        assertEquals("RESIZE_MODE_FIT", controller.getAspectRatioMode())
    }

    @Test
    fun vlcReportsTracksAndSelectsThem() {
        controller.selectPlayer("libvlc")
        controller.play("http://host/live.ts")
        runFor(50)
        // The VLC player posts Opening and then Playing to the main looper, which the controller
        // turns into states 2, 4 and 3.
        assertEquals(listOf(2, 4, 3), states)
        controller.setAudioTrack(1)
        controller.setSubtitleTrack(2)
        controller.startPlayer()
        runFor(50)
        // The VLC track arrays are null, so names and ids are empty lists. Selection is -1 at
        // first, then the chosen 1 and 2 after startPlayer.
        assertEquals(listOf("audio [] [] -1", "subtitles [] [] -1", "audio [] [] 1", "subtitles [] [] 2"), tracks)
        controller.play("file:///no/such/file.ts")
        runFor(50)
        assertEquals(listOf("VLC could not play the media"), errors)
    }

    @Test
    fun supportedCodecsListDecodersForKnownPlayers() {
        // Registers a codec with ShadowMediaCodecList, whose single capability format carries the
        // given MIME type.
        fun codec(name: String, mime: String, encoder: Boolean) = ShadowMediaCodecList.addCodec(
            MediaCodecInfoBuilder.newBuilder().setName(name).setIsEncoder(encoder).setCapabilities(
                MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setIsEncoder(encoder)
                    .setMediaFormat(MediaFormat().apply { setString(MediaFormat.KEY_MIME, mime) }).build()).build())
        codec("test.aac.decoder", "audio/mp4a-latm", false)
        // The encoder must not appear in any list; only the decoder's MIME type does.
        codec("test.opus.encoder", "audio/opus", true)
        for (type in listOf("exoplayer", "native", "libvlc")) {
            assertEquals(JSONArray(listOf("audio/mp4a-latm")).toString(), controller.getSupportedCodecs(type).toString())
        }
        // An unknown player kind yields an empty JSONArray.
        assertEquals(0, controller.getSupportedCodecs("other").length())
    }
}
