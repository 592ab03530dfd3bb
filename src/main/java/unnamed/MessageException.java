/*
 * Checked exception with a required message; the Kotlin check throws when the message is null.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class MessageException extends Exception {
    public MessageException(String message) {
        super(message);
        Intrinsics.checkNotNullParameter(message, "message");
    }
}
