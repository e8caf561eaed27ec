/*
 * Outcome callbacks: Success gets a list of ClientPark, fail an error text, error a Throwable.
 */
package cards.baranka.data.callbacks;

import cards.baranka.data.dataModels.ClientPark;
import java.util.List;

public interface ICallbackParks {
    void Success(List<ClientPark> parks);

    void fail(String error);

    void error(Throwable throwable);
}
