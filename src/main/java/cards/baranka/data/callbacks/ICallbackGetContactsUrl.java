/*
 * Outcome callbacks: success gets a URL string, fail an error text, error a Throwable.
 */
package cards.baranka.data.callbacks;

public interface ICallbackGetContactsUrl {
    void success(String url);

    void fail(String error);

    void error(Throwable throwable);
}
