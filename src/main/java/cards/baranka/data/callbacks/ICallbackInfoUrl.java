/*
 * Outcome callbacks: Success gets a URL string, fail an error text, error a Throwable.
 */
package cards.baranka.data.callbacks;

public interface ICallbackInfoUrl {
    void Success(String url);

    void fail(String error);

    void error(Throwable throwable);
}
