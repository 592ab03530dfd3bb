/*
 * Tests for this package's flow operators, thread-context helpers, ContinuationInterceptor, a
 * recording coroutine, sequence wrappers and MessageException. shareIn, filterNotNull, onEach and
 * the thread-context functions are not imported from kotlinx, so they resolve to this package's
 * versions. The flow tests run under runTest and share in backgroundScope, so the sharing
 * coroutine is cancelled when the test ends. They call testScheduler.runCurrent to let pending
 * coroutines run before state is checked.
 */
package unnamed

import kotlin.coroutines.AbstractCoroutineContextKey
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.asContextElement
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

@OptIn(ExperimentalCoroutinesApi::class, ExperimentalStdlibApi::class)
class CoroutineHelpersTest {

    /**
     * Each start of upstream collection appends one entry, so the list's size counts how many
     * times sharing ran the flow.
     */
    private fun numbers(collections: MutableList<Int>) = flow {
        collections += 1
        for (i in 1..5) emit(i)
    }

    @Test
    fun shareInEagerlyCollectsAtOnceAndReplays() = runTest {
        val collections = mutableListOf<Int>()
        // Eagerly starts collecting with no subscriber, and a replay of 2 keeps the last two of
        // 1..5.
        val shared = numbers(collections).shareIn(backgroundScope, SharingStarted.Eagerly, 2)
        testScheduler.runCurrent()
        assertEquals(listOf(1), collections)
        assertEquals(listOf(4, 5), shared.replayCache)
        // A late subscriber sees only the replayed 4 and 5, and take(2) ends its collection after
        // them.
        assertEquals(listOf(4, 5), shared.take(2).toList())
    }

    @Test
    fun shareInLazilyWaitsForFirstSubscriberAndNeverRestarts() = runTest {
        val collections = mutableListOf<Int>()
        val shared = numbers(collections).shareIn(backgroundScope, SharingStarted.Lazily, 1)
        testScheduler.runCurrent()
        assertEquals(emptyList<Int>(), collections)
        // The first subscriber is already present when the upstream starts, so it receives 1
        // rather than a replayed value.
        assertEquals(1, shared.first())
        testScheduler.runCurrent()
        // After runCurrent the upstream has finished and the one-slot replay holds 5, with no
        // second run of the flow.
        assertEquals(5, shared.first())
        assertEquals(listOf(1), collections)
    }

    @Test
    fun shareInWithCustomStartedStopsAndResetsReplayCache() = runTest {
        val collections = mutableListOf<Int>()
        // Stop timeout 0 and replay expiration 0 end sharing as soon as the last subscriber
        // leaves.
        val shared = numbers(collections).shareIn(backgroundScope, SharingStarted.WhileSubscribed(0, 0), 1)
        assertEquals(1, shared.first())
        testScheduler.runCurrent()
        // The last subscriber left: STOP, then STOP_AND_RESET_REPLAY_CACHE empties the cache.
        assertEquals(emptyList<Int>(), shared.replayCache)
        assertEquals(1, shared.first())
        // The second first() restarted the upstream, hence two entries.
        assertEquals(listOf(1, 1), collections)
    }

    @Test
    fun shareInTakesBufferFromChannelUpstream() = runTest {
        // Replay is 0, so each result depends only on what the upstream buffer keeps for the
        // subscriber.
        suspend fun collected(upstream: kotlinx.coroutines.flow.Flow<Int>, count: Int) =
            upstream.shareIn(backgroundScope, SharingStarted.Lazily, 0).take(count).toList()
        // An explicit capacity becomes the extra buffer: nothing is lost.
        assertEquals(listOf(1, 2, 3, 4, 5), collected(numbers(mutableListOf()).buffer(10), 5))
        // A conflated upstream without replay gets one slot that keeps the newest value.
        assertEquals(listOf(5), collected(numbers(mutableListOf()).conflate(), 1))
    }

    @Test
    fun filterNotNullAndOnEachRunOverRealFlow() = runTest {
        val seen = mutableListOf<Int>()
        // The null is dropped before onEach, so the action sees only 1 and 2.
        assertEquals(listOf(1, 2), flowOf(1, null, 2).filterNotNull().onEach { seen += it }.toList())
        assertEquals(listOf(1, 2), seen)
        // A failing action stops the value from going downstream.
        val passed = mutableListOf<Int>()
        val failure = runCatching {
            // The exception escapes collect and is caught by runCatching, and the value 2 never
            // reaches the collector.
            flowOf(1, 2).onEach { if (it == 2) error("bad") }.collect { passed += it }
        }.exceptionOrNull()
        assertEquals("bad", failure?.message)
        assertEquals(listOf(1), passed)
    }

