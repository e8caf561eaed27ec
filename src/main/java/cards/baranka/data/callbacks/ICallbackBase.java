/*
 * Outcome callbacks with no payload: Success, fail with a text, error with a Throwable.
 */
package cards.baranka.data.callbacks;

public interface ICallbackBase {
    void Success();

    void fail(String error);

    void error(Throwable throwable);
}
