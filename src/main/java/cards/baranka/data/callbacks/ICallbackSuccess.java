/*
 * Success receives a message string, fail an error text and error a Throwable.
 */
package cards.baranka.data.callbacks;

public interface ICallbackSuccess {
    void Success(String message);

    void fail(String error);

    void error(Throwable throwable);
}
