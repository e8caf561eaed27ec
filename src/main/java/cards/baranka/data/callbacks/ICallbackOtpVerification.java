package cards.baranka.data.callbacks;

public interface ICallbackOtpVerification {
    void success();

    void fail(String error);

    /** The server asks to wait this many seconds before the next attempt. */
    void timeoutError(int timeout);

    void error(Throwable throwable);
}
