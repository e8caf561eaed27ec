package cards.baranka.data.callbacks;

/**
 * Outcome of userRegister. Implementers that do not need the details get them folded into
 * Success() and fail(String, int).
 */
public interface ICallbackUserRegisterWithAuth {
    void Success();

    /** Registered; needSmsVerification is true when a code was sent and must be confirmed. */
    default void Success(boolean needSmsVerification) {
        Success();
    }

    /** The server refused; errorType tells the kind of warning to show. */
    void fail(String error, int errorType);

    default void error(String error, int errorType) {
        fail(error, errorType);
    }

    /** No answer body; error may be null. */
    default void fail(String error) {
        fail(error, 0);
    }

    /** Too many attempts: the server asks to wait this many seconds. */
    default void timeoutError(int timeout) {
        fail("Превышено количество попыток. Попробуйте повторно через " + timeout + " секунд. ", 0);
    }

    void error(Throwable throwable);
}
