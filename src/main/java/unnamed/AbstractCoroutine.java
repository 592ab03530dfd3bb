/*
 * Base for a coroutine that is at once a job, its own completion continuation and a
 * CoroutineScope. The constructor can link it under the job found in the parent context, and it
 * builds its context as the parent plus itself. startCoroutine hands a block to a CoroutineStart
 * with this object as the continuation. resumeWith then drives completion through makeCompleting,
 * and onCompletionInternal sends the final state to onFailure or onResult, which subclasses
 * override.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public abstract class AbstractCoroutine<T> extends BaseJob implements Continuation<T>, CoroutineScope {

    public AbstractCoroutine(CoroutineContext parent, boolean initParentJob, boolean active) {
        super(active);
        if (initParentJob) attachParent(parent.get(Job.KEY));
        this.context = parent.plus(this);
    }


    protected void onResult(T result) {
    }

    protected void onFailure(Throwable exception, boolean handled) {
    }

    protected void onSuccess(Object result) {
        afterCompletion(result);
    }

    @Override
    protected final void onCompletionInternal(Object state) {
        // A FailedState carries the cause and whether it was already handled. Any other state is
        // the successful value, cast unchecked to T.
        if (state instanceof FailedState) {
            FailedState failedState = (FailedState) state;
            onFailure(failedState.cause, failedState.isHandled());
        } else {
            onResult((T) state);
        }
    }

    @Override
    public final CoroutineContext getContext() {
        return this.context;
    }


    @Override
    public final void resumeWith(Object result) {
        // The raw result is turned into a completion state first. A WAITING answer means
        // completion has not finished, so onSuccess is skipped; otherwise onSuccess receives the
        // state that makeCompleting returned.
        Object state = makeCompleting(CompletionStates.toState(result));
        if (state == JobStates.WAITING) return;
        onSuccess(state);
    }

    private final CoroutineContext context;

    @Override public CoroutineContext getCoroutineContext() { return this.context; }

    @Override
    public final void handleCompletionException(Throwable cause) {
        CoroutineExceptions.handle(this.context, cause);
    }

    @Override
    public String nameString() {
        String coroutineName = CoroutineNames.nameOf(this.context);
        if (coroutineName == null) return super.nameString();
        // With a coroutine name such as loader, the result is the quoted name, a colon, then the
        // base name.
        return '\"' + coroutineName + "\":" + super.nameString();
    }

    @Override
    protected String cancellationMessage() {
        return ObjectNames.simpleClassName(this) + " was cancelled";
    }

    @Override
    public boolean isActive() {
        return super.isActive();
    }


    public final <R> void startCoroutine(
            CoroutineStart start, R receiver, Function2<? super R, ? super Continuation<? super T>, ?> block
    ){
        start.invoke(block, receiver, this);
    }
}