    @Test
    fun threadContextSetsAndRestoresElements() {
        val first = ThreadLocal<String>().apply { set("a0") }
        val second = ThreadLocal<String>().apply { set("b0") }
        // A context without thread elements yields the NO_THREAD_ELEMENTS marker, which is passed
        // straight back to restore.
        assertSame(NO_THREAD_ELEMENTS, prepareThreadContext(EmptyCoroutineContext, null))
        restoreThreadContext(EmptyCoroutineContext, NO_THREAD_ELEMENTS)

        val one = first.asContextElement("a1")
        // prepare returns the previous values, which must be handed to restore with the same
        // context to put a0 back.
        val oldOne = prepareThreadContext(one, null)
        assertEquals("a1", first.get())
        restoreThreadContext(one, oldOne)
        assertEquals("a0", first.get())

        val several = first.asContextElement("a2") + second.asContextElement("b2")
        // Both thread-local elements are counted.
        assertEquals(2, several.findThreadCount())
        val oldSeveral = prepareThreadContext(several, null)
        assertEquals("a2" to "b2", first.get() to second.get())
        restoreThreadContext(several, oldSeveral)
        assertEquals("a0" to "b0", first.get() to second.get())
    }

    private class Interceptor : ContinuationInterceptor {
        /**
         * Registering under ContinuationInterceptor.Key is what lets the polymorphic keys below
         * match it.
         */
        override val key get() = ContinuationInterceptor.Key
        override fun <T> interceptContinuation(continuation: Continuation<T>) = continuation
    }

    /**
     * The cast succeeds for Interceptor, so this subkey finds the element.
     */
    private object InterceptorSubKey : AbstractCoroutineContextKey<ContinuationInterceptor, Interceptor>(
        ContinuationInterceptor.Key, { it as? Interceptor })

    /**
     * The cast always yields null, so this subkey never matches, even though its base key does.
     */
    private object OtherSubKey : AbstractCoroutineContextKey<ContinuationInterceptor, ContinuationInterceptor>(
        ContinuationInterceptor.Key, { null })

    @Test
    fun continuationInterceptorMatchesOwnAndPolymorphicKeys() {
        val interceptor = Interceptor()
        assertSame(interceptor, interceptor[ContinuationInterceptor.Key])
        assertSame(interceptor, interceptor[InterceptorSubKey])
        assertNull(interceptor[OtherSubKey])
        assertNull(interceptor[CoroutineName.Key])
        // minusKey with the element's own key or a matching subkey leaves EmptyCoroutineContext,
        // while a non-matching key leaves the interceptor in place.
        assertSame(EmptyCoroutineContext, interceptor.minusKey(ContinuationInterceptor.Key))
        assertSame(EmptyCoroutineContext, interceptor.minusKey(InterceptorSubKey))
        assertSame(interceptor, interceptor.minusKey(OtherSubKey))
        assertSame(interceptor, interceptor.minusKey(CoroutineName.Key))
    }

    /**
     * Passes "hi" as the block's receiver with DEFAULT start, and the cast gives startCoroutine
     * the two-argument function it takes.
     */
    @Suppress("UNCHECKED_CAST")
    private fun RecordingCoroutine.start(block: suspend String.() -> String) =
        startCoroutine(CoroutineStart.DEFAULT, "hi", block as Function2<String, Continuation<String>, Any?>)

    @Test
    fun abstractCoroutineRunsBlockInItsContextAndReports() {
        val coroutine = RecordingCoroutine(CoroutineName("worker"))
        // The name string quotes the CoroutineName and appends the class's simple name.
        assertEquals("\"worker\":RecordingCoroutine", coroutine.nameString())
        // The block does not suspend, so its result is recorded before start returns, and its
        // context carries the coroutine's CoroutineName.
        coroutine.start { "$this from ${coroutineContext[CoroutineName]!!.name}" }
        assertEquals("hi from worker", coroutine.result)
        assertTrue(!coroutine.isActive())

        val failing = RecordingCoroutine(EmptyCoroutineContext)
        // A thrown error is recorded as the failure and leaves result null.
        failing.start { error("failed") }
        assertEquals("failed", failing.failure?.message)
        assertNull(failing.result)
    }

    @Test
    fun abstractCoroutineWaitsForChildAttachedFromContext() {
        val parent = RecordingCoroutine(EmptyCoroutineContext)
        // Built from the parent's context, the child attaches to that parent.
        val child = RecordingCoroutine(parent.context)
        var resumeChild: Continuation<String>? = null
        child.start { suspendCoroutine { resumeChild = it } }
        // The parent's own completion is held while its child is unfinished, so no result is
        // recorded yet.
        parent.resumeWith(Result.success("parent done"))
        assertNull(parent.result)
        // Finishing the child records its result and then releases the parent's pending one.
        resumeChild!!.resume("child done")
        assertEquals("child done", child.result)
        assertEquals("parent done", parent.result)
    }

    @Test
    fun sequencesFilterAndCollect() {
        // The predicate receives Any?, hence the cast.
        val even = SequencesKt.filter(SequencesKt.fromIterator(listOf(1, 2, 3, 4).iterator())) { (it as Int) % 2 == 0 }
        assertEquals(listOf(2, 4), SequencesKt.toList(even))
        assertEquals(listOf(5, 6), SequencesKt.asIterable(SequencesKt.fromIterator(listOf(5, 6).iterator())).toList())
    }

    @Test
    fun messageExceptionKeepsMessageAndRefusesNull() {
        assertEquals("boom", MessageException("boom").message)
        // A null message fails at construction with NullPointerException.
        assertTrue(runCatching { MessageException(null) }.exceptionOrNull() is NullPointerException)
    }
}
