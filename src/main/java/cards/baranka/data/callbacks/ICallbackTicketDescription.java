/*
 * Success receives a description string, fail an error text and error a Throwable.
 */
package cards.baranka.data.callbacks;

public interface ICallbackTicketDescription {
    void Success(String description);

    void fail(String error);

    void error(Throwable throwable);
}
