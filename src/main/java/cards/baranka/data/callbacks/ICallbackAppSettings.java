/*
 * Outcome callbacks: Success gets the agreement content text, fail an error text, error a
 * Throwable.
 */
package cards.baranka.data.callbacks;

public interface ICallbackAppSettings {
    void Success(String agreementContent);

    void fail(String error);

    void error(Throwable throwable);
}
