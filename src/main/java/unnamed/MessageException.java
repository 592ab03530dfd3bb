package unnamed;

public final class MessageException extends Exception {
    public MessageException(String message) {
        super(message);
        Intrinsics.f(message, "message");
    }
}
