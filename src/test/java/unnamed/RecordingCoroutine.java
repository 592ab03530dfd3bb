/*
 * Extends AbstractCoroutine<String> and stores whatever value or exception it completes with in
 * two fields, so a test can read how it ended.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

/** A coroutine that records how it completed. */
class RecordingCoroutine extends AbstractCoroutine<String> {
  String result;
  Throwable failure;

  RecordingCoroutine(CoroutineContext context) {
    super(context, true, true);
  }

  @Override
  protected void onResult(String result) {
    this.result = result;
  }

  @Override
  protected void onFailure(Throwable exception, boolean handled) {
    failure = exception;
  }
}
