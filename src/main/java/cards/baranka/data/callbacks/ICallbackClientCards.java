/*
 * Outcome callbacks: Success gets a list of ApiResponseClientCards.CardInfo, fail an error text,
 * error a Throwable.
 */
package cards.baranka.data.callbacks;

import cards.baranka.data.dataModels.ApiResponseClientCards;
import java.util.List;

public interface ICallbackClientCards {
    void Success(List<ApiResponseClientCards.CardInfo> cards);

    void fail(String error);

    void error(Throwable throwable);
}
