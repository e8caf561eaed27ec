package cards.baranka.data.callbacks;

/**
 * Outcome of a request: success with the payload, fail with the server's message, error with the
 * cause (null when there is nothing to show).
 */
public abstract class BaseCallback<T> {
    public abstract void success(T data);

    public abstract void fail(String error);

    public abstract void error(Throwable throwable);
}
