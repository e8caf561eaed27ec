/*
 * Outcome callbacks: success carries no data, fail an error text, error a Throwable.
 */
package cards.baranka.data.callbacks;

public interface ICallbackAddRequisite {
    void success();

    void fail(String error);

    void error(Throwable throwable);
}
