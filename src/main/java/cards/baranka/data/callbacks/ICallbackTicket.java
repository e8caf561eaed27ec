/*
 * Success receives a message id, fail an error text and error a Throwable.
 */
package cards.baranka.data.callbacks;

public interface ICallbackTicket {
    void Success(String messageId);

    void fail(String error);

    void error(Throwable throwable);
}
