/*
 * Robolectric-run tests for this package's media helpers: Ac3Util header parsing, format building
 * and TrueHD syncword lookups, and a ConcatenatingTimeline subclass built from prefix sums over
 * child timelines. They also cover AdPlaybackState and its ad groups built by reflection,
 * DrmSessionHelper, the extractor factories, and this package's ExtractorInput and Extractor
 * wrappers around the library's extractor. Android types such as Uri, Looper and android.util.Pair
 * need the Robolectric runner. Byte fixtures come either as literal arrays or from bits, which
 * turns a spaced binary string into bytes. The last test chains a factory, BytesInput and a
 * capturing output to read AC-3 frames end to end.
 */
package unnamed

import android.net.Uri
import android.os.Looper
import android.util.Pair
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.drm.DrmSession
import com.google.android.exoplayer2.drm.DrmSessionEventListener
import com.google.android.exoplayer2.drm.DrmSessionManager
import com.google.android.exoplayer2.extractor.DefaultExtractorInput
import com.google.android.exoplayer2.extractor.ExtractorOutput
import com.google.android.exoplayer2.extractor.SeekMap
import com.google.android.exoplayer2.extractor.TrackOutput
import com.google.android.exoplayer2.extractor.ts.Ac3Extractor
import com.google.android.exoplayer2.source.ShuffleOrder
import com.google.android.exoplayer2.source.SinglePeriodTimeline
import com.google.android.exoplayer2.upstream.DataReader
import com.google.android.exoplayer2.util.ParsableBitArray
import com.google.android.exoplayer2.util.ParsableByteArray
import java.nio.ByteBuffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MediaHelpersTest {

    /**
     * Only 0 and 1 count, so spaces merely group fields, and the tail is zero-padded to whole
     * bytes: "1010 1" becomes 10101000, one byte.
     */
    private fun bits(text: String): ByteArray {
        val clean = text.filter { it == '0' || it == '1' }.padEnd(((text.count { it == '0' || it == '1' } + 7) / 8) * 8, '0')
        // Each run of 8 characters is read in base 2, then narrowed to a signed byte.
        return ByteArray(clean.length / 8) { clean.substring(it * 8, it * 8 + 8).toInt(2).toByte() }
    }

    /** AC-3: 48 kHz, frmsizecod 8 (256 bytes), bsid 8, stereo (acmod 2) with LFE. */
    private val ac3Header = byteArrayOf(0x0B, 0x77, 0, 0, 0x08, 0x40, 0x44, 0)

    @Test
    fun ac3UtilReadsAc3AndEac3Headers() {
        val ac3 = Ac3Util.parseAc3SyncframeInfo(ParsableBitArray(ac3Header))
        // Three channels are the two of stereo plus LFE, and 1536 samples are six blocks of 256.
        // AC-3 reports stream type -1, while E-AC-3 below reports its strmtyp.
        assertEquals(listOf("audio/ac3", -1, 3, 48000, 256, 1536),
            listOf(ac3.mimeType, ac3.streamType, ac3.channelCount, ac3.sampleRate, ac3.frameSize, ac3.sampleCount))
        // getFrameSize reads the same header from a raw array, and a five-byte array gives -1.
        assertEquals(256, Ac3Util.getFrameSize(ac3Header))
        assertEquals(-1, Ac3Util.getFrameSize(ByteArray(5)))
        assertEquals(1536, Ac3Util.getAc3SampleCount(ByteBuffer.wrap(ac3Header)))

        // E-AC-3: strmtyp 0, frmsiz 255 (512 bytes), fscod 0, numblkscod 3, acmod 2, no LFE, bsid 16.
        val eac3Header = bits("0000101101110111 00 000 00011111111 00 11 010 0 10000 00000 0 0 0 0 000000000000")
        val eac3 = Ac3Util.parseAc3SyncframeInfo(ParsableBitArray(eac3Header))
        assertEquals(listOf("audio/eac3", 0, 2, 48000, 512, 1536),
            listOf(eac3.mimeType, eac3.streamType, eac3.channelCount, eac3.sampleRate, eac3.frameSize, eac3.sampleCount))
        // The E-AC-3 size is frmsiz plus one, counted in two-byte words: (255 + 1) times 2 = 512.
        assertEquals(512, Ac3Util.getFrameSize(eac3Header))
        // numblkscod 1 (two blocks) in the byte the sample count reads.
        assertEquals(512, Ac3Util.getAc3SampleCount(ByteBuffer.wrap(byteArrayOf(0x0B, 0x77, 0, 0, 0x10, 0x80.toByte()))))
    }

    @Test
    fun ac3UtilBuildsFormats() {
        // The id and language come straight from the arguments, while the mime type, channels and
        // rate come from the two bytes.
        val ac3 = Ac3Util.createAc3Format(ParsableByteArray(byteArrayOf(0x40, 0x3C)), "1", "en", null)
        assertEquals(listOf<Any?>("1", "audio/ac3", 6, 44100, "en"),
            listOf(ac3.id, ac3.sampleMimeType, ac3.channelCount, ac3.sampleRate, ac3.language))
        // The two E-AC-3 inputs differ only in their bytes: the first yields the
        // joint-object-coding mime type and the second the plain one.
        val joc = Ac3Util.createEac3Format(ParsableByteArray(byteArrayOf(0, 0, 0, 0x04, 0x02, 0x02, 0x01)), "2", null, null)
        assertEquals(listOf<Any?>("audio/eac3-joc", 4, 48000), listOf(joc.sampleMimeType, joc.channelCount, joc.sampleRate))
        val plain = Ac3Util.createEac3Format(ParsableByteArray(byteArrayOf(0, 0, 0x80.toByte(), 0x05, 0)), "3", null, null)
        assertEquals(listOf<Any?>("audio/eac3", 3, 32000), listOf(plain.sampleMimeType, plain.channelCount, plain.sampleRate))
    }

    @Test
    fun ac3UtilFindsTrueHdSyncword() {
        val sync = byteArrayOf(0, 0, 0, 0, 0xF8.toByte(), 0x72, 0x6F, 0xBA.toByte(), 0x30, 0x50, 0, 0)
        // Here the size is 40 shl 3 = 320.
        assertEquals(40 shl 3, Ac3Util.getAc3FrameSizeFromSyncWord(sync))
        val alternative = sync.copyOf().also { it[7] = 0xBB.toByte() }
        // Changing byte 7 switches the size to 40 shl 5 = 1280.
        assertEquals(40 shl 5, Ac3Util.getAc3FrameSizeFromSyncWord(alternative))
        // Without a syncword the size is 0, not -1.
        assertEquals(0, Ac3Util.getAc3FrameSizeFromSyncWord(ByteArray(12)))
        // The ByteBuffer version reads at the given position and matches the array version.
        assertEquals(40 shl 5, Ac3Util.getAc3FrameSizeAt(ByteBuffer.wrap(alternative), 0))
        // The returned position sits four bytes before the syncword, so two leading bytes move it
        // to 2, and a buffer with no syncword gives -1.
        assertEquals(0, Ac3Util.getSyncFramePosition(ByteBuffer.wrap(sync + ByteArray(4))))
        assertEquals(2, Ac3Util.getSyncFramePosition(ByteBuffer.wrap(ByteArray(2) + sync + ByteArray(4))))
        assertEquals(-1, Ac3Util.getSyncFramePosition(ByteBuffer.wrap(ByteArray(20))))
    }

    /** Concatenates children whose uids are their indices. */
    private class Concatenation(private val children: List<Timeline>, atomic: Boolean, shuffle: ShuffleOrder) :
        ConcatenatingTimeline(atomic, shuffle) {
        /**
         * Prefix sums start at 0: three one-window children give [0, 1, 2, 3], so entry i is child
         * i's first window and the last entry is the total.
         */
        private val windows = children.runningFold(0) { sum, child -> sum + child.windowCount }
        private val periods = children.runningFold(0) { sum, child -> sum + child.periodCount }
        override fun getWindowCount() = windows.last()
        override fun getPeriodCount() = periods.last()
        /**
         * The uid is the child index itself, so a non-Int or out-of-range uid gives -1.
         */
        override fun getChildIndexByUid(uid: Any) = if (uid is Int && uid in children.indices) uid else -1
        /**
         * Dropping the total leaves only start offsets, and the last start at or below the index
         * wins.
         */
        override fun getChildIndexForPeriod(periodIndex: Int) = periods.dropLast(1).indexOfLast { it <= periodIndex }
        /**
         * Taking the last match skips empty children: for [EMPTY, child, EMPTY, child] the starts
         * are [0, 0, 1, 1], so window 0 maps to child 1 and window 1 to child 3.
         */
        override fun getChildIndexForWindow(windowIndex: Int) = windows.dropLast(1).indexOfLast { it <= windowIndex }
        override fun getTimelineAt(childIndex: Int) = children[childIndex]
        override fun getChildUid(childIndex: Int): Any = childIndex
        override fun getChildWindowOffset(childIndex: Int) = windows[childIndex]
        override fun getChildPeriodOffset(childIndex: Int) = periods[childIndex]
    }

    /**
     * Each child has exactly one window and one period.
     */
    private fun child() = SinglePeriodTimeline(1_000_000, true, false, false, null, MediaItem.fromUri("file:///a"))

    /**
     * Fixes the shuffled order as 2, 0, 1 for the tests that expect it.
     */
    private val shuffled = ShuffleOrder.DefaultShuffleOrder(intArrayOf(2, 0, 1), 0)

    @Test
    fun concatenatingTimelineNavigatesWindows() {
        val timeline = Concatenation(List(3) { child() }, false, shuffled)
        // Without shuffle, OFF stops at the ends with -1, ALL wraps around, and ONE stays on the
        // same window.
        assertEquals(1, timeline.getNextWindowIndex(0, Player.REPEAT_MODE_OFF, false))
        assertEquals(-1, timeline.getNextWindowIndex(2, Player.REPEAT_MODE_OFF, false))
        assertEquals(0, timeline.getNextWindowIndex(2, Player.REPEAT_MODE_ALL, false))
        assertEquals(1, timeline.getNextWindowIndex(1, Player.REPEAT_MODE_ONE, false))
        assertEquals(-1, timeline.getPreviousWindowIndex(0, Player.REPEAT_MODE_OFF, false))
        assertEquals(2, timeline.getPreviousWindowIndex(0, Player.REPEAT_MODE_ALL, false))
        // Shuffled: 2, 0, 1.
        assertEquals(2, timeline.getFirstWindowIndex(true))
        assertEquals(1, timeline.getLastWindowIndex(true))
        // Following the shuffled order, 2 is followed by 0, 1 is last, and 0 is preceded by 2.
        assertEquals(0, timeline.getNextWindowIndex(2, Player.REPEAT_MODE_OFF, true))
        assertEquals(-1, timeline.getNextWindowIndex(1, Player.REPEAT_MODE_OFF, true))
        assertEquals(2, timeline.getPreviousWindowIndex(0, Player.REPEAT_MODE_OFF, true))
        // Atomic: no shuffle, and repeating one window repeats the whole.
        val atomic = Concatenation(List(3) { child() }, true, shuffled)
        // The atomic timeline ignores the shuffle flag, so the first window is 0 even when
        // shuffling is asked for.
        assertEquals(0, atomic.getFirstWindowIndex(true))
        assertEquals(0, atomic.getNextWindowIndex(2, Player.REPEAT_MODE_ONE, true))
    }

    @Test
    fun concatenatingTimelineSkipsEmptyChildren() {
        // The window offsets are [0, 0, 1, 1, 2], so only children 1 and 3 contribute, as global
        // windows 0 and 1.
        val timeline = Concatenation(listOf(Timeline.EMPTY, child(), Timeline.EMPTY, child()), false, ShuffleOrder.DefaultShuffleOrder(4))
        assertEquals(0, timeline.getFirstWindowIndex(false))
        assertEquals(1, timeline.getLastWindowIndex(false))
        assertEquals(1, timeline.getNextWindowIndex(0, Player.REPEAT_MODE_OFF, false))
        // A single empty child, or no children at all, leaves no window, so the answer is -1.
        assertEquals(-1, Concatenation(listOf(Timeline.EMPTY), false, ShuffleOrder.DefaultShuffleOrder(1)).getFirstWindowIndex(false))
        assertEquals(-1, Concatenation(emptyList(), false, ShuffleOrder.DefaultShuffleOrder(0)).getLastWindowIndex(false))
    }

    @Test
    fun concatenatingTimelineMapsWindowsPeriodsAndUids() {
        val timeline = Concatenation(List(3) { child() }, false, shuffled)
        val window = timeline.getWindow(1, Timeline.Window())
        // The window keeps the child's uid, 1, while its period indices are shifted by that
        // child's period offset: 0 + 1 = 1.
        assertEquals(1, window.uid)
        assertEquals(1 to 1, window.firstPeriodIndex to window.lastPeriodIndex)
        val period = timeline.getPeriod(2, Timeline.Period(), true)
        assertEquals(2, period.windowIndex)
        // A period uid is an android.util.Pair whose first element is the child uid and whose
        // second comes from the child.
        val uid = period.uid as Pair<*, *>
        assertEquals(2, uid.first)
        assertEquals(uid, timeline.getUidOfPeriod(2))
        // The uid maps back to the same period index and to the same period.
        assertEquals(2, timeline.getIndexOfPeriod(uid))
        assertEquals(2, timeline.getPeriodByUid(uid, Timeline.Period()).windowIndex)
        assertEquals(-1, timeline.getIndexOfPeriod("not a pair"))
        // A Pair with child uid 7 fails, because getChildIndexByUid rejects indices outside 0..2.
        assertEquals(-1, timeline.getIndexOfPeriod(Pair.create(7, uid.second)))
    }

    /**
     * The constructor is called reflectively with accessibility forced, and each ad gets Uri.EMPTY
     * and a zero duration.
     */
    private fun adGroup(vararg states: Int): AdPlaybackState.AdGroup =
        AdPlaybackState.AdGroup::class.java.getDeclaredConstructor(Int::class.java, IntArray::class.java, Array<Uri>::class.java, LongArray::class.java)
            .apply { isAccessible = true }
            .newInstance(states.size, states, Array(states.size) { Uri.EMPTY }, LongArray(states.size))

    /**
     * Uses the only declared constructor: a null ads id, the given times and groups, 0 as the
     * resume position shown by toString, and C.TIME_UNSET last.
     */
    private fun adState(times: LongArray, groups: Array<AdPlaybackState.AdGroup>): AdPlaybackState =
        AdPlaybackState::class.java.declaredConstructors.single()
            .apply { isAccessible = true }
            .newInstance(null, times, groups, 0L, C.TIME_UNSET) as AdPlaybackState

    @Test
    fun adPlaybackStateLooksUpAdGroups() {
        val played = adGroup(AdPlaybackState.AdState.AD_STATE_PLAYED)
        // The groups sit at 0, 5 s and end of source, and only the middle one is fully played.
        val state = adState(longArrayOf(0, 5_000_000, C.TIME_END_OF_SOURCE), arrayOf(AdPlaybackState.AdGroup(), played, AdPlaybackState.AdGroup()))
        // The first group after the position with ads left to play; the played one is passed over.
        assertEquals(2, state.getAdGroupIndexAfterPositionUs(1_000_000, C.TIME_UNSET))
        // With 2 s as the second argument, a position of 3 s finds no later group, not even the
        // end-of-source one.
        assertEquals(-1, state.getAdGroupIndexAfterPositionUs(3_000_000, 2_000_000))
        assertEquals(-1, state.getAdGroupIndexAfterPositionUs(C.TIME_END_OF_SOURCE, C.TIME_UNSET))
        // The last group at or before the position, if it has ads left.
        assertEquals(0, state.getAdGroupIndexForPositionUs(1_000_000, C.TIME_UNSET))
        // At 6 s the last group at or before the position is the played one at 5 s, so the answer
        // is -1.
        assertEquals(-1, state.getAdGroupIndexForPositionUs(6_000_000, C.TIME_UNSET))
        // When the second argument equals the position, the end-of-source group counts as reached
        // and 2 is returned.
        assertEquals(2, state.getAdGroupIndexForPositionUs(6_000_000, 6_000_000))
        assertEquals(-1, AdPlaybackState.NONE.getAdGroupIndexAfterPositionUs(0, C.TIME_UNSET))
    }

    @Test
    fun adGroupFindsNextAdAndUnplayedOnes() {
        val group = adGroup(AdPlaybackState.AdState.AD_STATE_PLAYED, AdPlaybackState.AdState.AD_STATE_AVAILABLE,
            AdPlaybackState.AdState.AD_STATE_SKIPPED, AdPlaybackState.AdState.AD_STATE_UNAVAILABLE)
        // Played ads are skipped, so the first to play is the available ad at 1.
        assertEquals(1, group.firstAdIndexToPlay)
        // After index 1, the skipped ad at 2 is passed over for the unavailable one at 3.
        assertEquals(3, group.getNextAdIndexToPlay(1))
        assertTrue(group.hasUnplayedAds())
        // Played and failed ads leave nothing unplayed, while a group built with no arguments
        // still reports unplayed ads.
        assertFalse(adGroup(AdPlaybackState.AdState.AD_STATE_PLAYED, AdPlaybackState.AdState.AD_STATE_ERROR).hasUnplayedAds())
        assertTrue(AdPlaybackState.AdGroup().hasUnplayedAds())
    }

    @Test
    fun adPlaybackStateEqualityAndText() {
        // A lambda gives each state fresh arrays, so the equality checks compare contents rather
        // than shared instances.
        val groups = { arrayOf(adGroup(AdPlaybackState.AdState.AD_STATE_PLAYED, AdPlaybackState.AdState.AD_STATE_ERROR)) }
        val one = adState(longArrayOf(0), groups())
        val same = adState(longArrayOf(0), groups())
        assertEquals(one, same)
        assertEquals(one.hashCode(), same.hashCode())
        assertNotEquals(one, adState(longArrayOf(10), groups()))
        assertEquals(AdPlaybackState.AdGroup(), AdPlaybackState.AdGroup())
        // In the text form, P marks a played ad and ! a failed one.
        assertEquals("AdPlaybackState(adsId=null, adResumePositionUs=0, adGroups=[adGroup(timeUs=0, ads=[ad(state=P, durationUs=0), ad(state=!, durationUs=0)])])",
            one.toString())
    }

    @Test
    fun drmSessionHelperCallsTheManager() {
        // Calls are recorded in order, to check which manager methods the helper reaches.
        val calls = mutableListOf<String>()
        val reference = DrmSessionManager.DrmSessionReference { calls += "reference released" }
        val manager = object : DrmSessionManager {
            override fun prepare() { calls += "prepare" }
            override fun release() { calls += "release" }
            override fun preacquireSession(looper: Looper, dispatcher: DrmSessionEventListener.EventDispatcher?, format: Format) =
                reference.also { calls += "preacquire ${format.id}" }
            override fun acquireSession(looper: Looper, dispatcher: DrmSessionEventListener.EventDispatcher?, format: Format): DrmSession? = null
            override fun getExoMediaCryptoType(format: Format) = null
        }
        DrmSessionHelper.prepareDrm(manager)
        // The returned reference shows that the helper's acquire goes through preacquireSession.
        assertSame(reference, DrmSessionHelper.acquireSession(manager, Looper.getMainLooper(), null, Format.Builder().setId("f").build()))
        DrmSessionHelper.releaseDrm(manager)
        assertEquals(listOf("prepare", "preacquire f", "release"), calls)
    }

    /**
     * This package's Extractor wraps a library extractor, so the tests compare the wrapped library
     * class.
     */
    private fun Extractor.exoClass() = (this as ExoExtractor).extractor.javaClass

    @Test
    fun extractorFactoriesPutTheNamedExtractorFirst() {
        for (factory in listOf(DefaultExtractorsFactory(), BundledExtractorsFactory())) {
            // Without a URI, every factory still includes Ac3Extractor somewhere in its list.
            assertTrue(factory.createExtractors().any { it.exoClass() == Ac3Extractor::class.java })
            // The .ac3 extension moves Ac3Extractor to the front.
            assertEquals(Ac3Extractor::class.java, factory.createExtractors(Uri.parse("http://host/a.ac3"), emptyMap<String, List<String>>())[0].exoClass())
            val headers = mapOf("Content-Type" to listOf("audio/ac3"))
            // A Content-Type of audio/ac3 puts Ac3Extractor first even though the extension is
            // .mp4.
            assertEquals(Ac3Extractor::class.java, factory.createExtractors(Uri.parse("http://host/a.mp4"), headers)[0].exoClass())
        }
    }

    /** This project's input over bytes in memory. */
    private class BytesInput(bytes: ByteArray) : ExtractorInput {
        /**
         * The stream can be read only once, so each sniff or read pass gets a new BytesInput.
         */
        private val stream = bytes.inputStream()
        /**
         * The stream's -1 at the end becomes C.RESULT_END_OF_INPUT, and the input starts at
         * position 0 with the array's length.
         */
        private val input = DefaultExtractorInput(DataReader { target, offset, length ->
            stream.read(target, offset, length).let { if (it < 0) C.RESULT_END_OF_INPUT else it }
        }, 0, bytes.size.toLong())
        override fun read(target: ByteArray, offset: Int, length: Int) = input.read(target, offset, length)
        override fun skip(length: Int) = input.skip(length)
        /**
         * The Optional methods map onto the library overloads that take allowEndOfInput.
         */
        override fun readFullyOptional(target: ByteArray, offset: Int, length: Int, allowEndOfInput: Boolean) = input.readFully(target, offset, length, allowEndOfInput)
        override fun peek(target: ByteArray, offset: Int, length: Int) = input.peek(target, offset, length)
        override fun resetPeekPosition() = input.resetPeekPosition()
        override fun getPosition() = input.position
        override fun advancePeekPosition(length: Int) = input.advancePeekPosition(length)
        override fun skipFullyOptional(length: Int, allowEndOfInput: Boolean) = input.skipFully(length, allowEndOfInput)
        override fun peekFullyOptional(target: ByteArray, offset: Int, length: Int, allowEndOfInput: Boolean) = input.peekFully(target, offset, length, allowEndOfInput)
        override fun getLength() = input.length
        override fun getPeekPosition() = input.peekPosition
        override fun peekFully(target: ByteArray, offset: Int, length: Int) = input.peekFully(target, offset, length)
        override fun skipFully(length: Int) = input.skipFully(length)
        override fun readFully(target: ByteArray, offset: Int, length: Int) = input.readFully(target, offset, length)
    }

    @Test
    fun createdExtractorSniffsAndReadsAc3() {
        // Six 256-byte frames, each starting with the AC-3 header and otherwise zero, make 1536
        // bytes in all.
        val frames = ByteArray(256 * 6).also { for (i in 0 until 6) ac3Header.copyInto(it, i * 256) }
        val extractor = DefaultExtractorsFactory().createExtractors(Uri.parse("file:///a.ac3"), emptyMap<String, List<String>>())[0]
        assertTrue(extractor.sniff(BytesInput(frames)))
        // 9000 bytes with no sync frame make sniff fail.
        assertFalse(extractor.sniff(BytesInput(ByteArray(9000))))

        var format: Format? = null
        var sampleBytes = 0
        extractor.init(object : ExtractorOutput {
            override fun track(id: Int, type: Int) = object : TrackOutput {
                override fun format(value: Format) { format = value }
                override fun sampleData(input: DataReader, length: Int, allowEndOfInput: Boolean, part: Int): Int =
                    input.read(ByteArray(length), 0, length).also { if (it > 0) sampleBytes += it }
                override fun sampleData(data: ParsableByteArray, length: Int, part: Int) {
                    data.skipBytes(length)
                    sampleBytes += length
                }
                // Sample boundaries are not checked, only the byte total.
                override fun sampleMetadata(timeUs: Long, flags: Int, size: Int, offset: Int, cryptoData: TrackOutput.CryptoData?) {}
            }
            override fun endTracks() {}
            override fun seekMap(seekMap: SeekMap) {}
        })
        val input = BytesInput(frames)
        val seek = TimeHolder()
        // read is called until it returns anything other than RESULT_CONTINUE.
        while (extractor.read(input, seek) == com.google.android.exoplayer2.extractor.Extractor.RESULT_CONTINUE) Unit
        assertEquals("audio/ac3", format?.sampleMimeType)
        // All 1536 bytes, headers included, reach the track as sample data.
        assertEquals(frames.size, sampleBytes)
    }
}
