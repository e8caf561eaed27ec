/*
 * Success carries no data; fail gets an error text, error a Throwable.
 */
package cards.baranka.data.callbacks;

public interface ICallbackRemoveClientCheck {
    void Success();

    void fail(String error);

    void error(Throwable throwable);
}
